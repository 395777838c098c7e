/*
 * Opens BikeActivity for one bike code and checks the detail screen against the rent server's
 * seeded data. It covers the price shown for the PriceType, the login prompt when confirming while
 * logged out, and likes on the comments tab reaching the server. It also checks that the deposit
 * top-up link appears for 长租, whether that type is chosen at start or picked later from the
 * spinner. open returns only after the screen has its bike, so each test starts from the server's
 * answer.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.api.RentApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Screens.show builds the screen here; the await returns once bike.bike is set, which happens
     * when the server's answer has been applied.
     */
    private static BikeActivity open(String priceType) {
        Intent intent = new Intent(MyApplication.getInstance(), BikeActivity.class)
                .putExtra("code16", "1000000000000001").putExtra("RentType", "现场").putExtra("PriceType", priceType);
        BikeActivity bike = Screens.show(BikeActivity.class, intent);
        AppTestRule.await(() -> bike.bike != null);
        return bike;
    }

    @Test
    public void confirmingLoggedOutAsksToLogIn() {
        BikeActivity bike = open("时租");
        assertEquals("5", ((TextView) bike.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("元/小时", ((TextView) bike.findViewById(R.id.tv_price_unit)).getText().toString());

        bike.findViewById(R.id.btn_confirm).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("你还没有登录,去登录吗？", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(bike).getNextStartedActivity().getComponent().getClassName());
        // Confirming without a login must place no order on the server for the seeded phone
        // number.
        assertTrue(app.server.orders("13800000000").isEmpty());
    }

    /** The like count of the bike's first comment as the server has it now. */
    private static int likesOnServer() {
        // The count starts at -1 so that the await can tell a real answer, which is 0 or more,
        // from no answer yet.
        final int[] likes = {-1};
        RentApi.getInstance().queryCommentsByCode16("1000000000000001", 1).subscribe(c -> likes[0] = c.get(0).getLikes());
        AppTestRule.await(() -> likes[0] >= 0);
        return likes[0];
    }

    @Test
    public void likeAndUnlikeOnTheCommentsTabReachTheServer() {
        app.login("13800000000", "abc123");
        BikeActivity bike = open("时租");
        bike.findViewById(R.id.radio_bike_comment).performClick();
        AppTestRule.await(() -> bike.findViewById(R.id.layout_praise) != null);
        View praise = bike.findViewById(R.id.layout_praise);

        praise.performClick();
        assertEquals("3", ((TextView) praise.findViewById(R.id.tv_praise_num)).getText().toString());
        // The server is polled rather than the screen. The count text reads 3 right after the
        // click, but the like request arrives later, so the server is asked until it reports 3;
        // the second click must then bring it to 2.
        AppTestRule.await(() -> likesOnServer() == 3);
        praise.performClick();
        AppTestRule.await(() -> likesOnServer() == 2);
    }

    @Test
    public void aDepositBelowTheLongRentsOffersTheTopUp() {
        app.login("13800000000", "abc123");
        BikeActivity bike = open("长租");
        assertEquals("299", ((TextView) bike.findViewById(R.id.tv_deposit)).getText().toString());
        assertEquals(View.VISIBLE, bike.findViewById(R.id.img_recharge).getVisibility());

        bike.findViewById(R.id.layout_deposit).performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(bike).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingToADearerTypeOffersTheTopUp() {
        app.login("13800000000", "abc123");
        BikeActivity bike = open("时租");
        assertEquals(View.GONE, bike.findViewById(R.id.img_recharge).getVisibility());

        ((Spinner) bike.findViewById(R.id.sp_pricetype)).setSelection(3);
        // Spinner selection callbacks run on the main looper, so the looper is idled before the
        // deposit is read. Position 3 is expected to give the same 299 deposit and top-up link as
        // opening with 长租.
        ShadowLooper.idleMainLooper();
        assertEquals("299", ((TextView) bike.findViewById(R.id.tv_deposit)).getText().toString());
        assertEquals(View.VISIBLE, bike.findViewById(R.id.img_recharge).getVisibility());
        bike.findViewById(R.id.layout_deposit).performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(bike).getNextStartedActivity().getComponent().getClassName());
    }
}
