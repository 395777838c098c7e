/*
 * Robolectric tests for the on-site renting list in RentActivity, run against the stub rent server
 * that AppTestRule provides. Each test opens the activity through Screens.show with intent extras
 * for store, price type and rent type. It then waits with AppTestRule.await until the
 * RentBikeAdapter has loaded, and drives clicks, spinner choices, scrolling and pause/resume. The
 * helpers adapter and shown flatten the list to code/mileage/price strings, so order and
 * duplicates can be compared as plain text. settle waits one wall-clock second through
 * OrderScreens.awaitAnimated, so loads started by opening the screen finish before the next step.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.activity.Screens;
import cn.dalvero.rent.adapter.RentBikeAdapter;
import cn.dalvero.rent.model.RentBike;

import com.amap.api.maps.model.LatLng;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentLocaleFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Sets all three extras, naming one store with the on-site rent type, and Screens.show
     * launches RentActivity with them.
     */
    private RentActivity openOnSite() {
        Intent intent = new Intent(MyApplication.getInstance(), RentActivity.class);
        intent.putExtra("PointName", "西湖文化广场店");
        intent.putExtra("PriceType", "时租");
        intent.putExtra("RentType", "现场");
        return Screens.show(RentActivity.class, intent);
    }

    /**
     * Looks the adapter up on the bike RecyclerView at each call, so it always sees the adapter
     * attached at that moment; the cast fails if a different adapter type is attached.
     */
    private static RentBikeAdapter adapter(RentActivity activity) {
        return (RentBikeAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_bike)).getAdapter();
    }

    /**
     * Yields one "code/realmileage/pricetext8hour" entry per bike in adapter order, for example
     * M001/80/8; tests compare these for order and, through a HashSet, for repeats.
     */
    private static List<String> shown(RentActivity activity) {
        List<String> codes = new ArrayList<>();
        for (RentBike bike : adapter(activity).getData()) {
            codes.add(bike.getCode() + "/" + bike.getRealmileage() + "/" + bike.getPricetext8hour());
        }
        return codes;
    }

    @Test
    public void listsTheStoresFreeBikesSortedAndFiltered() {
        RentActivity activity = openOnSite();
        // At least the first page of ten bikes must be in before any ordering is asserted.
        AppTestRule.await(() -> adapter(activity).getData().size() >= 10);
        // by mileage, highest first: the motorbike (80 km) leads
        assertEquals("M001/80/8", shown(activity).get(0));
        assertEquals("A001/45/5", shown(activity).get(1));

        // The first click on the price header switches the list to price order, dearest first.
        activity.findViewById(R.id.llyt_price).performClick();
        // the price arrow points down (0°), turned in its plane: dearest first
        assertEquals(0f, activity.findViewById(R.id.img_price).getRotation(), 0f);
        assertEquals(0f, activity.findViewById(R.id.img_price).getRotationX(), 0f);
        assertEquals("M001/80/8", shown(activity).get(0));
        // The cheapest bikes close the list, so the last entry's price field is 4.
        assertTrue(last(shown(activity)).endsWith("/4"));

        // Runs the tasks pending on the main looper before the second click, so the second toggle
        // starts from a settled state.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.llyt_price).performClick();
        // The second click reverses the price order and turns the arrow to 180 degrees.
        assertEquals(180f, activity.findViewById(R.id.img_price).getRotation(), 0f);
        // cheapest first, equal prices by mileage, highest first
        assertEquals("A007/40/4", shown(activity).get(0));
        assertEquals("M001/80/8", last(shown(activity)));

        AppCompatSpinner category = (AppCompatSpinner) activity.findViewById(R.id.spinner_bike_category);
        // The category spinner fills asynchronously; waiting for its three entries means
        // getPosition finds the motorbike category instead of returning -1.
        AppTestRule.await(() -> category.getCount() == 3);
        category.setSelection(((ArrayAdapter<String>) category.getAdapter()).getPosition("电动摩托车"));
        // Choosing the category reloads the list, and only the single motorbike remains.
        AppTestRule.await(() -> shown(activity).size() == 1);
        assertEquals("M001/80/8", shown(activity).get(0));
    }

    @Test
    public void comingBackAfterTheSecondPageListsEachBikeOnce() {
        RentActivity activity = openOnSite();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        // Exactly ten means page one is in and no second page has been appended yet.
        AppTestRule.await(() -> adapter(activity).getData().size() == 10);
        // Without this wait, loads started by opening the screen could land after the scroll and
        // mix with page two.
        settle();
        // Scrolling to the last row requests the next page; awaitAnimated keeps animations running
        // because the page is added when the footer animation ends, giving 11 bikes.
        recycler.scrollToPosition(adapter(activity).getItemCount() - 1);
        OrderScreens.awaitAnimated(() -> adapter(activity).getData().size() == 11);
        // back from a bike's screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
        // Pausing and resuming reloads the list; the set is smaller than the list if any
        // code/mileage/price entry appears twice.
        assertEquals(shown(activity).size(), new HashSet<>(shown(activity)).size());
    }

    private static void settle() {
        // The deadline is fixed once, so the lambda compares against a constant, and the wait
        // lasts one second whatever runs meanwhile.
        long until = System.currentTimeMillis() + 1000;
        OrderScreens.awaitAnimated(() -> System.currentTimeMillis() > until);
    }

    private static String last(List<String> list) {
        // Throws on an empty list; callers use it only after the list has loaded.
        return list.get(list.size() - 1);
    }

    @Test
    public void withoutAStoreItFindsTheNearestOrTurnsToReservation() {
        // There is no PointName extra and the RentType is empty, so the activity has to choose the
        // store itself from the location held by MyApplication.
        Intent longRent = new Intent(MyApplication.getInstance(), RentActivity.class)
                .putExtra("PriceType", "长租").putExtra("RentType", "");
        // The location is set before launch so the screen reads it when it opens; the store
        // expected below is the one chosen for this position.
        MyApplication.getInstance().setLocation(new LatLng(30.2781, 120.1651));
        RentActivity near = Screens.show(RentActivity.class, longRent);
        TextView store = (TextView) near.findViewById(R.id.tv_point);
        AppTestRule.await(() -> "西湖文化广场店".equals(store.getText().toString()));
        AppTestRule.await(() -> adapter(near).getItemCount() > 1);
        // Page 0 of the view pager is the on-site list, and it stays current when a store is
        // found.
        assertEquals(0, near.viewPager.getCurrentItem());

        // far from every store: the reservation page comes up
        MyApplication.getInstance().setLocation(new LatLng(0, 0));
        // The same intent is reused; only the application's location differs between the two
        // launches.
        RentActivity far = Screens.show(RentActivity.class, longRent);
        AppTestRule.await(() -> far.viewPager.getCurrentItem() == 1);
    }

    @Test
    public void rentingOnTheSpotCreatesTheOrderAndOpensIt() {
        // Logging in before opening the screen lets the rent request go out for this user.
        app.login("13800000000", "abc123");
        RentActivity activity = openOnSite();
        AppTestRule.await(() -> adapter(activity).getData().size() >= 10);
        // the start's loads (resume, page shown) settle first, as before a user taps
        settle();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        // row 1: an e-bike whose deposit (199) the user holds
        String code = adapter(activity).getItem(1).getCode();

        // getChildAt(1) matches adapter item 1 only because the list is still scrolled to the top
        // after loading.
        recycler.getChildAt(1).findViewById(R.id.btn_rent).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda can capture
        // only effectively final locals.
        Intent[] next = new Intent[1];
        AppTestRule.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The stub server's first order for this user is the one the tap just created.
        RentData.Order order = app.server.orders("13800000000").get(0);
        assertEquals("租用中", order.status);
        assertEquals(code, order.bikecode);
        assertEquals(OrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(order.code, next[0].getStringExtra("OrderCode"));
        // the rented bike leaves the list
        AppTestRule.await(() -> !shown(activity).toString().contains(code + "/"));
    }
}
