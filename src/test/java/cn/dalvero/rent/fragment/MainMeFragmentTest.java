/*
 * Robolectric tests for the "Me" tab of MainActivity, run against the stub server that AppTestRule
 * exposes as rule.server. Each test builds a fresh MainActivity and switches to the tab with
 * openMeTab. It then reads labels through text, or taps a row through clicked, which returns the
 * class name of the activity the tap started. Login state comes from rule.login, and user fields
 * are edited on rule.server, so whether the data is set before or after the tab opens is part of
 * what each test checks.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.AuthActivity;
import cn.dalvero.rent.activity.CouponActivity;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.FavoriteActivity;
import cn.dalvero.rent.activity.IntegralActivity;
import cn.dalvero.rent.activity.LoginActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.MsgCenterActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.UserProfileActivity;
import cn.dalvero.rent.activity.WebActivity;
import stub.rentserver.RentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "Me" tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest {

    /**
     * Used both to log in and as the key into rule.server.user, so the login and the server-side
     * user edits refer to the same account.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public AppTestRule rule = new AppTestRule();

    private MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        // Runs the tasks the tab click posted, so the Me fragment's views exist before a test
        // looks them up.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row and names the screen it opened; a tap that starts no activity leaves
     * getNextStartedActivity null, so this throws instead of returning a name.
     */
    private String clicked(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheLoggedInUserFromTheServer() {
        rule.login(PHONE, "abc123");
        RentData.User user = rule.server.user(PHONE);
        user.name = "张三";
        user.deposit = 199.5;
        user.integralremain = 30;
        user.coupons = 2;

        // The tab is opened only after the server-side user was edited, so its first load already
        // sees these values.
        MainActivity main = openMeTab();

        // Only the username goes through await; once it shows the server's name, the remaining
        // labels are asserted directly.
        AppTestRule.await(() -> "张三".equals(text(main, R.id.tv_username)));
        assertEquals(PHONE, text(main, R.id.tv_userphone));
        // The server holds 199.5 but the label is expected to read "199", so the fractional part
        // must not appear.
        assertEquals("199", text(main, R.id.tv_deposit));
        assertEquals("30", text(main, R.id.tv_integral));
        assertEquals("2", text(main, R.id.tv_coupon_num));
        assertEquals("未认证", text(main, R.id.tv_auth_status));
    }

    @Test
    public void rowsOpenTheirScreensAndAskALoggedOutUserToLogIn() {
        MainActivity main = openMeTab();
        assertEquals("点击登录", text(main, R.id.tv_username));
        // A logged-out tap on a row that needs an account is expected to open LoginActivity; the
        // header behaves the same way.
        assertEquals(LoginActivity.class.getName(), clicked(main, R.id.layout_coupon));
        assertEquals(LoginActivity.class.getName(), clicked(main, R.id.layout_header));

        // Login happens on the already built activity without reopening the tab, so the rows must
        // decide their target when tapped, not when the tab was created.
        rule.login(PHONE, "abc123");
        assertEquals(CouponActivity.class.getName(), clicked(main, R.id.layout_coupon));
        assertEquals(DepositActivity.class.getName(), clicked(main, R.id.layout_deposit));
        assertEquals(FavoriteActivity.class.getName(), clicked(main, R.id.layout_favorite));
        assertEquals(IntegralActivity.class.getName(), clicked(main, R.id.layout_integral));
        assertEquals(MsgCenterActivity.class.getName(), clicked(main, R.id.layout_msg_center));
        assertEquals(OrderActivity.class.getName(), clicked(main, R.id.layout_my_order));
        assertEquals(AuthActivity.class.getName(), clicked(main, R.id.layout_auth));
        assertEquals(WebActivity.class.getName(), clicked(main, R.id.layout_invite_friend));
        assertEquals(UserProfileActivity.class.getName(), clicked(main, R.id.layout_header));
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLoggedOutMeTab() {
        rule.login(PHONE, "abc123");
        MainActivity main = openMeTab();
        main.findViewById(R.id.img_user).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        // The intent the avatar tap produced is passed to buildActivity, so the profile screen
        // starts with whatever extras the tab supplied.
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();

        // Logout first shows a confirm dialog; only tapping its btn_right carries the logout out.
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals("确定退出当前账号吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).performClick();

        // The profile screen finishing marks the end of the logout, so the app and server state
        // are checked only after it.
        AppTestRule.await(activity::isFinishing);
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertEquals(null, rule.server.user(PHONE).token);
        // The main activity's tab is read without being reopened, so it has to reflect the logout
        // by itself.
        assertEquals("点击登录", text(main, R.id.tv_username));
        assertEquals("", text(main, R.id.tv_userphone));
    }

    @Test
    public void authRowShowsTheVerificationState() {
        rule.login(PHONE, "abc123");
        // The server value "待审核" is expected to appear on the tab as "审核中".
        rule.server.user(PHONE).verification = "待审核";
        MainActivity main = openMeTab();
        AppTestRule.await(() -> "审核中".equals(text(main, R.id.tv_auth_status)));

        rule.server.reviewCertificate(PHONE, true);
        // Leaving the tab and selecting it again is what makes it show the reviewed state; the
        // test does not rebuild the activity.
        main.findViewById(R.id.radio_home).performClick();
        main.findViewById(R.id.radio_me).performClick();
        AppTestRule.await(() -> "已认证".equals(text(main, R.id.tv_auth_status)));
        assertTrue(main.findViewById(R.id.img_auth_status).isShown());
    }
}
