/*
 * Registers users through the app's full flow: the login screen's register link, the form, the SMS
 * code, then the agreement screen whose agree button submits. fillForm does everything up to
 * pressing next and leaves the outcome to each test. The tests check the toast, the server's user
 * record through app.server, and the token held by MyApplication.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.smssdk.SMSSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /** From the login screen's register link: phone, the code the SMS stand-in sent (or another), password twice, next. */
    private RegisterActivity fillForm(String phone, boolean rightCode) {
        // Starting from LoginActivity and reusing the intent it starts checks that the register
        // link opens RegisterActivity with whatever extras it sets.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("注册", ((android.widget.TextView) activity.getToolbar().findViewById(R.id.toolbar_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        activity.findViewById(R.id.btn_send_sms).performClick();
        AppTestRule.await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // getSentCode returns the code sent for country code 86 and this phone, so the test types
        // what the user would receive; appending 9 to it gives a code that always differs from the
        // sent one.
        String code = SMSSDK.getSentCode("86", phone);
        ((EditText) activity.findViewById(R.id.et_authcode)).setText(rightCode ? code : code + "9");
        ((EditText) activity.findViewById(R.id.et_password)).setText("pass123");
        ((EditText) activity.findViewById(R.id.et_confirmpassword)).setText("pass123");
        // Next checks the code: a right code moves on to the agreement screen with btn_agree, and
        // a wrong one shows a toast and stays on the form.
        activity.findViewById(R.id.btn_next).performClick();
        return activity;
    }

    @Test
    public void registeringWithTheSentCodeCreatesTheUserAndLogsIn() {
        RegisterActivity activity = fillForm("13900000011", true);
        // btn_agree exists only once the agreement screen has replaced the form.
        AppTestRule.await(() -> activity.findViewById(R.id.btn_agree) != null);
        assertEquals("租车协议须知", ((android.widget.TextView) activity.getToolbar().findViewById(R.id.toolbar_title)).getText().toString());
        activity.findViewById(R.id.btn_agree).performClick();

        AppTestRule.await(() -> "注册成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The server stored the password typed twice, and the app holds the token the server
        // issued, so the new user is logged in.
        assertEquals("pass123", app.server.user("13900000011").password);
        assertEquals(app.server.user("13900000011").token, MyApplication.getInstance().getToken());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // checkwhich 0 asks MainActivity to show its first tab.
        assertEquals(0, main.getIntExtra("checkwhich", -1));
    }

    @Test
    public void aWrongCodeIsRefused() {
        RegisterActivity activity = fillForm("13900000012", false);

        AppTestRule.await(() -> "请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Idles so that any pending screen change would already have happened before checking that
        // the agreement screen never appeared.
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.btn_agree));
        // No user record on the server means nothing was submitted.
        assertNull(app.server.user("13900000012"));
    }

    @Test
    public void anExistingPhoneShowsAlreadyRegistered() {
        // This phone already exists with password abc123; it is the account other tests log in
        // with.
        RegisterActivity activity = fillForm("13800000000", true);
        AppTestRule.await(() -> activity.findViewById(R.id.btn_agree) != null);
        activity.findViewById(R.id.btn_agree).performClick();

        AppTestRule.await(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        Button agree = (Button) activity.findViewById(R.id.btn_agree);
        // The agree button is enabled again after the refusal, so the user can retry.
        assertTrue(agree.isEnabled());
        // The existing account keeps its old password and no token is set, so nothing was
        // overwritten and nobody was logged in.
        assertEquals("abc123", app.server.user("13800000000").password);
        assertNull(MyApplication.getInstance().getToken());
    }
}
