/*
 * Robolectric tests for the near tab of MainActivity, which holds a store list and a map as child
 * fragments tagged with their class names. Places are fed to the ShadowPlaceGeocoder before each
 * test and cleared after it. openNearTab builds the activity, and screen finds a child fragment's
 * view, which the other helpers search. openMap waits for the list before switching, then for all
 * three store markers. Markers are read as map child views tagged with a Marker, and offCentre
 * measures how far a marker sits from the map's middle.
 */
package cn.dalvero.rent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.PointActivity;
import cn.dalvero.rent.activity.RentActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The near tab: the store list of a city and the stores on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaceGeocoder.class)
public class NearTabTest {
    /**
     * Supplies the stub server; stopping it simulates an unreachable backend.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Kept so tests can drive the activity lifecycle (pause, resume, destroy) after setup.
     */
    private ActivityController<MainActivity> controller;
    private FragmentActivity activity;

    @Before
    public void places() {
        // The geocoder shadow is static, so these places are registered before each test and
        // removed in noPlaces to keep them out of the next test.
        ShadowPlaceGeocoder.put("杭州", 30.2741, 120.1551);
        ShadowPlaceGeocoder.put("上海", 31.2304, 121.4737);
    }

    @After
    public void noPlaces() {
        ShadowPlaceGeocoder.clear();
    }

    private void openNearTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.radio_near).performClick();
        // Lets the fragment switch posted by the tab click finish before any child fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
    }

    /** The view of the near tab's child screen of that type (list or map). */
    private View screen(Class<? extends Fragment> type) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainNearFragment) {
                // Children are found by the tag equal to their class name; a missing child or one
                // without a view yields null.
                Fragment child = tab.getChildFragmentManager().findFragmentByTag(type.getName());
                return child == null ? null : child.getView();
            }
        }
        return null;
    }

    private RecyclerView storeRows() {
        // Throws a NullPointerException when the list screen is absent, so callers that may run
        // before it exists check for null first.
        return (RecyclerView) screen(NearPointListFragment.class).findViewById(R.id.recycler_point);
    }

    private ViewGroup openMap() {
        // Switching to the map before the list has rows would make the marker wait below start
        // from an unloaded state.
        AppTestRule.await(() -> storeRows().getChildCount() > 0);
        screen(NearPointListFragment.class).findViewById(R.id.tv_map).performClick();
        ShadowLooper.idleMainLooper();
        final ViewGroup map = (ViewGroup) screen(NearMapFragment.class).findViewById(R.id.map);
        // Three is every store in the stub data: two in 杭州 and one in 上海.
        AppTestRule.await(() -> markers(map).size() == 3);
        return map;
    }

    private AppCompatSpinner mapCities() {
        return (AppCompatSpinner) screen(NearMapFragment.class).findViewById(R.id.spinner_city);
    }

    /** The device finds itself there. */
    private static void locate(double latitude, double longitude) {
        // A GPS fix with accuracy and the current time, delivered through the LocationManager
        // shadow as if the device had reported it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * Only direct children tagged with a Marker count, so the info window and other overlays on
     * the map are skipped.
     */
    private static List<View> markers(ViewGroup map) {
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                markers.add(map.getChildAt(i));
            }
        }
        return markers;
    }

    /**
     * Markers are matched by content description; this returns null when no marker carries the
     * store name.
     */
    private static View marker(ViewGroup map, String store) {
        for (View marker : markers(map)) {
            if (store.contentEquals(marker.getContentDescription())) {
                return marker;
            }
        }
        return null;
    }

    /** How far in pixels a store's marker sits from the middle of the map. */
    private static int offCentre(ViewGroup map, String store) {
        // Takes the larger of the horizontal and vertical distances between centres, using integer
        // halves. Example: a marker with left 100 and width 20 has its centre at 110, and a map
        // 200 wide has its middle at 100, giving 10; a top of 50 with height 10 against a map 100
        // high gives 5; the result is 10.
        View marker = marker(map, store);
        return Math.max(Math.abs(marker.getLeft() + marker.getWidth() / 2 - map.getWidth() / 2),
                Math.abs(marker.getTop() + marker.getHeight() / 2 - map.getHeight() / 2));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheChosenCitysStoresNearestFirst() {
        // The location set before opening decides the order, and the test expects 滨江星光店 ahead of
        // 西湖文化广场店.
        MyApplication.getInstance().setLocation(new LatLng(30.21, 120.21));
        openNearTab();
        AppTestRule.await(() -> storeRows().getChildCount() == 2);
        AppCompatSpinner cities = (AppCompatSpinner) screen(NearPointListFragment.class).findViewById(R.id.spinner_city);
        assertEquals("杭州", cities.getSelectedItem());
        assertEquals("滨江星光店", text(storeRows().getChildAt(0), R.id.tv_pointname));
        assertEquals("西湖文化广场店", text(storeRows().getChildAt(1), R.id.tv_pointname));

        // Index 1 is the spinner's second city, 上海, which has a single store.
        cities.setSelection(1);
        AppTestRule.await(() -> storeRows().getChildCount() == 1
                && text(storeRows().getChildAt(0), R.id.tv_pointname).equals("人民广场店"));
        assertEquals("上海市黄浦区人民大道3号", text(storeRows().getChildAt(0), R.id.tv_address));
    }

    @Test
    public void theFirstLocatedCityShowsItsStores() {
        // Permissions are granted before the tab opens, yet the list first shows 杭州's two stores;
        // only the fix near 上海's registered place switches it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openNearTab();
        AppTestRule.await(() -> storeRows().getChildCount() == 2);
        locate(31.22, 121.46);
        AppTestRule.await(() -> storeRows().getChildCount() == 1
                && text(storeRows().getChildAt(0), R.id.tv_pointname).equals("人民广场店"));
    }

    @Test
    public void tappingAStoreOpensItsDetails() {
        MyApplication.getInstance().setLocation(new LatLng(30.278, 120.165));
        openNearTab();
        AppTestRule.await(() -> storeRows().getChildCount() == 2);
        storeRows().getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), next.getComponent().getClassName());
        // The started PointActivity must carry the tapped store's code under "pointcode".
        assertEquals("HZ001", next.getStringExtra("pointcode"));
    }

    @Test
    public void offlineListShowsTheNetworkErrorWithRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tab treat the device as offline before any request is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        openNearTab();
        View list = screen(NearPointListFragment.class);
        assertEquals("当前网络不可用", text(list, R.id.textView1));
        assertEquals("重新加载", text(list, R.id.tv_retry));
        // In the offline state the list view is not present at all, not merely empty.
        assertNull(list.findViewById(R.id.recycler_point));
    }

    @Test
    public void unreachableServerStopsTheSpinnerAndOffersARetry() {
        app.server.stop();
        openNearTab();
        View list = screen(NearPointListFragment.class);
        // A height above zero means the retry view has been laid out, not just inflated.
        AppTestRule.await(() -> list.findViewById(R.id.tv_retry) != null && list.findViewById(R.id.tv_retry).getHeight() > 0);
        assertEquals("网络连接失败，请检查网络", text(list, R.id.textView1));
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainNearFragment) {
                NearPointListFragment stores = (NearPointListFragment) tab.getChildFragmentManager().findFragmentByTag(NearPointListFragment.class.getName());
                // The pull-to-refresh spinner must be stopped once the request fails.
                assertEquals(false, stores.layoutRefresh.isRefreshing());
            }
        }
    }

    /** Closed while the city's place is still being looked up: the late answer does no harm. */
    @Test
    public void closingTheScreenDestroysTheMap() {
        openNearTab();
        ViewGroup map = openMap();
        // The map view is expected to record its destruction in a private field named "destroyed",
        // read here by reflection.
        controller.pause().stop().destroy();
        assertEquals(true, ReflectionHelpers.getField(map, "destroyed"));
        long end = System.currentTimeMillis() + 1000;
        // Lets a full second pass after destroy so any late geocoder answer arrives on a destroyed
        // screen; the test passes as long as nothing fails meanwhile.
        AppTestRule.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void mapAndListSwitchBothWays() {
        openNearTab();
        openMap();
        assertEquals(View.GONE, screen(NearPointListFragment.class).getVisibility());

        screen(NearMapFragment.class).findViewById(R.id.tv_point).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen(NearMapFragment.class).getVisibility());
        assertEquals(View.VISIBLE, screen(NearPointListFragment.class).getVisibility());
        // The null check guards the list lookup while the list view is being shown again.
        AppTestRule.await(() -> storeRows() != null && storeRows().getChildCount() == 2);
    }

    @Test
    public void mapHoldsOneMarkerPerStoreAlsoAfterAReload() {
        openNearTab();
        final ViewGroup map = openMap();
        final View before = marker(map, "人民广场店");

        // Pause and resume reload the stores. The old marker view must leave the map and the count
        // must return to three. The looper is then idled and the count checked again, so no second
        // batch is added later.
        controller.pause().resume();
        AppTestRule.await(() -> before.getParent() == null && markers(map).size() == 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, markers(map).size());
    }

    @Test
    public void firstLocationFixSelectsItsCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openNearTab();
        openMap();
        // Without a location fix the map's city spinner starts on 杭州.
        AppTestRule.await(() -> "杭州".equals(mapCities().getSelectedItem()));

        locate(31.22, 121.46);
        AppTestRule.await(() -> "上海".equals(mapCities().getSelectedItem()));
    }

    @Test
    public void cityChoiceCentresTheMapOnTheGeocodedPlace() {
        openNearTab();
        final ViewGroup map = openMap();
        // the first city, Hangzhou, is centred first: 西湖文化广场店 lies close to its middle
        AppTestRule.await(() -> offCentre(map, "西湖文化广场店") < 60);
        // Index 1 selects 上海 on the map's own city spinner.
        mapCities().setSelection(1);
        // Shanghai geocodes to the spot of the store 人民广场店, so its marker comes to the middle.
        AppTestRule.await(() -> offCentre(map, "人民广场店") <= 1);
    }

    @Test
    public void markerWindowNavigatesAndRentsAtThatStore() {
        openNearTab();
        ViewGroup map = openMap();
        marker(map, "人民广场店").performClick();
        assertEquals("人民广场店", text(map, R.id.tv_pointname));
        assertEquals("地址:上海市黄浦区人民大道3号", text(map, R.id.tv_address));

        map.findViewById(R.id.btn_navigate).performClick();
        // With no map app installed in the test environment, the navigate button shows this toast
        // instead of starting one.
        assertEquals("请先安装百度地图或高德地图", ShadowToast.getTextOfLatestToast());

        map.findViewById(R.id.btn_rent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentActivity.class.getName(), next.getComponent().getClassName());
        // The rent screen receives the store's city and name along with the fixed rent options
        // expected here.
        assertEquals("上海", next.getStringExtra("City"));
        assertEquals("人民广场店", next.getStringExtra("PointName"));
        assertEquals("时租", next.getStringExtra("PriceType"));
        assertEquals("预约", next.getStringExtra("RentType"));
    }

    @Test
    public void markerWindowOpensTheStoreAndAMapTapHidesIt() {
        openNearTab();
        ViewGroup map = openMap();
        marker(map, "人民广场店").performClick();
        ((View) map.findViewById(R.id.tv_pointname).getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SH001", next.getStringExtra("pointcode"));

        // A tap on the map itself removes the info window, so its rent button can no longer be
        // found.
        map.performClick();
        assertNull(map.findViewById(R.id.btn_rent));
    }
}
