/*
 * Checks that, with a status bar showing, each screen's top bar is laid out at or below the status
 * bar's height. It covers MainActivity on its default and nearby tabs, and the bike, profile and
 * feedback screens. belowTheStatusBar compares the top window inset with the view's y position in
 * its window.
 */
package cn.dalvero.rent.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** The status bar is translucent and tinted: every kind of screen keeps its bars below it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenChromeTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private static void belowTheStatusBar(Activity activity, int viewId) {
        // The top system window inset is the status bar height; showStatusBar(true) runs before
        // any screen is built so that it is positive.
        int bar = activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
        int[] at = new int[2];
        activity.findViewById(viewId).getLocationInWindow(at);
        // A zero inset would make the next check pass for any position, so it is rejected first.
        assertTrue(bar > 0);
        // The message names the screen and the offending y, so a failure shows which bar overlaps.
        assertTrue(activity.getClass().getSimpleName() + ": " + at[1] + " under the bar", at[1] >= bar);
    }

    @Test
    public void barsStartBelowTheStatusBar() {
        AppTestRule.showStatusBar(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        belowTheStatusBar(main, R.id.toolbar);
        // The nearby tab has its own top area with a city spinner, checked once the tab switch has
        // been idled in.
        main.findViewById(R.id.radio_near).performClick();
        ShadowLooper.idleMainLooper();
        belowTheStatusBar(main, R.id.spinner_city);

        // BikeActivity is given a 16-digit bike code and both rent types to build its screen.
        Intent bike = new Intent(MyApplication.getInstance(), BikeActivity.class).putExtra("code16", "1000000000000001")
                .putExtra("RentType", "预约").putExtra("PriceType", "时租");
        belowTheStatusBar(Robolectric.buildActivity(BikeActivity.class, bike).setup().get(), R.id.toolbar);
        belowTheStatusBar(Robolectric.buildActivity(UserProfileActivity.class).setup().get(), R.id.toolbar);
        belowTheStatusBar(Robolectric.buildActivity(FeedBackActivity.class).setup().get(), R.id.toolbar);
    }
}
