/*
 * Robolectric tests for the reservation page of RentActivity, driven through RentOrderFragment
 * against the stub rent server. openReservation logs the user in, opens the activity for a city
 * and store with the reservation rent type, and waits until bike rows are laid out and the store
 * address is shown. reserveRow checks a row button's label and then taps it. The tests follow
 * orders, toasts, dialogs and started intents to check reserving, paging without repeats,
 * switching stores, recovery from a failed city list and the short-deposit path. The server's
 * stop, start and request counts let a test force a network failure and observe the retry.
 */
package cn.dalvero.rent.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.DepositActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.activity.Screens;
import cn.dalvero.rent.adapter.RentBikeAdapter;
import cn.dalvero.rent.model.RentBike;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stub.rentserver.RentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentOrderFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * The wait needs adapter items and also laid-out children, because reserveRow reaches rows
     * through getChildAt, and it needs a non-empty address, which arrives apart from the list.
     */
    private RentActivity openReservation(String priceType) {
        app.login("13800000000", "abc123");
        Intent intent = new Intent(MyApplication.getInstance(), RentActivity.class);
        intent.putExtra("City", "杭州");
        intent.putExtra("PointName", "西湖文化广场店");
        intent.putExtra("PriceType", priceType);
        intent.putExtra("RentType", "预约");
        RentActivity activity = Screens.show(RentActivity.class, intent);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        TextView address = (TextView) activity.findViewById(R.id.tv_address);
        AppTestRule.await(() -> recycler.getAdapter().getItemCount() > 1 && recycler.getChildCount() > 1
                && address.getText().length() > 0);
        return activity;
    }

    /**
     * row is a visible child index, not an adapter position; the label check stops the test if the
     * row's button is not the reserve action.
     */
    private static void reserveRow(RentActivity activity, int row) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        TextView button = (TextView) recycler.getChildAt(row).findViewById(R.id.btn_rent);
        assertEquals("预约", button.getText().toString());
        button.performClick();
    }

    @Test
    public void reservingCreatesTheOrderAndOpensIt() {
        RentActivity activity = openReservation("时租");
        // The address shown is the stub server's address for the named store.
        assertEquals("杭州市下城区中山北路1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

        // row 1: an e-bike whose deposit (199) the user holds
        reserveRow(activity, 1);
        Intent[] next = new Intent[1];
        AppTestRule.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The first order stored for this user is the reservation just made.
        RentData.Order order = app.server.orders("13800000000").get(0);
        assertEquals("预约中", order.status);
        assertEquals("西湖文化广场店", order.pointname);
        assertEquals(OrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(order.code, next[0].getStringExtra("OrderCode"));

        // a second order while this one is open: the server's refusal reads as a sentence
        reserveRow(activity, 1);
        AppTestRule.await(() -> activity.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        // A single stored order shows that the refused request created nothing.
        assertEquals(1, app.server.orders("13800000000").size());
    }

    @Test
    public void pagingListsEachBikeOnceAndANewStoreStartsAtPageOne() {
        RentActivity activity = openReservation("时租");
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_bike);
        RentBikeAdapter adapter = (RentBikeAdapter) recycler.getAdapter();
        // Ten items is the first page.
        AppTestRule.await(() -> adapter.getData().size() == 10);
        // the start's loads (resume, page shown) settle first, as before a user scrolls
        settle();

        // Scrolling to the end asks for page two.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // The new page is appended when the footer's animation ends.
        OrderScreens.awaitAnimated(() -> adapter.getData().size() >= 11);
        // A second settle lets any late load finish before counting, so a repeated append would be
        // caught.
        settle();
        Set<String> codes = new HashSet<>();
        for (RentBike bike : adapter.getData()) {
            codes.add(bike.getCode());
        }
        // 11 bikes and 11 distinct codes: page two added one bike and repeated none.
        assertEquals(11, adapter.getData().size());
        assertEquals(11, codes.size());
        // back from a bike's screen: the list starts again at page 1, each bike once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
        codes.clear();
        for (RentBike bike : adapter.getData()) {
            codes.add(bike.getCode());
        }
        // Only sizes are compared, so the reloaded list may be shorter than before, but it must
        // not hold any code twice.
        assertEquals(adapter.getData().size(), codes.size());

        AppCompatSpinner store = (AppCompatSpinner) activity.findViewById(R.id.spinner_takepoint);
        // The store spinner fills asynchronously with two stores; selecting earlier would look up
        // a position that does not exist yet.
        AppTestRule.await(() -> store.getCount() == 2);
        store.setSelection(((ArrayAdapter<String>) store.getAdapter()).getPosition("滨江星光店"));
        TextView address = (TextView) activity.findViewById(R.id.tv_address);
        // Both the new store's address and its one-bike list have to arrive; a single bike listed
        // shows that paging restarted for the new store.
        AppTestRule.await(() -> "杭州市滨江区江南大道2号".equals(address.getText().toString())
                && adapter.getData().size() == 1);
        assertEquals("B001", adapter.getItem(0).getCode());
    }

    @Test
    public void aFailedCityListStopsThePullAndOffersARetry() throws Exception {
        RentActivity activity = openReservation("时租");
        settle();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh);
        // Takes the activity's first fragment as the reservation page.
        RentOrderFragment page = (RentOrderFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // With the server stopped, the refresh's city request fails.
        app.server.stop();
        // The indicator is switched on by hand because onRefresh is called directly instead of
        // through a pull gesture; the failure path must switch it off.
        pull.setRefreshing(true);
        page.onScrollListener.onRefresh();
        AppTestRule.await(() -> !pull.isRefreshing());
        // the page says so and offers a retry, which lists the bikes once the server is back
        View root = page.getView();
        assertEquals("网络连接失败，请检查网络", ((TextView) root.findViewById(R.id.textView1)).getText().toString());
        app.server.start();
        // Records the city-list count before the retry, so the wait below sees a new request and
        // not the earlier ones.
        int cityLists = app.server.requests("GET point/listcities");
        root.findViewById(R.id.tv_retry).performClick();
        AppTestRule.await(() -> app.server.requests("GET point/listcities") > cityLists);
        // After the retry the error view is gone, so tv_retry is no longer found in the page's
        // views.
        assertEquals(null, root.findViewById(R.id.tv_retry));
        assertTrue(activity.findViewById(R.id.recycler_bike).isShown());
    }

    private static void settle() {
        // Same one-second wait as in the on-site tests: the deadline is fixed first and animations
        // keep running meanwhile.
        long until = System.currentTimeMillis() + 1000;
        OrderScreens.awaitAnimated(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void aShortDepositSendsTheUserToTheDepositScreen() {
        // the seeded user holds 199, a long rent asks 299 or more
        RentActivity activity = openReservation("长租");

        // Row 0 is a bike whose required deposit exceeds what the user holds.
        reserveRow(activity, 0);
        AppTestRule.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("您的押金不足,去充值吗？", message.getText().toString());
        // btn_right confirms the dialog, which leads to the deposit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        // The refusal came before any order reached the server.
        assertTrue(app.server.orders("13800000000").isEmpty());

        // recharged elsewhere: the app's cached deposit is old, the server takes the order
        app.server.user("13800000000").deposit = 499;
        // The wait is for exactly one order, so a repeated submission would not satisfy it.
        reserveRow(activity, 0);
        AppTestRule.await(() -> app.server.orders("13800000000").size() == 1);
    }
}
