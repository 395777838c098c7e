/*
 * Checks MainActivity as started from the launcher intent: its three tab pages, tab switching and
 * the start entry point, location updates while it lives, the back-key exit dialog, push payloads
 * handed in through the launchBundle extra, swipe handling, and reloading after a connectivity
 * change. dialogSaying finds a shown dialog by its tv_message text. startedScreen drains the
 * started-activity queue until it reaches an intent for the wanted class. Request counts from the
 * rule's server, read through helpAndBanners, show whether the start data and the home page were
 * fetched again.
 */
package cn.dalvero.rent.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.fragment.MainHomeFragment;
import cn.dalvero.rent.fragment.MainMeFragment;
import cn.dalvero.rent.fragment.MainNearFragment;
import cn.dalvero.rent.fragment.NearPointListFragment;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Robolectric's application, used here for the package manager, system services, permissions
     * and broadcasts.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** The launcher's intent for this app, as tapping its icon sends it. */
    private Intent launchIntent() {
        // The first test checks that this intent resolves to MainActivity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private static Dialog dialogSaying(String message) {
        // Walks the dialogs shown so far and returns the first one still showing whose tv_message
        // text equals the message. It returns null when none matches, so callers can wait on it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(R.id.tv_message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The next screen of that class started (the home tab may also have asked for permissions). */
    private static Intent startedScreen(MainActivity activity, Class<?> screen) {
        // Each call consumes one queued intent, so intents before the match are dropped; if the
        // queue runs out, the test fails.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void startShowsHomeNearAndMeTabsAndHomeAsksForBanners() {
        Intent launch = launchIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        FragmentPagerAdapter pages = (FragmentPagerAdapter) activity.viewPager.getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof MainHomeFragment);
        assertTrue(pages.getItem(1) instanceof MainNearFragment);
        assertTrue(pages.getItem(2) instanceof MainMeFragment);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.radioHome.isChecked());
        // The near page's child fragment manager must already hold the list fragment, tagged with
        // its class name.
        assertNotNull(pages.getItem(1).getChildFragmentManager().findFragmentByTag(NearPointListFragment.class.getName()));

        // home's banners, the help phone and the update prompt (the server has version 2, this app 1)
        AppTestRule.await(() -> app.server.requests("GET banneradvert/query") > 0
                && !MyApplication.getInstance().getHelpNum().isEmpty()
                && dialogSaying("检测到新版本是否更新?") != null);
        // The exact help number is checked only after the wait has seen it non-empty.
        assertEquals("400-000-0000", MyApplication.getInstance().getHelpNum());
    }

    @Test
    public void tabsSwitchPagesAndStartPicksOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        MainActivity activity = controller.get();

        activity.radioNear.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // start queues a MainActivity intent carrying the wanted page with the clear-top and
        // single-top flags. Handing that intent to the running controller through newIntent
        // exercises the path that selects page 2 and its radio button.
        MainActivity.start(activity, 2);
        Intent intent = startedScreen(activity, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        controller.newIntent(intent);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.radioMe.isChecked());
    }

    @Test
    public void grantedLocationStartsLocatingAndAFixIsKept() {
        // Permissions are granted before setup, so the activity requests location updates instead
        // of asking for them.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Idling lets the posted location start run before the registered listeners are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // what the location client hands on for a fix
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setCity("杭州市");
        // The fix goes straight to onLocationChanged; its city and coordinates must reach
        // MyApplication unchanged.
        controller.get().onLocationChanged(fix);
        assertEquals("杭州市", MyApplication.getInstance().getCity());
        assertEquals(30.27, MyApplication.getInstance().getLocation().latitude, 1e-9);
        assertEquals(120.15, MyApplication.getInstance().getLocation().longitude, 1e-9);

        // Tearing the activity down must remove its listener from the LocationManager.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void backAsksThenConfirmCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        // Back needs a full down-up pair. The first press only shows the exit dialog, so the
        // activity keeps running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        Dialog exit = dialogSaying(activity.getString(R.string.exitmessage));
        // btn_right is the confirming button, and clicking it finishes the activity.
        exit.findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedPushOpensItsScreenWhenTheAppWasNotRunning() {
        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_EXTRA,
                "{\"title\":\"会员提醒\",\"action\":\"升级\",\"content\":\"您已升级\",\"attach\":\"3-abc\"}");
        // A push tapped while the app was not running arrives in the launchBundle extra, and its
        // EXTRA_EXTRA JSON is read on start.
        Intent launch = launchIntent().putExtra("launchBundle", push);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The attach value 3-abc is split at the dash, giving viplevel=3 and vipavatar=abc in the
        // WebActivity url.
        Intent next = startedScreen(activity, WebActivity.class);
        assertEquals("http://service.example/rent/front/vipdesc.html?viplevel=3&vipavatar=abc", next.getStringExtra("url"));
        assertEquals("会员等级", next.getStringExtra("title"));
    }

    @Test
    public void aLaunchBundleWithoutPushStartsAndAMemberWithoutAvatarGetsThePage() {
        Intent plain = launchIntent().putExtra("launchBundle", new Bundle());
        // A launchBundle without a push payload must not stop the start.
        assertFalse(Robolectric.buildActivity(MainActivity.class, plain).setup().get().isFinishing());

        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"title\":\"会员提醒\",\"action\":\"升级\",\"content\":\"您已升级\",\"attach\":\"3-\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent().putExtra("launchBundle", push)).setup().get();
        // With attach 3- the avatar part is empty, yet the url still carries vipavatar with no
        // value.
        assertEquals("http://service.example/rent/front/vipdesc.html?viplevel=3&vipavatar=",
                startedScreen(activity, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void aSwipeNoPageTakesLeavesTheTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        int y = activity.viewPager.getHeight() / 2;
        // The pointer moves left from 300 to 40, and the pager is expected to stay on the home
        // page afterwards.
        float[] xs = {300, 250, 150, 50, 40};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE. Event times advance
            // 10 ms per point from the shared down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.viewPager.onTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, xs[i], y, 0));
        }
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aNetworkChangeReloadsTheStartDataAndThePages() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        AppTestRule.await(() -> helpAndBanners()[0] >= 1 && helpAndBanners()[1] >= 1);
        Thread.sleep(300); // the start's requests all in
        // Idling runs whatever the start posted, so the counts taken next serve as the baseline.
        ShadowLooper.idleMainLooper();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        int[] before = helpAndBanners();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION counts as a change, and
        // both counts must rise even with no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestRule.await(() -> helpAndBanners()[0] > before[0] && helpAndBanners()[1] > before[1]);

        int[] lost = helpAndBanners();
        // Restoring the saved network is a second change, and it must trigger another round of
        // both requests.
        shadowOf(cm).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestRule.await(() -> helpAndBanners()[0] > lost[0] && helpAndBanners()[1] > lost[1]);
    }

    /** Requests for the help phone (MainActivity) and for the banners (its home page). */
    private int[] helpAndBanners() {
        // Index 0 counts help-phone requests and index 1 counts banner requests, as the server
        // records them by method and path.
        return new int[]{app.server.requests("GET config/fetchhelpphone"), app.server.requests("GET banneradvert/query")};
    }
}
