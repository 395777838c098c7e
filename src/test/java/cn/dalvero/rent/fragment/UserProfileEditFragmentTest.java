/*
 * Robolectric tests for editing the user's profile in UserProfileActivity against the stub server.
 * Before each test the user logs in and the activity is built and set up. Helpers click a view and
 * drain the main looper, type into an EditText, and read the design-library snackbar or the latest
 * toast. Each test opens an edit form from its profile row, submits, waits for the success or
 * error message, and checks the server's stored user, in some cases also the user cached on
 * MyApplication. The SMS flows read the code the SMS SDK recorded as sent to a number.
 */
package cn.dalvero.rent.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.UserProfileActivity;
import cn.smssdk.SMSSDK;
import stub.rentserver.RentData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserProfileEditFragmentTest {

    private static final String PHONE = "13800000000";

    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Rebuilt by openProfile before every test, after login, so it loads the logged-in user.
     */
    private UserProfileActivity activity;

    @Before
    public void openProfile() {
        rule.login(PHONE, "abc123");
        activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    /**
     * Fetches the server record on each call, so assertions see what the requests changed.
     */
    private RentData.User serverUser() {
        return rule.server.user(PHONE);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper, so a form the click opens can be
        // found by the next lookup.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Package-private and static so other tests can read a snackbar too; returns null when no
     * snackbar text view is in the window's decor view.
     */
    static String snackbarText(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void awaitToast(String text) {
        AppTestRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nicknameIsChangedOnTheServer() {
        click(R.id.layout_nickname);
        type(R.id.et_edit, "阿明");
        click(R.id.toolbar_right_btn);

        AppTestRule.await(() -> "昵称修改成功".equals(snackbarText(activity)));
        assertEquals("阿明", serverUser().nickname);
        assertEquals("阿明", MyApplication.getInstance().getUser().getNickname());
    }

    @Test
    public void emptyNicknameIsRefused() {
        // Taken before the attempt so the unchanged value can be checked after it.
        String nickname = serverUser().nickname;
        click(R.id.layout_nickname);
        type(R.id.et_edit, "");
        click(R.id.toolbar_right_btn);

        AppTestRule.await(() -> activity.getString(R.string.nickname_should_not_empty).equals(snackbarText(activity)));
        assertEquals(nickname, serverUser().nickname);
    }

    @Test
    public void birthdayPickedInTheDialogIsSaved() {
        click(R.id.layout_birth);
        click(R.id.et_edit);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May; the field shows 1990-5-12 without
        // padding, while the server stores a padded date that may carry more text, hence
        // startsWith.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's date callback before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1990-5-12", ((EditText) activity.findViewById(R.id.et_edit)).getText().toString());
        click(R.id.toolbar_right_btn);

        AppTestRule.await(() -> "生日修改成功".equals(snackbarText(activity)));
        assertTrue(serverUser().birthday.startsWith("1990-05-12"));
    }

    @Test
    public void emailIsChangedAndAMalformedOneRefused() {
        // Taken before the bad attempt so the unchanged address can be checked.
        String email = serverUser().email;
        click(R.id.layout_email);
        type(R.id.et_edit, "not-an-email");
        click(R.id.toolbar_right_btn);
        AppTestRule.await(() -> activity.getString(R.string.no_correct_email).equals(snackbarText(activity)));
        assertEquals(email, serverUser().email);

        // The form stays open after a refusal, so the corrected address goes into the same field.
        type(R.id.et_edit, "ming@example.com");
        click(R.id.toolbar_right_btn);
        AppTestRule.await(() -> "邮箱修改成功".equals(snackbarText(activity)));
        assertEquals("ming@example.com", serverUser().email);
    }

    @Test
    public void passwordIsChangedAndAWrongOldOneRefused() {
        click(R.id.btn_modify_password);
        // The fields are old password, new password and repeat; a wrong old password leaves the
        // server's password unchanged.
        type(R.id.et_opasswod, "wrong1");
        type(R.id.et_npassword, "abc456");
        type(R.id.et_rp_pasword, "abc456");
        click(R.id.toolbar_right);
        awaitToast(activity.getString(R.string.opassword_not_correct));
        assertEquals("abc123", serverUser().password);

        // Only the old password is corrected; the new and repeated ones are still filled from
        // before.
        type(R.id.et_opasswod, "abc123");
        click(R.id.toolbar_right);
        awaitToast("密码修改成功");
        assertEquals("abc456", serverUser().password);
        // A successful change finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        click(R.id.btn_modify_password);
        click(R.id.tv_forget_password);
        type(R.id.et_cellphone, PHONE);
        click(R.id.btn_send_sms);
        AppTestRule.await(() -> SMSSDK.getSentCode("86", PHONE) != null);
        // Picks a code unlike the one sent, whichever that was, so the first attempt is sure to be
        // wrong.
        type(R.id.et_auth_code, "0000".equals(SMSSDK.getSentCode("86", PHONE)) ? "1111" : "0000");
        click(R.id.toolbar_right);
        awaitToast("请输入正确的验证码");

        type(R.id.et_auth_code, SMSSDK.getSentCode("86", PHONE));
        click(R.id.toolbar_right);
        // The vanishing auth code field shows that the code step was replaced by the new-password
        // form.
        AppTestRule.await(() -> activity.findViewById(R.id.et_auth_code) == null);
        type(R.id.et_npassword, "abc789");
        type(R.id.et_rp_pasword, "abc789");
        click(R.id.toolbar_right);

        awaitToast("新密码设置成功");
        assertEquals("abc789", serverUser().password);
    }

    @Test
    public void boundPhoneIsChangedAndTheUserLoggedInAgain() {
        click(R.id.layout_cellphone);
        // With the wrong password, the request is refused before any code is sent to the new
        // number.
        type(R.id.et_password, "wrong1");
        type(R.id.et_new_cellphone, "13900000000");
        click(R.id.btn_send_sms);
        awaitToast(activity.getString(R.string.password_not_correct));

        type(R.id.et_password, "abc123");
        click(R.id.btn_send_sms);
        // Both the recorded code and the completion button must be present before the code is
        // typed and submitted.
        AppTestRule.await(() -> SMSSDK.getSentCode("86", "13900000000") != null
                && activity.findViewById(R.id.btn_complete) != null);
        type(R.id.et_auth_code, SMSSDK.getSentCode("86", "13900000000"));
        click(R.id.btn_complete);

        awaitToast("手机号绑定修改成功");
        // The server now keeps the user under the new number, and the app is logged in with it.
        assertEquals("13900000000", rule.server.user("13900000000").cellphone);
        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertEquals("13900000000", MyApplication.getInstance().getUser().getCellphone());
    }
}
