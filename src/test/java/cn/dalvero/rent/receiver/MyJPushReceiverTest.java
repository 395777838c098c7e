/*
 * Robolectric tests for the app's JPush broadcast receiver, fed by broadcasts sent on the
 * application. push builds each intent with a JPush action, the app's category and a message id,
 * adds the message and extras when given, sends it, and drains the main looper so the receiver
 * runs before assertions. payload builds the JSON extras, and readFlag reads the read column of
 * the stored notification that has a given content. The tests cover a tapped notification when the
 * app was not running, forced logout on a token message, order events on RxBus, pushes without
 * extras, and VIP notifications opening a web page.
 */
package cn.dalvero.rent.receiver;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.CouponActivity;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.MsgCenterActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.db.DatabaseManager;
import cn.dalvero.rent.model.RxEvent;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * The application the broadcasts go out on and whose started activities are checked.
     */
    private Application app;

    @Before
    public void logIn() {
        rule.login("13800000000", "abc123");
        app = RuntimeEnvironment.getApplication();
    }

    private static String payload(String title, String action, String content, String createtime, String attach) {
        // Joins the JSON without escaping, so arguments must not contain quotes or backslashes; id
        // is always 9.
        return "{\"id\":9,\"title\":\"" + title + "\",\"action\":\"" + action + "\",\"content\":\"" + content
                + "\",\"createtime\":\"" + createtime + "\",\"attach\":\"" + attach + "\"}";
    }

    private void push(String action, String message, String extra) {
        // JPush's broadcasts always carry the message id (EXTRA_MSG_ID)
        Intent intent = new Intent(action).addCategory("cn.dalvero.rent").putExtra("cn.jpush.android.MSG_ID", "1");
        // Extras and message are optional, so the no-payload test can send bare broadcasts.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        if (message != null) {
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it makes the receiver run before
        // push returns.
        ShadowLooper.idleMainLooper();
    }

    private static int readFlag(String content) {
        // The query binds content as a parameter; the test fails if no row matches, and the
        // finally closes the cursor in that case too.
        Cursor cursor = DatabaseManager.getInstance().getDatabase()
                .query("SELECT read FROM server_notification WHERE content = ?", content);
        try {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void tappedNotificationOpensItsScreenWhenTheAppWasNotRunning() {
        String coupon = payload("优惠券提醒", "新优惠券", "获得一张5元券", "2026-01-02 10:00:00", "");
        // Two notifications are stored first, so the later check can show that only the tapped one
        // is marked read.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, payload("优惠券提醒", "旧优惠券", "旧券", "2026-01-01 10:00:00", ""));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, coupon);

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, coupon);

        // With no screen running, the tap starts a launcher intent carrying the notification in
        // launchBundle, and MainActivity is then built from that intent.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(launch.getBundleExtra("launchBundle"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        List<String> started = new ArrayList<>();
        // Drains every activity MainActivity started, recording the class name or, when the intent
        // has no component, its action, so a failure message lists them all.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(CouponActivity.class.getName()));
        // a second later the tapped message, and only it, is marked read
        AppTestRule.await(() -> readFlag("获得一张5元券") == 1);
        assertEquals(0, readFlag("旧券"));
    }

    @Test
    public void forcedLogoutMessageLogsTheUserOut() {
        // A MainActivity is set up before the push, because the test then reads the logout dialog
        // from ShadowDialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A token other than the held one means the account logged in elsewhere.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "令牌失效提醒", "{\"token\":\"another-device\"}");

        // The logout has already happened when the message arrives, before the user answers the
        // dialog.
        assertFalse(MyApplication.getInstance().isLoggedIn());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("您的账号在别处登录，重新登陆？", message.getText().toString());
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void tokenMessageWithTheHeldTokenKeepsTheUserLoggedIn() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The payload carries the token the app holds, so the session is kept.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "令牌失效提醒",
                "{\"token\":\"" + MyApplication.getInstance().getToken() + "\"}");

        assertTrue(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void customOrderMessageIsStoredAndRefreshesTheOrderCard() {
        final List<String> events = new ArrayList<>();
        // Subscribed before the push and unsubscribed right after it, collecting the type of every
        // RxEvent posted in between.
        Subscription subscription = RxBus.getInstance().observe(RxEvent.class)
                .subscribe(event -> events.add(event.getType()));

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "订单状态变更",
                payload("订单提醒", "还车成功", "订单已结算", "2026-01-02 12:00:00", "A100"));
        subscription.unsubscribe();

        assertTrue(events.contains("rx_event_order_data_changed"));
        // The custom message is stored and left unread.
        assertEquals(0, readFlag("订单已结算"));
    }

    @Test
    public void pushesWithoutAnExtrasPayloadChangeNothing() {
        // Each of the four actions arrives without extras, and none may log out or start an
        // activity.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "订单状态变更", null);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "令牌失效提醒", null);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);

        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappedVipNotificationOpensTheVipPageOverANewMainScreen() {
        // A message-center screen is open, so the tap is handled while the app runs.
        Robolectric.buildActivity(MsgCenterActivity.class).setup();

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null,
                payload("会员提醒", "会员升级", "您已升级为VIP2", "2026-01-02 10:00:00", "2-vip2.png"));

        // Two activities start, a new MainActivity and the WebActivity; their order is not
        // asserted, so each is found by class name.
        Intent first = shadowOf(app).getNextStartedActivity();
        Intent second = shadowOf(app).getNextStartedActivity();
        Intent web = WebActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent main = web == first ? second : first;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The attach value 2-vip2.png splits at the dash into level 2 and avatar vip2.png, which
        // form the URL's query.
        assertTrue(web.getStringExtra("url").endsWith("vipdesc.html?viplevel=2&vipavatar=vip2.png"));
        assertEquals("会员等级", web.getStringExtra("title"));

        // A level without its avatar part opens no page
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null,
                payload("会员提醒", "会员升级", "您已升级为VIP3", "2026-01-03 10:00:00", "3"));
        // With attach 3 there is no dash and no avatar, so nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
