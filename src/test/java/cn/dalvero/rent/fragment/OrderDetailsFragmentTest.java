/*
 * Robolectric tests of the order details screen against the stub server. Each test makes an order
 * through the app's API, opens OrderActivity as startDetails opens it, and waits for the order
 * number before acting. Buttons are then clicked, and the tests check confirmation dialogs,
 * toasts, the screens or activities that follow, and the order as the server holds it. Some tests
 * change server state directly, through billOrder, returnBike or paymentPaid, to reach the case
 * under test. The shared helpers (order, details, text, shows, status, serverOrder) come from
 * OrderScreens.
 */
package cn.dalvero.rent.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RentApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.dalvero.rent.fragment.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Before
    public void logIn() {
        app.login(PHONE, "abc123");
    }

    /**
     * The order number appears only once the server's details have reached the screen, so tests
     * that click buttons start from here and not from details().
     */
    private static OrderActivity loaded(String code) {
        OrderActivity activity = details(code);
        AppTestRule.await(() -> code.equals(text(activity, R.id.tv_order_no)));
        return activity;
    }

    @Test
    public void detailsShowTheOrderAndThePushedMessage() {
        String code = order("预约");
        // The third argument is the pushed message, which the screen shows along with the order;
        // the other tests pass an empty one.
        OrderActivity.startDetails(caller(), code, "订单提醒：车辆已预约");
        // start(started()) builds the activity from the intent that startDetails fired, just as
        // details() does.
        OrderActivity activity = start(started());
        AppTestRule.await(() -> code.equals(text(activity, R.id.tv_order_no)));
        assertEquals("订单详情", title(activity));
        assertEquals("预约中", text(activity, R.id.tv_order_status));
        assertEquals("电动自行车A001", text(activity, R.id.tv_bikename));
        assertEquals("西湖文化广场店", text(activity, R.id.tv_take_point));
        assertEquals("时租", text(activity, R.id.tv_price_type));
        assertTrue(shows(activity, "订单提醒：车辆已预约"));
        assertTrue(shows(activity, "取消订单"));
    }

    @Test
    public void anOrderTheServerRefusesSaysSo() {
        // No order with this code exists on the stub server, so the details request is refused and
        // the busy-server toast is shown.
        details("O999999");
        AppTestRule.await(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void takingTheReservedBikeStartsTheRentOnTheServer() {
        String code = order("预约");
        OrderActivity activity = loaded(code);
        activity.findViewById(R.id.btn_take_bike).performClick();
        // The confirmation opens as a dialog; its btn_right is the confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "确定要取车?"));
        dialog.findViewById(R.id.btn_right).performClick();

        AppTestRule.await(() -> "取车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's status is checked before the screen's, since the screen only updates after
        // the answer arrives.
        assertEquals("租用中", status(app, code));
        AppTestRule.await(() -> "租用中".equals(text(activity, R.id.tv_order_status)));
        assertTrue(shows(activity, "开启电源"));
    }

    @Test
    public void callingTheBikeIsSilentUnlessTheServerRefuses() {
        String code = order("现场");
        OrderActivity activity = loaded(code);
        activity.findViewById(R.id.btn_call_bike).performClick();
        // Holds the test for one second of wall-clock time, so that a toast answering the call
        // would have shown by the assertion.
        long end = System.currentTimeMillis() + 1000;
        AppTestRule.await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Once the bike is back at the shop the server no longer calls it.
        app.server.returnBike(code);
        activity.findViewById(R.id.btn_call_bike).performClick();
        AppTestRule.await(() -> activity.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void navigatingWithoutAMapAppSaysSo() {
        OrderActivity activity = loaded(order("预约"));
        activity.findViewById(R.id.btn_navigate).performClick();
        // No map app is installed in the test environment, and the toast is shown at once, so no
        // wait is needed.
        assertEquals(activity.getString(R.string.nolocationapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePriceTypeWhileRentingChangesTheOrder() {
        // The long rent needs 299 of deposit: the user has recharged to that level.
        String payinfo = call(RentApi.getInstance().requestDepositAlipay(2)).getPayinfo();
        // The deposit order's payinfo is settled on the stub server directly; paymentPaid reports
        // whether that worked.
        assertTrue(app.server.paymentPaid(payinfo));
        String code = order("现场");
        OrderActivity activity = loaded(code);

        activity.findViewById(R.id.btn_modify_pricetype).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chooser opens with the order's current type (hourly) already checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.Rbtn_hour)).isChecked());
        dialog.findViewById(R.id.Rbtn_long).performClick();
        dialog.findViewById(R.id.btn_right).performClick();

        AppTestRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("长租", text(activity, R.id.tv_price_type));
        // Both the screen and the server's order must show the new type.
        assertEquals("长租", serverOrder(app, code).pricetype);
    }

    @Test
    public void priceTypeRefusedForTooLittleDepositOffersARecharge() {
        String code = order("现场");
        OrderActivity activity = loaded(code);

        activity.findViewById(R.id.btn_modify_pricetype).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.Rbtn_long).performClick();
        choose.findViewById(R.id.btn_right).performClick();

        // The refusal comes as a second dialog, so the wait is for the latest dialog to differ
        // from the chooser.
        AppTestRule.await(() -> ShadowDialog.getLatestDialog() != choose);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(shows(refusal.getWindow().getDecorView(), "修改失败,您的押金不足,请及时充值"));
        // The refusal leaves the price type unchanged, both on the server and on the screen.
        assertEquals("时租", serverOrder(app, code).pricetype);
        assertEquals("时租", text(activity, R.id.tv_price_type));
        // The refusal's btn_right is the recharge offer; it starts DepositActivity.
        refusal.findViewById(R.id.btn_right).performClick();
        assertEquals(DepositActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void feeBreakdownOfAPaidOrder() {
        String code = order("预约");
        // rentOrder turns the reservation into a rent before billing, so the breakdown has a
        // reservation cost line.
        call(RentApi.getInstance().rentOrder(code));
        app.server.billOrder(code, 10, 3, 5, 1, 21, 8);
        OrderActivity activity = loaded(code);
        // The points line "8分" appears only after the billed details arrive, so the wait covers
        // them.
        AppTestRule.await(() -> shows(activity, "8分"));

        activity.findViewById(R.id.layout_cost_details).performClick();
        // Tapping the cost row pushes the breakdown screen on top of layout_root.
        AppTestRule.await(() -> top(activity) instanceof OrderCostDetailsFragment);
        assertEquals("费用明细", title(activity));
        assertEquals("21.0", text(activity, R.id.tv_cost_total));
        assertEquals("2.0元", text(activity, R.id.tv_order_cost));
        assertEquals("13.0元", text(activity, R.id.tv_total_rent_fee));
        assertEquals("5.0元", text(activity, R.id.tv_damage_cost));
        assertEquals("0元", text(activity, R.id.tv_coupon_fee));
        // A network change reaches the breakdown screen too, which now takes it.
        activity.onNetStateChanged(null);

        activity.onBackPressed();
        // Back pops the breakdown and leaves the details screen on top.
        AppTestRule.await(() -> top(activity) instanceof OrderDetailsFragment);
    }

    @Test
    public void pointsOfTheOrderOpenMyPoints() {
        String code = order("现场");
        app.server.billOrder(code, 10, 0, 0, 0, 10, 8);
        OrderActivity activity = loaded(code);
        AppTestRule.await(() -> shows(activity, "8分"));
        activity.findViewById(R.id.layout_integral).performClick();
        // The points row starts IntegralActivity rather than pushing a fragment.
        assertEquals(IntegralActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void damageRulesOfAnUnpaidOrder() {
        String code = order("现场");
        // Billing with nothing paid leaves the order unpaid, which the screen shows as 去支付.
        app.server.billOrder(code, 10, 0, 5, 0, 0, 0);
        OrderActivity activity = loaded(code);
        AppTestRule.await(() -> shows(activity, "去支付"));
        activity.findViewById(R.id.layout_damage).performClick();
        Intent web = started();
        // The damage row opens a WebActivity whose title extra names the rules page.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("租车赔付规则", web.getStringExtra("title"));
    }
}
