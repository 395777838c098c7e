/*
 * Robolectric tests that take an order through its comment screen against the stub server behind
 * AppTestRule. An order is made with the app's own API, billed on the server until it reads 待评价,
 * and opened in OrderActivity. The comment screen is then driven by clicks, and the test checks
 * what the server stored and where Back leads. The second test checks that a checked tag survives
 * the activity being recreated. The tag helper finds a tag's checkbox among the rows of
 * layout_tags that are laid out.
 */
package cn.dalvero.rent.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.Comment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static cn.dalvero.rent.fragment.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderCommentFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    @Before
    public void logIn() {
        // Every test acts as the seeded user PHONE, so orders made through order() belong to that
        // user and show on that user's screens.
        app.login(PHONE, "abc123");
    }

    @Test
    public void aCommentLandsOnTheServerAndTheSuccessScreenShows() {
        String code = order("现场");
        // Billing the order on the stub server moves it to 待评价, which is the status the next wait
        // checks before the comment button is used.
        app.server.billOrder(code, 10, 0, 0, 0, 10, 0);
        OrderActivity activity = details(code);
        AppTestRule.await(() -> "待评价".equals(text(activity, R.id.tv_order_status)));
        activity.findViewById(R.id.btn_comment).performClick();

        // Tags arrive after the fragment is pushed, so the wait needs both: tag() stays null until
        // a row with that text is laid out.
        AppTestRule.await(() -> top(activity) instanceof OrderCommentFragment && tag(activity, "电量充足") != null);
        assertEquals("评价", title(activity));
        assertEquals("取车门店：西湖文化广场店", text(activity, R.id.tv_pointname));
        // The count comes from the adapter, not from the laid-out children, so tag rows scrolled
        // off screen are counted too.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.layout_tags)).getAdapter().getItemCount());
        tag(activity, "电量充足").performClick();
        tag(activity, "服务热情").performClick();
        ((RatingBar) activity.findViewById(R.id.rating_level)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("骑得很顺");
        activity.findViewById(R.id.btn_submit).performClick();

        AppTestRule.await(() -> top(activity) instanceof CommentSuccessFragment);
        assertEquals("评价成功", title(activity));
        assertEquals("已完成", status(app, code));
        // The comment is read back from the server by bike, page 1, and the first entry must
        // belong to this order; the two checked tags come back joined with a comma.
        List<Comment> comments = call(RentApi.getInstance().queryCommentsByCode16(BIKE, 1));
        assertEquals(code, comments.get(0).getOrdercode());
        assertEquals("电量充足,服务热情", comments.get(0).getTags());
        assertEquals("骑得很顺", comments.get(0).getContent());
        assertEquals(4.0, comments.get(0).getStars(), 0.001);

        // Back leads where it led from the comment screen: the order, now finished.
        activity.onBackPressed();
        AppTestRule.await(() -> top(activity) instanceof OrderDetailsFragment
                && "已完成".equals(text(activity, R.id.tv_order_status)));
        // An empty back stack after Back shows that the details screen is the activity's root
        // again, not a stacked entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void checkedTagsStayCheckedOnRotation() {
        String code = order("现场");
        app.server.billOrder(code, 10, 0, 0, 0, 10, 0);
        OrderActivity.startDetails(caller(), code, "");
        // A controller is built, rather than start(), so the same activity can be recreated later
        // in the test.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, started()).setup();
        AppTestRule.await(() -> "待评价".equals(text(controller.get(), R.id.tv_order_status)));
        controller.get().findViewById(R.id.btn_comment).performClick();
        AppTestRule.await(() -> tag(controller.get(), "电量充足") != null);
        tag(controller.get(), "电量充足").performClick();

        // recreate() stands in for a rotation; the new instance needs its own wait because its tag
        // rows are laid out again.
        controller.recreate();
        AppTestRule.await(() -> tag(controller.get(), "电量充足") != null);
        assertTrue(tag(controller.get(), "电量充足").isChecked());
    }

    /**
     * Returns null while layout_tags is absent or no laid-out row reads name. The text is compared
     * with contentEquals because getText yields a CharSequence.
     */
    private static CheckBox tag(OrderActivity activity, String name) {
        RecyclerView tags = (RecyclerView) activity.findViewById(R.id.layout_tags);
        for (int i = 0; tags != null && i < tags.getChildCount(); i++) {
            View box = tags.getChildAt(i).findViewById(R.id.CB_check);
            if (box != null && name.contentEquals(((CheckBox) box).getText())) {
                return (CheckBox) box;
            }
        }
        return null;
    }
}
