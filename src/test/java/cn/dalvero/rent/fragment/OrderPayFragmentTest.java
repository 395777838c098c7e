/*
 * Robolectric tests of the pay screen and what follows it, against the stub server and the test
 * doubles for Alipay's PayTask and WeChat's WXAPIFactory. unpaidOrder and freeOrder bill orders on
 * the server to a known total. The screen is opened through startPay and waits for that total,
 * then a way of paying is chosen. Alipay and WeChat payments reach the server as pending payments,
 * which the test settles with paymentPaid, while a zero total settles without one. The tests check
 * the server's status and paid fee, the success screen and where its buttons and Back lead. The
 * WeChat installed flag is static, so it is reset after every test.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.dalvero.rent.fragment.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderPayFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Before
    public void logIn() {
        app.login(PHONE, "abc123");
    }

    /** A reserved, ridden and returned order: 2.00 reservation + 10.00 rent, nothing paid. */
    private String unpaidOrder() {
        String code = order("预约");
        // rentOrder turns the reservation into a rent before billing, so the bill keeps its
        // reservation cost.
        call(RentApi.getInstance().rentOrder(code));
        app.server.billOrder(code, 10, 0, 0, 0, 0, 0);
        return code;
    }

    /** An order rented at once and returned with nothing to pay. */
    private String freeOrder() {
        String code = order("现场");
        // An order billed with all amounts zero reaches the pay screen with a total of 0.00.
        app.server.billOrder(code, 0, 0, 0, 0, 0, 0);
        return code;
    }

    @After
    public void noWeChat() {
        // WXAPIFactory's installed flag is static and would otherwise carry into the next test.
        WXAPIFactory.setWXAppInstalled(false);
    }

    private static OrderActivity payScreen(String code, String total) {
        OrderActivity activity = pay(code);
        // The total text appears once the bill has loaded, so tests wait for the expected total
        // before clicking.
        AppTestRule.await(() -> total.equals(text(activity, R.id.tv_total_expenses)));
        return activity;
    }

    @Test
    public void alipayAnsweredUnpaidLeavesTheOrderUnpaid() {
        String code = unpaidOrder();
        OrderActivity activity = payScreen(code, "12.00");
        assertEquals("支付", title(activity));
        assertEquals(code, text(activity, R.id.tv_order_no));
        // PayTask is given no result here, and the app takes its answer as unpaid.
        activity.findViewById(R.id.Rbtn_aliPay).performClick();
        activity.findViewById(R.id.btn_pay_money).performClick();

        AppTestRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", status(app, code));
        // On failure the pay button reads 支付 again and the pay screen stays on top.
        assertEquals("支付", text(activity, R.id.btn_pay_money));
        assertTrue(top(activity) instanceof OrderPayFragment);
    }

    @Test
    public void alipayPaidReachesTheSuccessScreen() {
        String code = unpaidOrder();
        OrderActivity activity = payScreen(code, "12.00");
        // PayTask is told what to answer for the next payment; this value is the one the test
        // expects the app to take as paid.
        PayTask.setNextResultStatus("9000");
        activity.findViewById(R.id.Rbtn_aliPay).performClick();
        activity.findViewById(R.id.btn_pay_money).performClick();

        // The app first registers the payment on the server; the test then settles that pending
        // payment itself.
        AppTestRule.await(() -> app.server.pendingPayments().size() == 1);
        assertTrue(app.server.paymentPaid(app.server.pendingPayments().get(0)));
        AppTestRule.await(() -> top(activity) instanceof OrderPaySuccessFragment);
        assertEquals("待评价", status(app, code));
        // The paid fee equals the 12.00 total shown on the pay screen.
        assertEquals(12.0, serverOrder(app, code).paidfee, 0.001);
    }

    @Test
    public void weChatPaidReachesTheSuccessScreen() {
        String code = unpaidOrder();
        OrderActivity activity = payScreen(code, "12.00");
        WXAPIFactory.setWXAppInstalled(true);
        // The next WeChat pay answer is set to ERR_OK, which the app takes as paid.
        WXAPIFactory.setNextPayErrCode(BaseResp.ErrCode.ERR_OK);
        activity.findViewById(R.id.Rbtn_weixinpay).performClick();
        activity.findViewById(R.id.btn_pay_money).performClick();

        // WeChat answers through the app's pay entry screen.
        AppTestRule.await(() -> app.server.pendingPayments().size() == 1);
        Intent[] answer = new Intent[1];
        // The assignment inside the wait keeps the first non-null started intent, which carries
        // WeChat's answer.
        AppTestRule.await(() -> (answer[0] = started()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        assertTrue(app.server.paymentPaid(app.server.pendingPayments().get(0)));
        // Building the entry activity from that intent hands the answer to the app; the entry
        // screen finishes itself at once.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        assertTrue(entry.isFinishing());

        AppTestRule.await(() -> top(activity) instanceof OrderPaySuccessFragment);
        assertEquals("待评价", status(app, code));
    }

    @Test
    public void withoutWeChatTheAppSaysSo() {
        String code = unpaidOrder();
        OrderActivity activity = payScreen(code, "12.00");
        activity.findViewById(R.id.Rbtn_weixinpay).performClick();
        activity.findViewById(R.id.btn_pay_money).performClick();
        // Without WeChat the app shows the message and never registers a payment with the server.
        AppTestRule.await(() -> shows(activity, "当前手机未安装微信"));
        assertTrue(app.server.pendingPayments().isEmpty());
    }

    @Test
    public void aChosenCouponLowersTheTotalByTheServersDiscount() {
        String code = unpaidOrder();
        OrderActivity activity = payScreen(code, "12.00");
        activity.findViewById(R.id.layout_use_coupon).performClick();
        // The wait covers the coupon fragment and a laid-out row, since couponRow stays null until
        // that row exists.
        AppTestRule.await(() -> top(activity) instanceof UseCouponFragment && couponRow(activity, "满20元可用") != null);
        assertEquals("选择优惠券", title(activity));
        // The expired and the used coupon are not offered.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_use_coupon)).getAdapter().getItemCount() - 1);

        couponRow(activity, "满20元可用").findViewById(R.id.btn_now_use).performClick();
        // The 12.00 total less the coupon's 5.00 discount gives the 7.00 shown.
        AppTestRule.await(() -> "7.00".equals(text(activity, R.id.tv_total_expenses)));
        assertEquals("-5.00元", text(activity, R.id.tv_coupon_cost));
        assertEquals("支付", title(activity));
        assertTrue(top(activity) instanceof OrderPayFragment);
    }

    @Test
    public void aZeroTotalSettlesWithoutPaying() {
        String free = freeOrder();
        List<String> events = new ArrayList<>();
        // Records the type of every RxEvent posted on the bus while the free order is settled.
        RxBus.getInstance().observe(RxEvent.class).subscribe(e -> events.add(e.getType()));
        OrderActivity activity = payScreen(free, "0.00");
        activity.findViewById(R.id.btn_pay_money).performClick();

        AppTestRule.await(() -> top(activity) instanceof OrderPaySuccessFragment);
        assertEquals("待评价", status(app, free));
        // A zero total never creates a pending payment on the server.
        assertTrue(app.server.pendingPayments().isEmpty());
        // The home card reloads on this event, as after the other two ways of paying.
        assertTrue(events.contains("rx_event_order_data_changed"));
    }

    @Test
    public void afterPaymentTheUserGoesHomeOrComments() {
        OrderActivity activity = payScreen(freeOrder(), "0.00");
        activity.findViewById(R.id.btn_pay_money).performClick();
        AppTestRule.await(() -> top(activity) instanceof OrderPaySuccessFragment);

        activity.findViewById(R.id.btn_backHome).performClick();
        // Back home starts MainActivity; the comment button is tried after the looper idles.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        ShadowLooper.idleMainLooper(); // the buttons take one tap at a time
        activity.findViewById(R.id.btn_comment).performClick();
        AppTestRule.await(() -> top(activity) instanceof OrderCommentFragment);
        assertEquals("评价", title(activity));
        assertEquals("电动自行车A001", text(activity, R.id.tv_bikename));
    }

    @Test
    public void backFromTheSuccessScreenGoesToTheList() {
        String free = freeOrder();
        OrderActivity activity = start(new Intent(caller(), OrderActivity.class));
        AppTestRule.await(() -> shows(activity, free));
        // Its 去支付 pushes the pay screen.
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_order)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.btn_right).performClick();
        AppTestRule.await(() -> top(activity) instanceof OrderPayFragment && "0.00".equals(text(activity, R.id.tv_total_expenses)));
        activity.findViewById(R.id.btn_pay_money).performClick();
        AppTestRule.await(() -> top(activity) instanceof OrderPaySuccessFragment);
        // The success screen still carries the pay screen's 支付 title.
        assertEquals("支付", title(activity));

        activity.onBackPressed();
        AppTestRule.await(() -> top(activity) instanceof OrderListFragment);
        // With an empty back stack after Back, the list is the activity's root screen again.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static View couponRow(OrderActivity activity, String name) {
        // Scans only the laid-out coupon rows and returns null while the list is absent or no
        // row's name matches.
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_use_coupon);
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (row.findViewById(R.id.tv_coupon_name) != null && name.equals(text(row, R.id.tv_coupon_name))) {
                return row;
            }
        }
        return null;
    }
}
