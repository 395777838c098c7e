/*
 * Checks that AppManager keeps track of the screens that are opened and reports the newest one as
 * current. It also checks that exitApp finishes every open screen and then leaves no current
 * screen. Robolectric sets up two real activities, one after the other.
 */
package cn.dalvero.rent;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.dalvero.rent.activity.FeedBackActivity;
import cn.dalvero.rent.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void exitFinishesEveryOpenScreen() {
        Activity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The screen set up last is expected to be the current one.
        assertSame(second, AppManager.getInstance().getCurrentActivity());

        AppManager.getInstance().exitApp();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertNull(AppManager.getInstance().getCurrentActivity());
    }
}
