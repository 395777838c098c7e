/*
 * Tests WebActivity through its static start method, as the app opens it. The page is loaded from
 * the test server's web path, and the toolbar title comes either from the caller or from the page.
 * Back steps through the page history before it closes the screen. Page scripts reach the app
 * through the WebJsBridge registered under WebActivity.JS_NAME; the tests call it on a separate
 * thread and check the intents it starts.
 */
package cn.dalvero.rent.activity;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Pages are served by the test server on AppTestRule.PORT under the web path.
     */
    private static final String BASE = "http://127.0.0.1:" + AppTestRule.PORT + "/web/";

    private final Application context = RuntimeEnvironment.getApplication();

    /** Starts the page as the app does, and opens the screen that intent names. */
    private WebActivity open(String url, String title) {
        // start is given the application context, so the intent is recorded on the application's
        // shadow rather than an activity's.
        WebActivity.start(context, url, title);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String toolbarTitle(WebActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void loadsTheAddressUnderTheGivenTitle() {
        String url = BASE + "question.html";
        WebActivity activity = open(url, "常见问题");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);

        assertEquals("常见问题", toolbarTitle(activity));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // JavaScript must be on for pages to call the bridge.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutATitleThePageTitleIsShown() {
        // An empty title leaves the toolbar to take the page's own title.
        WebActivity activity = open(BASE + "activity1.html", "");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);

        // Calls the chrome client as the engine would once the page's title is known.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "春季活动");
        assertEquals("春季活动", toolbarTitle(activity));
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() {
        WebActivity activity = open(BASE + "a.html", "关于我们");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // the page's history as the engine keeps it: the page, then a link followed inside it
        shadowOf(webView).pushEntryToHistory(BASE + "a.html");
        shadowOf(webView).pushEntryToHistory(BASE + "b.html");

        // With two history entries the WebView can go back, so the first press goes to goBack and
        // the screen stays open.
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The shadow's goBack leaves one entry, so there is nothing left to go back to and this
        // press closes the screen; the finish is checked after the looper runs.
        pressBack(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(WebActivity activity) {
        // Sends both key down and key up, as a real press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The page's script calls the bridge on a thread of its own. */
    private static void callFromPage(WebActivity activity, java.util.function.Consumer<WebJsBridge> call) throws InterruptedException {
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The bridge object the activity registered with the WebView under its JS name.
        final WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface(WebActivity.JS_NAME);
        Thread js = new Thread(() -> call.accept(bridge));
        js.start();
        // join makes the call complete before the test goes on, and idling then runs whatever the
        // bridge posted to the main thread.
        js.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void inviteFriendOpensTheShareChooserWithTheInviteLink() throws InterruptedException {
        // The invite link carries the logged-in user's code, so a user is logged in first.
        app.login("13800000000", "abc123");
        WebActivity activity = open(BASE + "invite.html", "邀请好友");
        callFromPage(activity, WebJsBridge::inviteFriend);

        // The chooser wraps the send intent in EXTRA_INTENT, and the subject and text are read
        // from that inner intent.
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("邀请好友", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("接受好友的邀请，来畅行+ ，让出行更简单http://share.example/rent/front/inviteuser.html?usercode=U10001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void registerOpensRegistration() throws InterruptedException {
        WebActivity activity = open(BASE + "register.html", "注册");
        callFromPage(activity, WebJsBridge::register);

        // Read from the activity's shadow, where this start is recorded.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rent30daysOpensLongRent() throws InterruptedException {
        WebActivity activity = open(BASE + "rent30.html", "长租");
        callFromPage(activity, WebJsBridge::rent30days);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentActivity.class.getName(), next.getComponent().getClassName());
        // Only the price type is asserted for the long-rent screen.
        assertEquals("长租", next.getStringExtra("PriceType"));
    }
}
