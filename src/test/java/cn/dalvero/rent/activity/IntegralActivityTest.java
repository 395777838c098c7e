/*
 * Exercises IntegralActivity, opened with a Msg extra, against the seeded user's balance, points
 * history and exchangeable coupons on the rent server. The same activity switches between the
 * history, the exchange list and the exchange records through its buttons, and its toolbar title
 * changes to match. The row helpers read the list under the id recycler in every mode. Tests cover
 * the balance and history, reloads after paging, a pushed message, the rules page, exchanging
 * points, and the records an exchange leaves.
 */
package cn.dalvero.rent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.IntegralAdapter;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Integral;
import cn.dalvero.rent.util.netstate.NetType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * An empty Msg opens the normal screen, while a non-empty one is expected to be shown in place
     * of the list.
     */
    private IntegralActivity open(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class).putExtra("Msg", msg);
        return Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the view is absent, so awaits can poll before the layout exists.
     */
    private static String text(IntegralActivity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The given texts of the rows the list shows, top to bottom. */
    private static List<String> rows(IntegralActivity activity, int textId) {
        // Advances the looper 20 ms before reading, so each poll from await also moves the
        // looper's clock forward, not only its queued tasks.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void pointsScreenShowsTheServersBalanceAndHistory() {
        app.login("13800000000", "abc123");
        IntegralActivity activity = open("");

        AppTestRule.await(() -> rows(activity, R.id.tv_name).equals(Arrays.asList("租车奖励", "注册奖励")));
        assertEquals("我的积分", text(activity, R.id.toolbar_title));
        assertEquals("300", text(activity, R.id.tv_my_integral));
        assertEquals(Arrays.asList("+100积分", "+200积分"), rows(activity, R.id.tv_integral));
        assertEquals("将有100积分即将到期", text(activity, R.id.text_integral_message));
    }

    @Test
    public void anEarnedEntryWithoutEndTimeShowsNoValidity() {
        app.login("13800000000", "abc123");
        IntegralActivity activity = open("");
        AppTestRule.await(() -> rows(activity, R.id.tv_valid_day).size() == 2);
        Integral entry = new Integral();
        entry.setActivity("签到奖励");
        entry.setIntegral(5);
        ((IntegralAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter()).replaceAll(Arrays.asList(entry));
        AppTestRule.await(() -> rows(activity, R.id.tv_name).equals(Arrays.asList("签到奖励")));
        // The validity text of an entry without an end time is expected to be empty.
        assertEquals(Arrays.asList(""), rows(activity, R.id.tv_valid_day));
    }

    /** After page two, a resume and a network change each show page one once. */
    @Test
    public void reloadsAfterPageTwoShowPageOneOnce() {
        app.login("13800000000", "abc123");
        // The 2 seeded entries plus these 9 make 11, a page of ten and one more on page two. Each
        // end time is 100 days (100 × 86400000 ms) ahead.
        for (int i = 0; i < 9; i++) {
            RentData.Integral entry = new RentData.Integral();
            entry.activity = "签到奖励";
            entry.integral = 1;
            entry.createtime = new Date();
            entry.endtime = new Date(System.currentTimeMillis() + 100 * 86400000L);
            app.server.user("13800000000").integrals.add(entry);
        }
        ActivityController<IntegralActivity> controller = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class).putExtra("Msg", "")).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler);
        IntegralAdapter adapter = (IntegralAdapter) list.getAdapter();
        // Round 0 reloads by a pause and resume, and round 1 by a network change. Each reload must
        // bring the list back from 11 rows to page one's 10, which the next round's first await
        // and the final await check.
        for (int round = 0; round < 2; round++) {
            AppTestRule.await(() -> adapter.getData().size() == 10);
            list.scrollToPosition(adapter.getItemCount() - 1);
            // The new page is appended when the footer's animation ends.
            AppTestRule.await(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return adapter.getData().size() == 11;
            });
            if (round == 0) {
                controller.pause().resume();
            } else {
                controller.get().onNetStateChanged(NetType.wifi);
            }
        }
        AppTestRule.await(() -> adapter.getData().size() == 10);
    }

    @Test
    public void aPushedMessageIsShownAsItIs() {
        // Registers a fresh user through the API and waits until the server has it, so this screen
        // starts from an account other than the seeded one.
        RentApi.getInstance().register("13900000005", "abc123").subscribe();
        AppTestRule.await(() -> app.server.user("13900000005") != null);
        app.login("13900000005", "abc123");
        IntegralActivity activity = open("积分提醒：您有50积分将于月底过期");

        // When a message is passed, the list is expected to be absent or hidden and the message
        // shown word for word.
        AppTestRule.await(() -> activity.findViewById(R.id.recycler) == null || !activity.findViewById(R.id.recycler).isShown());
        assertEquals("积分提醒：您有50积分将于月底过期", text(activity, R.id.text_integral_message));
    }

    @Test
    public void pointsRulesOpenTheRulesPage() {
        app.login("13800000000", "abc123");
        IntegralActivity activity = open("");
        activity.findViewById(R.id.btn_integral_description).performClick();

        // The intent is read right after the click, with no looper run, so the rules button must
        // start WebActivity directly.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/rent/front/integral.html", web.getStringExtra("url"));
        assertEquals("积分说明", web.getStringExtra("title"));
    }

    /** The row of the exchange list whose coupon has this description, once laid out. */
    private static View row(IntegralActivity activity, String name) {
        // Rows whose adapter position is NO_POSITION are skipped, because a row that is being
        // removed after a reload can still carry the old text.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_coupon_type);
            if (title != null && name.equals(((TextView) title).getText().toString())
                    && list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void exchangingLowersTheBalanceAndAddsTheCouponAndARecord() {
        app.login("13800000000", "abc123");
        IntegralActivity activity = open("");
        activity.findViewById(R.id.btn_exchange_coupon).performClick();
        // Exchange rows come from the server, so the row is awaited before its operate button is
        // clicked to open the confirm dialog.
        AppTestRule.await(() -> row(activity, "租车85折") != null);
        assertEquals("兑换优惠券", text(activity, R.id.toolbar_title));

        row(activity, "租车85折").findViewById(R.id.tv_operate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_right).performClick();

        // After the confirm, the server's balance is expected to drop from 300 to 100, the coupon
        // to be appended to the user's list, and one exchange to be recorded. The app's cached
        // user is checked last, since its update may come after the toast.
        AppTestRule.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        RentData.User user = app.server.user("13800000000");
        assertEquals(100, user.integralremain);
        assertEquals("租车85折", user.couponlist.get(user.couponlist.size() - 1).description);
        assertEquals(1, user.exchanges.size());
        AppTestRule.await(() -> MyApplication.getInstance().getUser().getIntegralremain() == 100);
    }

    @Test
    public void tooFewPointsOpenNoExchange() {
        app.login("13800000000", "abc123");
        IntegralActivity activity = open("");
        activity.findViewById(R.id.btn_exchange_coupon).performClick();
        AppTestRule.await(() -> row(activity, "租车85折") != null);
        row(activity, "租车85折").findViewById(R.id.tv_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // This first exchange, the same as in the previous test, leaves 100 points.
        AppTestRule.await(() -> app.server.user("13800000000").integralremain == 100);
        ShadowLooper.idleMainLooper();
        // Clearing the dialog record lets the later assertNull prove that the second click opened
        // no dialog.
        ShadowDialog.reset();

        // 100 points left: the 200-point coupon, reloaded into the same row, no longer opens the exchange
        AppTestRule.await(() -> row(activity, "租车85折") != null && ((TextView) row(activity, "租车85折").findViewById(R.id.tv_operate)).getCurrentTextColor() != activity.getResources().getColor(R.color.colorGreenLight));
        // The wait above keys on the operate text leaving the green colour, which shows the row
        // has been bound again with the new balance.
        row(activity, "租车85折").findViewById(R.id.tv_operate).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, app.server.user("13800000000").exchanges.size());
    }

    @Test
    public void exchangeRecordsShowTheServersRecords() {
        app.login("13800000000", "abc123");
        // The exchange is made through the API before the screen opens. The records mode is then
        // expected to list it under 满20元可用.
        RentApi.getInstance().exchangeCoupon(1).subscribe();
        AppTestRule.await(() -> app.server.user("13800000000").exchanges.size() == 1);
        IntegralActivity activity = open("");
        activity.findViewById(R.id.btn_exchange_record).performClick();

        AppTestRule.await(() -> row(activity, "满20元可用") != null);
        assertEquals("兑换记录", text(activity, R.id.toolbar_title));
        View record = row(activity, "满20元可用");
        assertEquals("100积分", ((TextView) record.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("5", ((TextView) record.findViewById(R.id.tv_money_exchange)).getText().toString());
        assertTrue(((TextView) record.findViewById(R.id.tv_valid_day)).getText().toString().startsWith("有效期:"));
    }
}
