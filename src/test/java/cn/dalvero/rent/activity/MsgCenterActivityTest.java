/*
 * Tests MsgCenterActivity with pushes fed through the app's receiver. A general notification shows
 * as an unread row that opens its screen and is then marked read. Order notifications fold into
 * one row that opens a timeline per order. notify builds the JSON extra, broadcasts it with the
 * app's category and idles the main looper, so the receiver has stored it before the screen is
 * built. list and row wait for the RecyclerView's item count and laid-out children, and textOf
 * gathers a view tree's text for contains checks.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.db.DatabaseManager;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Rule
    public AppTestRule rule = new AppTestRule();

    @Before
    public void logIn() {
        // Each test starts logged in with this account.
        rule.login("13800000000", "abc123");
    }

    /** A push notification as JPush hands it to the app's receiver. */
    static void notify(String title, String action, String content, String createtime, String attach) {
        // Arguments are inserted without escaping, so callers pass text free of quotes and
        // backslashes; the id is fixed at 9.
        String json = "{\"id\":9,\"title\":\"" + title + "\",\"action\":\"" + action + "\",\"content\":\"" + content
                + "\",\"createtime\":\"" + createtime + "\",\"attach\":\"" + attach + "\"}";
        // The category matches the app package, so the app's receiver gets the broadcast.
        MyApplication.getAppContext().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("cn.dalvero.rent").putExtra(JPushInterface.EXTRA_EXTRA, json));
        ShadowLooper.idleMainLooper();
    }

    /** The screen's list once it holds count rows (the footer included). */
    private static RecyclerView list(MsgCenterActivity activity, int count) {
        // The count includes the footer, so a single message gives 2.
        AppTestRule.await(() -> activity.findViewById(R.id.recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() == count);
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** The row shown at that place in the list. */
    private static View row(final RecyclerView recycler, final int position) {
        // Waits until the child at that position has been laid out.
        AppTestRule.await(() -> recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }

    @Test
    public void notificationIsShownInTheMessageCentreAndOpensItsScreen() {
        notify("积分提醒", "签到奖励", "获得10积分", "2026-01-02 10:00:00", "");

        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        final RecyclerView recycler = list(activity, 2);
        View row = row(recycler, 0);
        assertEquals("积分提醒", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("获得10积分", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
        // The visible dot marks the message as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_dot).getVisibility());

        row.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), next.getComponent().getClassName());
        // The Msg extra joins action and content with a full-width colon.
        assertEquals("签到奖励：获得10积分", next.getStringExtra("Msg"));
        // Opening the row sets read to 1 on the stored notification.
        Cursor cursor = DatabaseManager.getInstance().getDatabase().query("SELECT read FROM server_notification");
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void orderMessagesBuildEachOrdersTimeline() {
        notify("订单提醒", "预约成功", "请30分钟内取车", "2026-01-02 10:00:00", "A100");
        notify("订单提醒", "取车成功", "开始计费", "2026-01-02 10:20:00", "A100");
        notify("订单提醒", "预约成功", "请30分钟内取车", "2026-01-02 11:00:00", "B200");

        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // one row for all order messages: the newest
        row(list(activity, 2), 0).performClick();

        // Tapping the order row keeps the same activity and changes its toolbar title to 消息详情.
        final TextView title = (TextView) activity.getToolbar().findViewById(R.id.toolbar_title);
        AppTestRule.await(() -> "消息详情".equals(title.getText().toString()));
        // Two orders plus the footer make three items.
        RecyclerView cards = list(activity, 3);
        // cards by their first message, newest first; each card's messages newest first
        View first = row(cards, 0);
        // B200 comes first because its only message, at 11:00, is newer than A100's first. A100's
        // two messages share one card.
        assertEquals("订单号B200", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        View second = row(cards, 1);
        assertEquals("订单号A100", ((TextView) second.findViewById(R.id.tv_type)).getText().toString());
        ViewGroup timeline = (ViewGroup) second.findViewById(R.id.layout_msg_container);
        // A100's card holds both of its messages, with the 10:20 pickup before the 10:00 booking.
        assertEquals(2, timeline.getChildCount());
        assertTrue(textOf(timeline.getChildAt(0)).contains("取车成功：开始计费"));
        assertTrue(textOf(timeline.getChildAt(1)).contains("预约成功：请30分钟内取车"));

        // The card's details area opens OrderActivity with the order number in its extras.
        second.findViewById(R.id.layout_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getExtras().toString().contains("A100"));
    }

    private static String textOf(View view) {
        // A TextView gives its own text. A group gives each child's text followed by a newline,
        // and any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }
}
