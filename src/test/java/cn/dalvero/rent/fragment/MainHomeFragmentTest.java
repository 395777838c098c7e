/*
 * Tests MainActivity's home tab, MainHomeFragment, against the server. It covers the banners, the
 * order card in each order state and its buttons, and the rent entries that need a location fix or
 * a permission. It also covers the drawer, the help dialog and the RxBus events that reload parts
 * of the tab. Orders are placed through RentApi before start, so the first load finds them. start
 * keeps the activity and its home fragment in fields that the card, button and dialog helpers
 * read. Started screens are found by draining the shadow's start list. Permission requests are
 * answered through the activity's own dispatch, which lets its next request follow; close tears
 * the activity down after each test.
 */
package cn.dalvero.rent.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvero.rent.AppTestRule;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BarcodeScanActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.activity.VersionInfoActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RxEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.daimajia.slider.library.SliderAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private ActivityController<MainActivity> controller;
    /**
     * Set by start; it stays null if the activity has no MainHomeFragment.
     */
    private MainHomeFragment home;

    /** The home tab's countdown keeps ticking until its view goes, so the screen is closed. */
    @After
    public void close() {
        // Tests that never call start leave controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity as the launcher does and returns its home tab. */
    private MainHomeFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Keeps the last MainHomeFragment in the manager's list.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) {
                home = (MainHomeFragment) f;
            }
        }
        return home;
    }

    /** The seeded user logs in and takes bike A001 (generation 2.0) on site or by reservation. */
    private String placeOrder(String rentType) {
        return placeOrder(rentType, "1000000000000001");
    }

    private String placeOrder(String rentType, String code16) {
        // Login comes before the order so that the request carries the user's token. The order
        // code is written by the subscriber and then awaited.
        app.login("13800000000", "abc123");
        String[] code = new String[1];
        RentApi.getInstance().addOrder(rentType, code16, "时租").subscribe(r -> code[0] = r.getOrdercode());
        AppTestRule.await(() -> code[0] != null);
        return code[0];
    }

    private String cardText(int id) {
        TextView view = (TextView) home.layoutMsgSection.findViewById(id);
        // Returns null while the card lacks this view, so awaitCard keeps waiting instead of
        // failing on a card of another state.
        return view == null ? null : view.getText().toString();
    }

    private void awaitCard(int id, String text) {
        AppTestRule.await(() -> text.equals(cardText(id)));
    }

    private Button button(int id) {
        // Returns null when the current card has no such button.
        return (Button) home.layoutMsgSection.findViewById(id);
    }

    /** Waits for the screen (class name) or the action to be started, skipping other starts. */
    private Intent started(String screenOrAction) {
        Intent[] found = new Intent[1];
        AppTestRule.await(() -> {
            // Starts that don't match are consumed and dropped, so each call sees only starts made
            // after the previous match. An Intent matches by its action or by its component's
            // class name.
            for (Intent i; found[0] == null && (i = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                if (screenOrAction.equals(i.getAction()) || i.getComponent() != null
                        && screenOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent started(Class<?> screen) {
        return started(screen.getName());
    }

    private void awaitToast(String text) {
        AppTestRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown dialog (DialogUtil's layouts) whose message holds the text, once it is there. */
    private Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        // If several shown dialogs match, the last one in the shadow's list is returned; dialogs
        // no longer showing are skipped.
        AppTestRule.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = (TextView) d.findViewById(R.id.tv_message);
                if (d.isShowing() && message != null && message.getText().toString().contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void bannersComeFromTheServerAndALinkedSlideOpensItsPage() {
        start();
        AppTestRule.await(() -> sliderCount() == 2);
        // The slider's adapter is read from its private field so that slides can be counted and
        // clicked.
        SliderAdapter slides = ReflectionHelpers.getField(home.slider, "mSliderAdapter");
        for (int i = 0; i < slides.getCount(); i++) {
            // Only the slide with the first banner's image is clicked, and its page URL must point
            // at the local server's port.
            if (slides.getSliderView(i).getUrl().endsWith("/img/banner1.png")) {
                slides.getSliderView(i).getView().performClick();
            }
        }

        Intent web = started(WebActivity.class);
        assertEquals("http://127.0.0.1:" + AppTestRule.PORT + "/web/activity1.html", web.getStringExtra("url"));
    }

    @Test
    public void loggedOutShowsTheEmptyCard() {
        start();
        // A logged-out tab shows a single child, with no order views and no card background.
        AppTestRule.await(() -> home.layoutMsgSection.getChildCount() == 1);
        assertNull(home.layoutMsgSection.findViewById(R.id.tv_point));
        assertNull(home.layoutMsgSection.getBackground());
    }

    @Test
    public void reservedOrderPickedUpAfterConfirmation() {
        String code = placeOrder("预约");
        start();
        // The reservation card shows an empty reserved time and offers the pickup and find-bike
        // buttons.
        awaitCard(R.id.tv_point, "预约门店：  西湖文化广场店");
        assertEquals("预约车辆： 电动自行车A001", cardText(R.id.tv_order_bike));
        assertEquals("已预约时间：  ", cardText(R.id.tv_time));
        assertEquals("确认取车", button(R.id.btn_top).getText().toString());
        assertEquals("寻车", button(R.id.btn_bottom).getText().toString());

        // Confirming the pickup switches the card to the pickup label and makes the server's order
        // rented. currentOrder keeps the same code.
        button(R.id.btn_top).performClick();
        dialog("您确认要取车吗?").findViewById(R.id.btn_right).performClick();

        awaitToast("取车成功");
        awaitCard(R.id.tv_point, "取车门店： 西湖文化广场店");
        assertEquals("租用中", app.server.orders("13800000000").get(0).status);
        assertEquals(code, home.currentOrder.getCode());
    }

    @Test
    public void cardTapOpensTheOrderDetails() {
        String code = placeOrder("预约");
        start();
        awaitCard(R.id.tv_point, "预约门店：  西湖文化广场店");
        // Tapping the card opens the order details with fragment index 1.
        home.layoutMsgSection.performClick();

        Intent details = started(OrderActivity.class);
        assertEquals(code, details.getStringExtra("OrderCode"));
        assertEquals(1, details.getIntExtra("fragment", 0));
    }

    @Test
    public void rentedOrderPowersOnAndOffAndCallsTheBike() {
        placeOrder("现场");
        start();
        awaitCard(R.id.tv_point, "取车门店： 西湖文化广场店");
        assertEquals("租用车辆： 电动自行车A001", cardText(R.id.tv_order_bike));
        assertEquals("已租用时间： ", cardText(R.id.tv_time));

        // The three buttons send power on, power off and the call command, each answered by its
        // own toast.
        button(R.id.btn_top).performClick();
        awaitToast("电源开启成功啦！");
        button(R.id.btn_center).performClick();
        awaitToast("关闭电源命令发送成功，请检查电源是否已经关闭。");
        button(R.id.btn_bottom).performClick();
        awaitToast("已通知工作人员，请检查电源是否打开。");
    }

    /** Bike A002 is of generation 1.0: it cannot be called, so its button is hidden. */
    @Test
    public void stoppedOrderShowsTheRentTimeAsTextAndAnOldBikeHasNoCallButton() {
        String code = placeOrder("现场", "1000000000000002");
        // Stopping billing fixes the elapsed time, which the card then shows as plain digits after
        // the label.
        app.server.stopBilling(code);
        start();
        AppTestRule.await(() -> cardText(R.id.tv_time) != null && cardText(R.id.tv_time).matches("已租用时间： \\d+"));
        assertEquals("租用车辆： 电动自行车A002", cardText(R.id.tv_order_bike));
        assertEquals("开启电源", button(R.id.btn_top).getText().toString());
        assertEquals("关闭电源", button(R.id.btn_center).getText().toString());
        assertEquals(View.GONE, button(R.id.btn_bottom).getVisibility());
    }

    @Test
    public void unpaidOrderRemindsOnceAndPaysOnThePayScreen() {
        String code = placeOrder("现场");
        app.server.billOrder(code, 5, 0, 0, 0, 0, 0);
        start();
        // A bill of 5 shows on the card. The 24-hour reminder dialog's pay button opens the order
        // screen on fragment 3.
        awaitCard(R.id.tv_cost, "合计费用：  5.0");
        Button payNow = (Button) dialog("请在24小时内完成支付哦").findViewById(R.id.btn_right);
        assertEquals("立即支付", payNow.getText().toString());
        payNow.performClick();
        Intent pay = started(OrderActivity.class);
        assertEquals(code, pay.getStringExtra("OrderCode"));
        assertEquals(3, pay.getIntExtra("fragment", 0));

        // After a refresh the reminder must not return. The shown dialogs are cleared, and after
        // paying from the card's button, no shown dialog mentions the 24 hours.
        home.onRefresh();
        AppTestRule.await(() -> !home.layoutRefresh.isRefreshing());
        ShadowDialog.reset();
        home.layoutMsgSection.findViewById(R.id.btn_pay).performClick();
        assertEquals(3, started(OrderActivity.class).getIntExtra("fragment", 0));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertEquals(false, ((TextView) d.findViewById(R.id.tv_message)).getText().toString().contains("24小时"));
        }
    }

    @Test
    public void owingOrderShowsTheDebt() {
        String code = placeOrder("现场");
        app.server.billOrder(code, 5, 0, 0, 0, 2, 0);
        start();
        // The expected 3.0 is the 5 billed less the 2 given as the fifth amount.
        awaitCard(R.id.tv_cost, "剩余欠款：  3.0");
        home.layoutMsgSection.findViewById(R.id.btn_pay).performClick();
        Intent pay = started(OrderActivity.class);
        assertEquals(code, pay.getStringExtra("OrderCode"));
        assertEquals(3, pay.getIntExtra("fragment", 0));
    }

    @Test
    public void returnedBikeWaitsForTheQuote() {
        String code = placeOrder("现场");
        app.server.returnBike(code);
        start();
        // Returning the bike on the server leaves the order waiting for staff to quote a price.
        awaitCard(R.id.tv_noconfirm, "还车成功！请等待工作人员报价。");
    }

    @Test
    public void hourlyRentOpensTheNearestStoresOnSiteRent() {
        // This location is at the seeded store, so hourly rent opens the on-site rent screen for
        // that store directly.
        MyApplication.getInstance().setLocation(new LatLng(30.279, 120.166));
        start();
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();

        RentActivity screen = Robolectric.buildActivity(RentActivity.class, started(RentActivity.class)).setup().get();
        assertEquals("现场租车", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        AppTestRule.await(() -> screen.findViewById(R.id.tv_point) != null);
        assertEquals("西湖文化广场店", ((TextView) screen.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void noStoreNearOffersScanningOrTheNearTab() {
        // A location far from any store makes the entry show the no-store dialog. Its right button
        // opens MainActivity on tab 1.
        MyApplication.getInstance().setLocation(new LatLng(39.9, 116.4));
        start();
        home.getView().findViewById(R.id.llyt_operate1).performClick();

        dialog("系统未检测到您所在的租车店哦！").findViewById(R.id.btn_right).performClick();
        Intent near = started(MainActivity.class);
        assertEquals(1, near.getIntExtra("checkwhich", 0));
    }

    @Test
    public void helpDialogDialsTheServersNumber() {
        start();
        // The help number comes from the server and must be loaded before the dialog opens. The
        // dial Intent uses it with the dashes removed.
        AppTestRule.await(() -> "400-000-0000".equals(MyApplication.getInstance().getHelpNum()));
        home.getView().findViewById(R.id.tv_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        dialog.findViewById(R.id.btn_phone).performClick();

        Intent dial = started(Intent.ACTION_DIAL);
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void eventsClearTheCardReloadTheOrderAndTheBanners() {
        placeOrder("预约");
        // the start asks for the order twice (resume, first layout): both answers are in before
        // the event, so a late one cannot fill the card again
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // Every io-scheduled task is held in a list instead of running. The loop below then runs
        // the held tasks and idles the looper until none is left and the card is filled. The hook
        // is reset in finally so that later code gets the normal io scheduler.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        try {
            start();
            AppTestRule.await(() -> {
                while (!held.isEmpty()) {
                    held.remove(0).run();
                }
                ShadowLooper.idleMainLooper();
                return held.isEmpty() && "预约门店：  西湖文化广场店".equals(cardText(R.id.tv_point));
            });
        } finally {
            RxJavaHooks.reset();
        }

        // A login-expiry event empties the card, and an order-changed event loads it again. A
        // banner-changed event refetches the banners, which number three after the one added.
        RxBus.getInstance().post(new RxEvent("rx_event_login_expire", null));
        AppTestRule.await(() -> home.layoutMsgSection.findViewById(R.id.tv_point) == null);

        RxBus.getInstance().post(new RxEvent("rx_event_order_data_changed", null));
        awaitCard(R.id.tv_point, "预约门店：  西湖文化广场店");

        app.server.addBanner("/img/banner3.png", "");
        RxBus.getInstance().post(new RxEvent("rx_event_banner_changed", null));
        AppTestRule.await(() -> sliderCount() == 3);
    }

    private int sliderCount() {
        SliderAdapter slides = ReflectionHelpers.getField(home.slider, "mSliderAdapter");
        return slides.getCount();
    }


    @Test
    public void noStoreDialogCanScanABikeInstead() {
        MyApplication.getInstance().setLocation(new LatLng(39.9, 116.4));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start();
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();
        dialog("系统未检测到您所在的租车店哦！").findViewById(R.id.btn_left).performClick();
        // The camera permission is granted first. The dialog's left button then starts the scanner
        // with the hourly price type.
        assertEquals("时租", started(BarcodeScanActivity.class).getStringExtra("PriceType"));
    }

    @Test
    public void longRentAndReservationOpenTheirRentScreens() {
        start();
        home.getView().findViewById(R.id.llyt_operate2).performClick();
        Intent longRent = started(RentActivity.class);
        assertEquals("长租", longRent.getStringExtra("PriceType"));

        AppTestRule.await(() -> true);
        home.getView().findViewById(R.id.iv_rent_order).performClick();
        Intent reserve = started(RentActivity.class);
        assertEquals("时租", reserve.getStringExtra("PriceType"));
        assertEquals("预约", reserve.getStringExtra("RentType"));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        start();
        home.navView.getMenu().performIdentifierAction(R.id.nav_rent_flow, 0);
        Intent web = started(WebActivity.class);
        assertEquals("http://portal.example/rent/front/procedure.html", web.getStringExtra("url"));
        assertEquals("租车流程", web.getStringExtra("title"));
        // The drawer item opens its web page and is not left checked. The update item opens
        // VersionInfoActivity.
        assertEquals(false, home.navView.getMenu().findItem(R.id.nav_rent_flow).isChecked());

        home.navView.getMenu().performIdentifierAction(R.id.nav_update, 0);
        started(VersionInfoActivity.class);
    }

    /**
     * Without a fix, the tab asks for location; once granted, the first fix opens the store. The
     * launch's own request was refused first (one request is asked at a time).
     */
    @Test
    public void grantedLocationFindsTheStoreFromTheFirstFix() {
        start();
        // MainActivity's request at launch is denied, so tapping hourly rent finds no fix and
        // shows the locating dialog.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();
        assertEquals(true, home.locatingDialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // After the grant, exactly one location listener is registered with the system
        // LocationManager.
        assertEquals(1, shadowOf(manager).getRequestLocationUpdateListeners().size());

        // AMap's answer to MainActivity, the location listener that startLocation registered.
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.279);
        fix.setLongitude(120.166);
        // The fix is passed straight to the activity's listener method. The store it lies in is
        // opened and the locating dialog closes.
        controller.get().onLocationChanged(fix);

        assertEquals("西湖文化广场店", started(RentActivity.class).getStringExtra("PointName"));
        assertEquals(false, home.locatingDialog.isShowing());
    }

    /** Daily, then hourly rent before any fix: the fix opens hourly rent, and later fixes open nothing. */
    @Test
    public void theLastRentTypeTappedWaitsForTheFixAlone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        start();
        // Daily rent is tapped first and hourly rent second. Only the latest tap waits for the
        // fix, so the fix opens hourly rent.
        home.getView().findViewById(R.id.llyt_operate1).performClick();
        AppTestRule.await(() -> true);
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.279);
        fix.setLongitude(120.166);
        controller.get().onLocationChanged(fix);
        assertEquals("时租", started(RentActivity.class).getStringExtra("PriceType"));

        // With a fix now known, daily rent opens at once. A second fix must then start nothing
        // over the next two seconds.
        home.getView().findViewById(R.id.llyt_operate1).performClick();
        assertEquals("日租", started(RentActivity.class).getStringExtra("PriceType"));
        controller.get().onLocationChanged(fix);
        long end = System.currentTimeMillis() + 2000;
        AppTestRule.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** The rent timer ticks on the pool, so the app's other background tasks still run. */
    @Test
    public void rentTimerLeavesOtherBackgroundTasksRunning() throws InterruptedException {
        placeOrder("现场");
        start();
        awaitCard(R.id.tv_point, "取车门店： 西湖文化广场店");
        // The latch must count down within 5 seconds. AsyncTask.execute runs tasks one at a time,
        // so a timer occupying that queue would hold this task back.
        CountDownLatch done = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                done.countDown();
                return null;
            }
        }.execute();
        assertEquals(true, done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void deniedLocationClosesTheLocatingDialogAndSaysSo() {
        start();
        // The request at launch is denied, then the tab's own request too. The tab must then show
        // its toast and close the locating dialog.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        ShadowToast.reset();
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        awaitToast("请开启定位权限");
        assertEquals(false, home.locatingDialog.isShowing());
    }

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Request code of the last request answered, so the next call waits for a newer request.
     */
    private int answered;

    /** Answers the latest permission request not answered yet: MainActivity's at launch, then the tab's. */
    private void answerPermissionRequest(int result) {
        // Waits for a request whose code differs from the one answered last.
        AppTestRule.await(() -> shadowOf(controller.get()).getLastRequestedPermission() != null
                && shadowOf(controller.get()).getLastRequestedPermission().requestCode != answered);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        answered = request.requestCode;
        // As the system answers: the activity's own dispatch, which also lets the next request be asked.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        // Invoking Activity's private dispatch with the extras the system uses delivers the answer
        // through the activity's normal path. Both result slots carry the same answer.
        ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void failedPowerCommandOffersARetry() {
        String code = placeOrder("现场");
        start();
        awaitCard(R.id.tv_point, "取车门店： 西湖文化广场店");
        // Returning the bike on the server makes the power command fail. The retry button sends it
        // again, and that failure opens a new dialog instance.
        app.server.returnBike(code);
        button(R.id.btn_top).performClick();
        Dialog failed = dialog("操作失败，请重试一次哦");
        failed.findViewById(R.id.btn_right).performClick();
        AppTestRule.await(() -> dialog("操作失败，请重试一次哦") != failed);
    }

    @Test
    public void failedPickupReloadsTheOrder() {
        String code = placeOrder("预约");
        start();
        awaitCard(R.id.tv_point, "预约门店：  西湖文化广场店");
        boolean[] cancelled = new boolean[1];
        // Cancelling the order on the server makes the confirmed pickup fail. The tab reloads,
        // finds no order, empties the card and clears currentOrder.
        RentApi.getInstance().cancelOrder(code).subscribe(ok -> cancelled[0] = true);
        AppTestRule.await(() -> cancelled[0]);
        button(R.id.btn_top).performClick();
        dialog("您确认要取车吗?").findViewById(R.id.btn_right).performClick();
        AppTestRule.await(() -> home.layoutMsgSection.findViewById(R.id.tv_point) == null);
        assertNull(home.currentOrder);
    }

    @Test
    public void offlineHourlyRentSaysThereIsNoNetwork() {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the entry shows a toast at once and never creates the locating
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.getView().findViewById(R.id.llyt_rent_locale).performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertNull(home.locatingDialog);
    }
}
