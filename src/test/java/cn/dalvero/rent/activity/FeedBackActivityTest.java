/*
 * Submits text on FeedBackActivity and checks that it reaches the rent server and that the screen
 * closes some time later. It also checks that empty text is refused and sends nothing. shows
 * searches the whole view tree for a visible TextView holding a given text, so messages are found
 * wherever the screen draws them.
 */
package cn.dalvero.rent.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("车座有点低");
        activity.findViewById(R.id.btn_submit).performClick();

        // Closing is delayed. Right after the success text appears the screen is still open, and
        // only after five seconds of looper time is it finishing.
        AppTestRule.await(() -> shows(activity.getWindow().getDecorView(), "提交成功"));
        assertEquals(Collections.singletonList("车座有点低"), app.server.feedbacks());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();

        // No request is made here, so one idle is enough for the refusal text to appear.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity.getWindow().getDecorView(), "输入不能为空"));
        assertTrue(app.server.feedbacks().isEmpty());
        assertFalse(activity.isFinishing());
    }

    public static boolean shows(View view, String text) {
        // A matching TextView counts only if isShown is true, which needs the view and all its
        // ancestors to be visible; a hidden match returns false.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
