/*
 * Tests DepositActivity's screens against the deposit the server stores for the seeded user, which
 * starts at 199. They cover the level list, the folding recharge records, recharge through
 * Alipay's PayTask, withdrawal and its limits, and the links to other screens. Each test logs in,
 * opens the screen through deposit and reaches the recharge or withdrawal fragment by clicks.
 * Results are checked both on screen and in the server's stored deposit. Helpers such as shows,
 * text, title, top, started and call come from OrderScreens.
 */
package cn.dalvero.rent.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RentApi;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.dalvero.rent.fragment.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DepositFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Before
    public void logIn() {
        app.login(PHONE, "abc123");
    }

    /** The deposit screen as the Me tab opens it, once the levels are in. */
    private static DepositActivity deposit() {
        // Built fresh on each call, so every test begins on the deposit fragment.
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class,
                new Intent(caller(), DepositActivity.class)).setup().get();
        // The levels' rows (each with its divider) replace the loading view.
        AppTestRule.await(() -> activity.findViewById(R.id.container) != null
                && ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() == 4);
        return activity;
    }

    /** The 充值 button of the row of that level. */
    private static View recharge(DepositActivity activity, String level) {
        // The recharge button is the second child of the row that shows the level. A level that is
        // not shown fails the test instead of returning null.
        ViewGroup levels = (ViewGroup) activity.findViewById(R.id.container);
        for (int i = 0; i < levels.getChildCount(); i++) {
            if (shows(levels.getChildAt(i), level)) {
                return ((ViewGroup) levels.getChildAt(i)).getChildAt(1);
            }
        }
        throw new AssertionError("no level " + level);
    }

    private static double serverDeposit(AppTestRule app) {
        // Read straight from the server's user record, apart from anything the screen shows.
        return app.server.user(PHONE).deposit;
    }

    @Test
    public void theDepositAndItsLevelsAreTheServers() {
        // Some of it was withdrawn since the app last fetched the user.
        call(RentApi.getInstance().withdrawDeposit("100", "6222000011112222", "工商银行", "小明"));
        // After 100 is withdrawn from 199, the screen must show the server's 99 and not a value
        // cached before.
        DepositActivity activity = deposit();
        assertEquals("我的押金", title(activity));
        AppTestRule.await(() -> "99".equals(text(activity, R.id.tv_mydeposit)));
        assertTrue(shows(activity, "199元押金"));
        assertTrue(shows(activity, "299元押金"));
        assertTrue(shows(recharge(activity, "299元押金"), "充值"));
    }

    @Test
    public void rechargeRecordsFoldOut() {
        DepositActivity activity = deposit();
        View records = activity.findViewById(R.id.recycler_recharge_deposit);
        // The records list starts folded. The first tap shows the empty-records text and the
        // second folds it again.
        assertFalse(records.isShown());
        activity.findViewById(R.id.layout_deposit_recharge_detail).performClick();
        assertTrue(shows(activity, "您还没有押金明细记录"));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_deposit_recharge_detail).performClick();
        assertFalse(shows(activity, "您还没有押金明细记录"));
        assertFalse(records.isShown());
    }

    @Test
    public void aLevelNotAboveTheDepositNeedsNoRecharge() {
        DepositActivity activity = deposit();
        // With 199 already held, the 199 level needs nothing more, so a toast is shown and the
        // deposit fragment stays on top.
        recharge(activity, "199元押金").performClick();
        assertEquals("您账号内已有足够押金哦!", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof DepositFragment);
    }

    @Test
    public void aRechargeAnsweredUnpaidLeavesTheDeposit() {
        DepositActivity activity = deposit();
        recharge(activity, "299元押金").performClick();
        AppTestRule.await(() -> top(activity) instanceof DepositRechargeFragment);
        assertEquals("押金充值", title(activity));
        // The recharge amount is the level less the deposit: 299 - 199 = 100. The current-money
        // line shows the deposit as a negative value.
        assertEquals("299.0元", text(activity, R.id.tv_package_money));
        assertEquals("-199.0元", text(activity, R.id.tv_current_money));
        assertEquals("100.0元", text(activity, R.id.tv_money_recharge));

        activity.findViewById(R.id.recharge_btn).performClick();
        // Without a payment method the button only shows a toast. After Alipay is chosen, the
        // default answer counts as unpaid: the deposit stays 199 and one payment remains pending
        // on the server.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        check(activity, "支付宝支付");
        activity.findViewById(R.id.recharge_btn).performClick();
        AppTestRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(199, serverDeposit(app), 0.001);
        assertEquals(1, app.server.pendingPayments().size());
    }

    @Test
    public void aPaidRechargeRaisesTheDepositAndAddsARecord() {
        DepositActivity activity = deposit();
        recharge(activity, "299元押金").performClick();
        AppTestRule.await(() -> top(activity) instanceof DepositRechargeFragment);
        // With 9000 as PayTask's next result status, the payment succeeds in this test. The
        // server's paymentPaid check on the pending payment must then return true.
        PayTask.setNextResultStatus("9000");
        check(activity, "支付宝支付");
        activity.findViewById(R.id.recharge_btn).performClick();

        AppTestRule.await(() -> app.server.pendingPayments().size() == 1);
        assertTrue(app.server.paymentPaid(app.server.pendingPayments().get(0)));
        AppTestRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(shows(done.getWindow().getDecorView(), "恭喜您 充值成功！"));
        done.cancel();

        // Cancelling the success dialog returns to the deposit fragment. It must show the new 299
        // and, once unfolded, exactly one +100 record.
        AppTestRule.await(() -> top(activity) instanceof DepositFragment && "299".equals(text(activity, R.id.tv_mydeposit)));
        assertEquals(299, serverDeposit(app), 0.001);
        activity.findViewById(R.id.layout_deposit_recharge_detail).performClick();
        AppTestRule.await(() -> shows(activity, "+100.0元"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_recharge_deposit)).getAdapter().getItemCount());
    }

    @Test
    public void theRulesPageOpens() {
        deposit().findViewById(R.id.btn_deposit_description).performClick();
        Intent web = started();
        // The rules page is a WebActivity whose title is passed as an extra.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("押金说明", web.getStringExtra("title"));
    }

    @Test
    public void identityVerificationOpens() {
        deposit().findViewById(R.id.tv_apply).performClick();
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
    }

    private static DepositActivity withdrawScreen() {
        DepositActivity activity = deposit();
        activity.findViewById(R.id.btn_deposit_withdraw).performClick();
        // Only the bank fields are filled; the amount field keeps its prefilled value.
        AppTestRule.await(() -> top(activity) instanceof DepositWithdrawFragment);
        ((EditText) activity.findViewById(R.id.et_bankno)).setText("6222000011112222");
        ((EditText) activity.findViewById(R.id.et_bankname)).setText("工商银行");
        ((EditText) activity.findViewById(R.id.et_name)).setText("小明");
        return activity;
    }

    @Test
    public void aWithdrawalLowersTheDepositAndShowsTheHelpPhone() {
        DepositActivity activity = withdrawScreen();
        assertEquals("押金提现", title(activity));
        // The amount is prefilled with the whole known deposit. Withdrawing 99 of 199 leaves 100
        // on the server.
        assertEquals("199.0", text(activity, R.id.et_exportamount));
        ((EditText) activity.findViewById(R.id.et_exportamount)).setText("99");
        activity.findViewById(R.id.btn_submit).performClick();

        AppTestRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("DpWdApplyOkFragment") != null
                && shows(activity.getSupportFragmentManager().findFragmentByTag("DpWdApplyOkFragment").getView(),
                "如有问题,请联系客服400-000-0000"));
        assertEquals(100, serverDeposit(app), 0.001);
        // A network change while the dialog is on top reaches no screen and breaks nothing.
        activity.onNetStateChanged(null);

        // The confirmation's OK button leads to MainActivity.
        activity.getSupportFragmentManager().findFragmentByTag("DpWdApplyOkFragment").getView()
                .findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aWithdrawalAboveTheServersDepositIsRefused() {
        DepositActivity activity = withdrawScreen();
        // Meanwhile 100 was withdrawn elsewhere: the screen still counts 199.
        call(RentApi.getInstance().withdrawDeposit("100", "6222000011112222", "工商银行", "小明"));
        // The screen sends its prefilled 199 while the server holds only 99. The server refuses,
        // the deposit stays 99 and no confirmation fragment is added.
        activity.findViewById(R.id.btn_submit).performClick();

        AppTestRule.await(() -> activity.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(99, serverDeposit(app), 0.001);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DpWdApplyOkFragment"));
    }

    @Test
    public void aWithdrawalAboveTheKnownDepositIsNotSent() {
        DepositActivity activity = withdrawScreen();
        ((EditText) activity.findViewById(R.id.et_exportamount)).setText("500");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("提现金额不能超过您的押金金额", ShadowToast.getTextOfLatestToast());
        assertEquals(199, serverDeposit(app), 0.001);
    }

    @Test
    public void aFailedLevelRequestEndsTheLoadingView() {
        // An unknown token makes the levels request fail. The wait ends only once the container
        // appears, so the failure must still end the loading state.
        MyApplication.getInstance().setToken("expired");
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class,
                new Intent(caller(), DepositActivity.class)).setup().get();
        AppTestRule.await(() -> activity.findViewById(R.id.container) != null);
    }

    @Test
    public void aLoneDecimalPointAsksForAnAmount() {
        DepositActivity activity = withdrawScreen();
        ((EditText) activity.findViewById(R.id.et_exportamount)).setText(".");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
    }

    private static void check(DepositActivity activity, String method) {
        // Clicks every radio child that shows the method, so a method listed twice would be
        // clicked twice.
        ViewGroup methods = (ViewGroup) activity.findViewById(R.id.radio_group);
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (shows(methods.getChildAt(i), method)) {
                methods.getChildAt(i).performClick();
            }
        }
    }
}
