/*
 * Drives LoginActivity under Robolectric against the server that AppTestRule runs. The tests cover
 * phone-and-password login, a failed login, the request that ApiService.login sends, WeChat login
 * with its follow-up account dialog, and the forgotten-password flow in UserProfileActivity. Each
 * test builds its screen, fills views by id and clicks, then waits with AppTestRule.await for the
 * asynchronous result. It then checks MyApplication state, toasts, the JPush alias and
 * registration ID, or the user record the server holds. The WeChat tests share weChatLogin, and
 * the @After method clears the installed flag it sets.
 */
package cn.dalvero.rent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.ApiService;
import cn.dalvero.rent.fragment.AccountInputDialogFragment;
import cn.dalvero.rent.wxapi.WXEntryActivity;
import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The rule supplies the server whose user records the tests read back through app.server after
     * each flow.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    @After
    public void noWeChat() {
        // Clears the flag the WeChat tests set, so a following test does not see WeChat as
        // installed.
        WXAPIFactory.setWXAppInstalled(false);
    }

    private LoginActivity loginWith(String phone, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click only starts the login; callers wait for its outcome with AppTestRule.await.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void phoneLoginKeepsTokenAndUserAndSetsTheAlias() {
        LoginActivity activity = loginWith("13800000000", "abc123");

        // Finishing marks a successful login. Token and user are read only after it, because they
        // are set asynchronously.
        AppTestRule.await(activity::isFinishing);
        RentData.User user = app.server.user("13800000000");
        assertEquals(user.token, MyApplication.getInstance().getToken());
        assertEquals("U10001", MyApplication.getInstance().getUser().getCode());
        // Alias and registration ID can arrive later than the finish, so each gets its own wait
        // instead of a plain assert.
        AppTestRule.await(() -> "U10001".equals(JPushInterface.getAlias(activity)));
        AppTestRule.await(() -> JPushInterface.getRegistrationID(activity).equals(user.pushid));
    }

    @Test
    public void wrongPasswordShowsTheFailure() {
        LoginActivity activity = loginWith("13800000000", "wrong1");

        // A failed login shows this toast, keeps the screen open, stores no token and puts the
        // button's label back to its idle text.
        AppTestRule.await(() -> "登录失败，手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(MyApplication.getInstance().getToken());
        assertEquals("登录", ((android.widget.Button) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotInTheUrl() {
        // A one-slot array lets the interceptor lambda record the outgoing request, since a
        // captured local variable cannot be reassigned inside it.
        final Request[] sent = new Request[1];
        // Builds a separate ApiService aimed at the rule's local port, with the same date format,
        // so the interceptor sees exactly the request that login produces.
        ApiService api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + AppTestRule.PORT + "/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);

        // toBlocking().first() waits for the single response, so sent[0] is filled before it is
        // inspected.
        assertTrue(api.login("13800000000", "abc123").toBlocking().first().isOk());
        // Only the absence of a password query parameter is checked; the body itself is not read.
        assertNull(sent[0].url().queryParameter("password"));
    }

    /** WeChat grants the code; its answer comes back through WXEntryActivity. */
    private ActivityController<LoginActivity> weChatLogin(String code) {
        // WeChat is reported installed and the next authorization yields this code, which a later
        // test finds stored as the account's unionid.
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setNextAuthCode(code);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.btn_wx_login).performClick();
        // Idling the main looper lets the click's posted work run; the next started intent must
        // name WXEntryActivity.
        ShadowLooper.idleMainLooper();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Launching WXEntryActivity with that intent delivers the WeChat answer to the login flow.
        // The controller is returned so a test can recreate the login screen.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return controller;
    }

    private LoginActivity loginWithWeChat(String code) {
        return weChatLogin(code).get();
    }

    private static AccountInputDialogFragment accountDialog(LoginActivity activity) {
        // Finds the dialog by the tag the login screen shows it under; the result is null until it
        // is shown.
        return (AccountInputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("account_input");
    }

    @Test
    public void weChatLoginAsksForAPhoneWhenTheAccountHasNone() {
        LoginActivity activity = loginWithWeChat("wx-code-1");

        // An account without a phone keeps the login screen open and shows the account dialog. The
        // empty cellphone and the alias equal to the user's code are checked once the dialog
        // appears.
        AppTestRule.await(() -> accountDialog(activity) != null && accountDialog(activity).getDialog() != null);
        assertEquals("", MyApplication.getInstance().getUser().getCellphone());
        AppTestRule.await(() -> MyApplication.getInstance().getUser().getCode().equals(JPushInterface.getAlias(activity)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void accountDialogKeepsItsFormWhenTheScreenTurns() {
        ActivityController<LoginActivity> controller = weChatLogin("wx-code-3");
        AppTestRule.await(() -> accountDialog(controller.get()) != null && accountDialog(controller.get()).getDialog() != null);

        // recreate() rebuilds the activity as a rotation would; the restored fragment must show
        // its dialog again with the phone field and the confirm button.
        controller.recreate();
        AppTestRule.await(() -> accountDialog(controller.get()).getDialog() != null);
        assertNotNull(accountDialog(controller.get()).getDialog().findViewById(R.id.et_username));
        assertNotNull(accountDialog(controller.get()).getDialog().findViewById(R.id.btn_right));
    }

    @Test
    public void completingTheAccountSetsThePhoneOnTheServer() {
        LoginActivity activity = loginWithWeChat("wx-code-2");
        AppTestRule.await(() -> accountDialog(activity) != null && accountDialog(activity).getDialog() != null);
        Dialog dialog = accountDialog(activity).getDialog();

        ((EditText) dialog.findViewById(R.id.et_username)).setText("13900000002");
        dialog.findViewById(R.id.btn_send_sms).performClick();
        // The code sent for country code 86 and this number is readable from SMSSDK only after the
        // send, hence the wait.
        AppTestRule.await(() -> SMSSDK.getSentCode("86", "13900000002") != null);
        ((EditText) dialog.findViewById(R.id.et_authcode)).setText(SMSSDK.getSentCode("86", "13900000002"));
        ((EditText) dialog.findViewById(R.id.et_password)).setText("pass123");
        ((EditText) dialog.findViewById(R.id.et_confirmpassword)).setText("pass123");
        // Submitting binds phone and password to the WeChat account; success shows the toast and
        // finishes the screen.
        dialog.findViewById(R.id.btn_right).performClick();

        AppTestRule.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        RentData.User user = app.server.user("13900000002");
        assertEquals("wx-code-2", user.unionid);
        assertEquals("pass123", user.password);
    }

    @Test
    public void aForgottenPasswordIsResetOnTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forgot-password link must open UserProfileActivity with datatype authcode; that
        // screen is then built from the started intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("authcode", intent.getStringExtra("datatype"));
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_cellphone)).setText("13800000000");
        activity.findViewById(R.id.btn_send_sms).performClick();
        AppTestRule.await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(SMSSDK.getSentCode("86", "13800000000"));
        // The first toolbar action checks the SMS code and switches to the new-password form,
        // whose fields appear later, hence the wait.
        activity.findViewById(R.id.toolbar_right).performClick();
        AppTestRule.await(() -> activity.findViewById(R.id.et_npassword) != null);
        ((EditText) activity.findViewById(R.id.et_npassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_rp_pasword)).setText("newpass1");
        // The second toolbar action submits the new password; the screen finishes and the server's
        // record holds it.
        activity.findViewById(R.id.toolbar_right).performClick();

        AppTestRule.await(activity::isFinishing);
        assertEquals("newpass1", app.server.user("13800000000").password);
    }
}
