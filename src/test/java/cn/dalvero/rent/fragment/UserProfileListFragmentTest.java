/*
 * Robolectric tests for the profile overview in UserProfileActivity: the rows show the user
 * fetched from the stub server, the VIP row opens a web page, and the WeChat row binds or unbinds
 * the account. The user logs in before each test. After each test the stubbed WeChat SDK is set
 * back to not installed, so a test that installs it does not affect the next. Server-side fields
 * are changed before the activity is built, so the screen's fetch returns them.
 */
package cn.dalvero.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.UserProfileActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileListFragmentTest {

    private static final String PHONE = "13800000000";

    @Rule
    public AppTestRule rule = new AppTestRule();

    @Before
    public void logIn() {
        rule.login(PHONE, "abc123");
    }

    @After
    public void uninstallWeChat() {
        WXAPIFactory.setWXAppInstalled(false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheFreshUserFromTheServer() {
        // Changed on the server before the activity exists, so matching text shows the screen
        // fetched the user rather than using the copy from login.
        rule.server.user(PHONE).nickname = "老王";
        rule.server.user(PHONE).birthday = "1990-05-12 00:00:00";

        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();

        AppTestRule.await(() -> "老王".equals(text(activity, R.id.tv_nickname)));
        // Only the date part is shown, without the time the server stores.
        assertEquals("1990-05-12", text(activity, R.id.tv_birthday));
        assertEquals(PHONE, text(activity, R.id.tv_phonenum));
        assertEquals("未绑定", text(activity, R.id.tv_wxbindstatus));
    }

    @Test
    public void vipLevelRowOpensTheVipPage() {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        activity.findViewById(R.id.layout_level).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Matches against the string form of the whole extras bundle, so the URL may sit under any
        // extra key.
        assertTrue(web.getExtras().toString().contains("vipdesc.html?viplevel=" + rule.server.user(PHONE).viplevel));
    }

    @Test
    public void bindingWeChatWithItsCodeShowsBound() {
        WXAPIFactory.setWXAppInstalled(true);
        // The stubbed SDK hands out this code on the next authorization.
        WXAPIFactory.setNextAuthCode("wx-code-1");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Waiting for the not-bound state first ensures the later change comes from the click.
        AppTestRule.await(() -> "未绑定".equals(text(activity, R.id.tv_wxbindstatus)));

        activity.findViewById(R.id.layout_wxbind).performClick();
        ShadowLooper.idleMainLooper();
        // WeChat answers through the app's entry activity
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity with that intent delivers the code, which completes the
        // binding on the server.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        AppTestRule.await(() -> "已绑定".equals(text(activity, R.id.tv_wxbindstatus)));
        assertEquals("已绑定", rule.server.user(PHONE).unionidstatus);
    }

    @Test
    public void unbindingWeChatShowsNotBound() {
        WXAPIFactory.setWXAppInstalled(true);
        // Seeding the bound state on the server makes the row show it, so the click asks to
        // unbind.
        rule.server.user(PHONE).unionidstatus = "已绑定";
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        AppTestRule.await(() -> "已绑定".equals(text(activity, R.id.tv_wxbindstatus)));

        activity.findViewById(R.id.layout_wxbind).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("解除微信绑定？", message.getText().toString());
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).performClick();

        // Confirming the dialog sends the unbind, and both the screen and the server then read not
        // bound.
        AppTestRule.await(() -> "未绑定".equals(text(activity, R.id.tv_wxbindstatus)));
        assertEquals("未绑定", rule.server.user(PHONE).unionidstatus);
    }
}
