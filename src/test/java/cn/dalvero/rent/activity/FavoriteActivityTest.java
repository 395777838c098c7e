/*
 * Follows one bike through the favourites. The bike is marked from BikeActivity, seen in
 * FavoriteActivity's list, reopened from that row and unmarked, and finally the list must show its
 * empty message after a resume. The test waits on the bike's favoriteid to know each request has
 * finished: it is above 0 once the bike is marked and 0 once the mark is cancelled.
 */
package cn.dalvero.rent.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Returns only once the screen has the server's bike, so favoriteid can be read and the
     * favourite button acts on a loaded bike.
     */
    private BikeActivity openBike(Intent intent) {
        BikeActivity bike = Robolectric.buildActivity(BikeActivity.class, intent).setup().get();
        AppTestRule.await(() -> bike.bike != null);
        return bike;
    }

    @Test
    public void aFavouriteBikeIsListedAndCanBeCancelled() {
        app.login("13800000000", "abc123");
        Intent start = new Intent(MyApplication.getInstance(), BikeActivity.class)
                .putExtra("code16", "1000000000000001").putExtra("RentType", "预约").putExtra("PriceType", "时租");
        BikeActivity bike = openBike(start);
        bike.findViewById(R.id.img_favorite).performClick();
        AppTestRule.await(() -> bike.bike.getFavoriteid() > 0);

        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        // the loading view stands in the list's place until the answer comes
        AppTestRule.await(() -> favorites.findViewById(R.id.recycler_favorite) != null
                && ((RecyclerView) favorites.findViewById(R.id.recycler_favorite)).getChildCount() == 1);
        RecyclerView recycler = (RecyclerView) favorites.findViewById(R.id.recycler_favorite);
        TextView name = (TextView) recycler.getChildAt(0).findViewById(R.id.tv_bikename);
        assertEquals("电动自行车A001", name.getText().toString());

        recycler.getChildAt(0).performClick();
        // The row's intent is expected to carry the same code16 and the RentType 预约 used for the
        // first opening, so it can be opened again through openBike.
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals("1000000000000001", opened.getStringExtra("code16"));
        assertEquals("预约", opened.getStringExtra("RentType"));
        BikeActivity again = openBike(opened);
        again.findViewById(R.id.img_favorite).performClick();
        AppTestRule.await(() -> again.bike.getFavoriteid() == 0);

        // Resuming reloads the list. With the mark cancelled, the list must now be empty and show
        // its empty-state text.
        controller.pause().resume();
        AppTestRule.await(() -> favorites.findViewById(R.id.textView1) != null);
        TextView empty = (TextView) favorites.findViewById(R.id.textView1);
        assertEquals("您还没有收藏车辆", empty.getText().toString());
    }
}
