/*
 * Drives the home tab of the rental app: a navigation drawer of help pages, a banner slider, rent
 * entry buttons and a message section that mirrors the user's unfinished order. refreshData is the
 * common entry from creation, resume, pull-to-refresh, tab visibility and network changes; it
 * loads the order through RentApi, stores it in currentOrder and redraws the section through
 * showOrderStatus, which inflates one layout per status and may start a per-second elapsed-time
 * counter. The on-site rent buttons go through queryNearestPoint, which either asks the server for
 * the nearest point at once or first waits for a location fix published on RxBus. Each RentApi
 * call and RxBus subscription is composed with bindToLifecycle, and the counter task is cancelled
 * whenever the section is cleared or the view is destroyed.
 */
package cn.dalvero.rent.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BarcodeScanActivity;
import cn.dalvero.rent.activity.FeedBackActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.OrderActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.activity.VersionInfoActivity;
import cn.dalvero.rent.activity.WebActivity;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.BannerImg;
import cn.dalvero.rent.model.Order;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.model.RxEvent;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Serves as its own drawer item listener and pull-to-refresh listener; both are registered in
 * setupDrawer and setupRefresh.
 */
public class MainHomeFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.drawer_home)
    DrawerLayout drawerHome;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.nav_view)
    NavigationView navView;
    @Bind(R.id.slider)
    SliderLayout slider;
    @Bind(R.id.layout_refresh)
    VerticalSwipeRefreshLayout layoutRefresh;
    /**
     * Built lazily on the first location wait and reused for every later one; cancelling it by a
     * touch outside marks the location as handled.
     */
    ProgressDialog locatingDialog;
    @Bind(R.id.rlyt_dynamic_message)
    RelativeLayout layoutMsgSection;
    /**
     * Points at the counter view inside whichever layout is drawn now; the background task reads
     * this field on every tick, so a redraw retargets a running task to the new view.
     */
    CountdownView countdownView;
    /**
     * At most one counter task exists; null means none is running, and startCountdown only creates
     * a task while this is null.
     */
    private AsyncTask<Void, Long, Void> countdownTask;
    /**
     * True only between onCreateView and onDestroyView, so setUserVisibleHint never refreshes
     * through unbound views.
     */
    private boolean viewCreated = false;
    /**
     * Last order returned by the server, or null when logged out; the button handlers read it at
     * click time, not when they were attached.
     */
    Order currentOrder;
    /**
     * Set once the unpaid reminder has been shown; nothing here resets it, so the reminder appears
     * at most once per fragment instance.
     */
    private boolean payReminderShown = false;
    /**
     * True once a location fix has been consumed or the locating dialog was cancelled; while true,
     * further fixes do not query the nearest point again.
     */
    boolean locationHandled = false;
    /**
     * The pending wait for a location fix; kept so a newer request can end the older wait.
     */
    private Subscription locationSubscription;

    /**
     * Counts up, not down: the task starts at duration and adds 1000 ms per tick, for example
     * 90000 ms shows first, then 91000 ms one second later. When a task already runs, only the
     * view is swapped and the old elapsed value keeps going, so a new duration takes effect only
     * after clearMessageSection has nulled the task.
     */
    private void startCountdown(final long duration, View parent) {
        countdownView = (CountdownView) parent.findViewById(R.id.cdv_time_content);
        countdownView.stop();
        if (countdownTask == null) {
            // The task loops until cancelled, so it runs on the thread pool; on the default serial
            // executor it would block every later AsyncTask in the process.
            countdownTask = new AsyncTask<Void, Long, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    long elapsed = duration;
                    // cancel(true) both sets the cancelled flag and interrupts the sleep, and the
                    // catch below leaves the loop at once.
                    while (!isCancelled()) {
                        // publishProgress hands the value to onProgressUpdate on the main thread,
                        // where the view may be touched.
                        publishProgress(elapsed);
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            break;
                        }
                        elapsed += 1000L;
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(Long... values) {
                    // The field can point at a view from a layout that was already removed; the
                    // null check only covers the case where no layout was ever drawn.
                    if (countdownView != null) {
                        countdownView.updateShow(values[0]);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Needs network first; it clears locationHandled so the next fix is used, then queries with
     * its own rent type name.
     */
    @OnClick(R.id.llyt_operate1)
    public void dayAndnightClick(){
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showCenter(getString(R.string.error_no_available_net));
        } else {
            locationHandled = false;
            queryNearestPoint("日租");
        }
    }

    /**
     * With a known location, opens the nearest point's on-site rent with this rent type, or the
     * no-store dialog when there is no point or the server refuses. Without one, it shows a
     * progress dialog, asks for location permissions and waits for the next AMapLocation event
     * before retrying. Other request errors only close the locating dialog.
     */
    void queryNearestPoint(final String rentTypeName) {
        // The location comes from the application-wide cache; null means no fix has been stored
        // yet, which sends the call into the wait branch below.
        LatLng userLoc = MyApplication.getInstance().getLocation();
        if (userLoc != null) {
            Logger.logCaller("getNearestPoint onstart");
            RentApi.getInstance().fetchNearestPoint(userLoc.latitude, userLoc.longitude)
                    .compose(bindToLifecycle()).subscribe(new Subscriber<RentPoint>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // The dialog is showing when this request follows a location wait, and is
                    // closed on both outcomes.
                    if (locatingDialog != null) {
                        locatingDialog.dismiss();
                    }
                    if (throwable instanceof ApiException) {
                        showNoStoreDialog(rentTypeName);
                    }
                }

                @Override
                public void onNext(RentPoint nearestPoint) {
                    if (locatingDialog != null) {
                        locatingDialog.dismiss();
                    }
                    if (nearestPoint != null) {
                        // Opens the rent screen with an empty first argument, the point's name,
                        // the chosen rent type and the on-site mode string.
                        RentActivity.start(getContext(), "", nearestPoint.getName(),
                                rentTypeName, "现场");
                    } else {
                        showNoStoreDialog(rentTypeName);
                    }
                }
            });
        } else {
            // Created once; later waits call show() on the same dialog, so the cancel listener is
            // attached only once.
            if (locatingDialog == null) {
                locatingDialog = ProgressDialog.show(getContext(), "", "正在解析您所在的网点...");
                locatingDialog.setProgressStyle(R.style.AppTheme);
                locatingDialog.setCanceledOnTouchOutside(true);
                locatingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        locationHandled = true;
                    }
                });
            }
            locatingDialog.show();
            // Reset after showing the dialog, so a fix is used even when an earlier wait had been
            // cancelled.
            locationHandled = false;
            RxPermissions permissions = RxPermissions.getInstance(getContext());
            if (!permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Asks for fine and coarse location together; RxPermissions emits a single value
                // that is true only when all requested permissions are granted.
                RxPermissions.getInstance(getContext()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A denied permission closes the dialog; the RxBus subscription below stays
                        // active until a fix, a new request or the lifecycle's end. A granted one
                        // starts locating.
                        if (!granted && locatingDialog != null) {
                            locatingDialog.dismiss();
                            ToastUtils.showCenter("请开启定位权限");
                        } else if (granted) {
                            ((MainActivity) getActivity()).startLocation();
                        }
                    }
                });
            }
            // Only the latest request waits for a fix, so an earlier tap's rent type is not used.
            if (locationSubscription != null) {
                // Ending the older wait prevents a fix from firing two queries with two different
                // rent types.
                locationSubscription.unsubscribe();
            }
            // Fixes are handed over one second late on the main thread; onNext then re-enters
            // queryNearestPoint, which reads the location from MyApplication rather than from the
            // event itself.
            locationSubscription = RxBus.getInstance().observe(AMapLocation.class).compose(bindToLifecycle()).delay(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AMapLocation>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(AMapLocation aMapLocation) {
                            if (locatingDialog != null) {
                                locatingDialog.dismiss();
                            }
                            // only the first location after a request is used
                            if (!locationHandled) {
                                locationHandled = true;
                                // Recursive call: with a cached location it now takes the server
                                // branch; the field is set first so a fix arriving during this
                                // call is ignored.
                                queryNearestPoint(rentTypeName);
                            }
                            // Later fixes (one every 2 s) must not reopen the rent screen.
                            unsubscribe();
                        }
                    });
        }
    }

    private void showBanners(final List<BannerImg> banners) {
        // A null or empty list leaves the current slides untouched, so a failed or empty load
        // keeps showing the old banners.
        if (banners != null && banners.size() != 0) {
            ArrayMap<String, String> urlMap = new ArrayMap<>();
            for (BannerImg img : banners) {
                if (!TextUtils.isEmpty(img.getImageurl())) {
                    // Keyed by id as text, so two banners with the same id keep only the later
                    // image url; banners without an image url are skipped.
                    urlMap.put(img.getId() + "", img.getImageurl());
                }
            }

            // Old slides are removed first because banners reload on every network change and
            // every view creation, and would otherwise pile up.
            slider.removeAllSliders();

            for (String key : urlMap.keySet()) {
                TextSliderView textSliderView = new TextSliderView(getContext());
                textSliderView.image(urlMap.get(key))
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                slider.addSlider(textSliderView);
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView sliderView) {
                        for (BannerImg banner : banners) {
                            // Slides carry only their image url, so a click is matched back to a
                            // banner by url; the first banner with that url and a non-empty link
                            // opens, and a click with no link does nothing.
                            if (sliderView.getUrl() != null && sliderView.getUrl().equals(banner.getImageurl())
                                    && !TextUtils.isEmpty(banner.getLinkurl())) {
                                WebActivity.start(getContext(), banner.getLinkurl(), "");
                                break;
                            }
                        }
                    }
                });
            }
            slider.setPresetTransformer(SliderLayout.Transformer.Default);

            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            slider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays for 4000 ms before the automatic cycle moves on.
            slider.setDuration(4000L);
        }
    }

    /**
     * The first button scans a bike to rent it directly, the second opens the near tab.
     */
    final void showNoStoreDialog(final String rentTypeName) {
        // Reached when the server returns no point or an ApiException for the nearest-point
        // request.
        DialogUtil.showDialogWithButtons(getContext(), "系统未检测到您所在的租车店哦！", "有车直接租", "找门店", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeScanActivity.start(getContext(), rentTypeName);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(getContext(), 1);
            }
        });
    }

    /**
     * Called from each onCreateView; binding to the lifecycle ends the subscription with it, so
     * recreated views do not stack handlers.
     */
    private void subscribeEvents() {
        // Only events with isNeedRefresh() true are handled, each by its type, on the main thread.
        RxBus.getInstance().observe(RxEvent.class)
                .compose(bindToLifecycle()).filter(new Func1<RxEvent, Boolean>() {
            @Override
            public Boolean call(RxEvent event) {
                return event.isNeedRefresh();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainHomeFragment$12(this));
    }

    /**
     * Drawer and refresh listeners are wired before any data load, since refreshData and the
     * refresh layout depend on them.
     */
    private void initViews() {
        setupDrawer();
        setupRefresh();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // The first load waits for the first layout pass and the listener removes itself, so
            // it runs once; without network nothing loads here, and onResume and onNetStateChanged
            // cover later loads.
            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    refreshData();
                }
            });
        }
    }

    /**
     * Loads only the order; banners are loaded separately by loadNotice.
     */
    final void refreshData() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadOrder();
        } else {
            // Stopping the spinner is posted to the view's queue, so it runs after the current
            // refresh callback has returned.
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    layoutRefresh.setRefreshing(false);
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        }
    }

    final void loadOrder() {
        // Logged out: no request is sent, the stored order is cleared and the section falls back
        // to the empty message.
        if (!MyApplication.getInstance().isLoggedIn()) {
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.getVisibility() == View.VISIBLE) {
                        layoutRefresh.setRefreshing(false);
                    }
                }
            });
            currentOrder = null;
            showOrderStatus();
        } else {
            RentApi.getInstance().fetchUnfinishedOrder()
                    .compose(bindToLifecycle())
                    .subscribe(new Subscriber<Order>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On error the spinner stops at once and the section keeps the last
                            // drawn order.
                            layoutRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onNext(Order order) {
                            layoutRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (layoutRefresh.getVisibility() == View.VISIBLE) {
                                        layoutRefresh.setRefreshing(false);
                                    }
                                }
                            });
                            // The order is stored before drawing because showOrderStatus, the
                            // reminder and every button handler read it from the field.
                            currentOrder = order;
                            showOrderStatus();
                            showUnpaidReminder();
                        }
                    });
        }
    }

    final void showUnpaidReminder() {
        // Fires only for an order in the pending-payment status and only once; the first button
        // has no listener and the second opens payment for the order code read at click time.
        if (!payReminderShown && currentOrder != null && "待支付".equals(currentOrder.getStatus())) {
            CharSequence textToDisplay = Html.fromHtml("<html>&nbsp&nbsp&nbsp&nbsp&nbsp 您有一笔订单未支付，" +
                    "<br>请在<font color='#1A9447'><big>24小时</big></font>内完成支付哦！" +
                    "</html>");
            DialogUtil.showDialogWithButtons(getContext(), textToDisplay.toString(), "稍后支付", "立即支付",
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderActivity.startPay(getContext(), currentOrder.getCode());
                        }
                    });

            payReminderShown = true;
        }
    }

    final void loadNotice() {
        // Errors are ignored, so the slider keeps whatever it showed before.
        RentApi.getInstance().queryBannerAds()
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<List<BannerImg>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(List<BannerImg> banners) {
                        showBanners(banners);
                    }
                });
    }

    private void setupRefresh() {
        // The fragment itself receives pull-to-refresh callbacks and answers with refreshData.
        layoutRefresh.setOnRefreshListener(this);
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void setupDrawer() {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerHome, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerHome.addDrawerListener(drawerToggle);
        // syncState after adding the listener draws the toolbar icon for the drawer's current open
        // or closed state.
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(true);
        navView.setNavigationItemSelectedListener(this);
        // The drawer background is drawn at 200 of 255 alpha, slightly translucent, while the
        // header is set fully opaque below.
        navView.getBackground().setAlpha(200);
        View headerLayout = navView.inflateHeaderView(R.layout.nav_header_main);
        headerLayout.getBackground().setAlpha(255);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Help and policy entries open in WebActivity with their title string; feedback and
        // version info start their own activities; unknown ids do nothing.
        switch (item.getItemId()) {
            case R.id.nav_question: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/question.html", getString(R.string.common_question));
                break;
            }
            case R.id.nav_rent_flow: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/procedure.html", getString(R.string.rent_flow));
                break;
            }
            case R.id.nav_rent_need_know: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/notice.html", getString(R.string.rent_need_know));
                break;
            }
            case R.id.nav_service_rule: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/service.html", getString(R.string.service_rule));
                break;
            }
            case R.id.nav_ride_safe: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/safe.html", getString(R.string.ride_safe));
                break;
            }
            case R.id.nav_rent_insurance: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/insurance.html", getString(R.string.rent_insurance));
                break;
            }
            case R.id.nav_user_feedback: {
                Intent intent = new Intent(getContext(), FeedBackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.nav_about: {
                WebActivity.start(getContext(), "http://portal.example/rent/front/aboutus.html", getString(R.string.about));
                break;
            }
            case R.id.nav_update: {
                Intent intent = new Intent(getContext(), VersionInfoActivity.class);
                startActivity(intent);
                break;
            }
        }
        // Returning false tells NavigationView not to show the item as selected; the drawer is not
        // closed here.
        return false;
    }
    @OnClick(R.id.tv_help)
    public void onClick() {
        DialogUtil.showPhoneCallDialog(getContext(), null, new MainHomeFragment$1(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews and viewCreated is set after it, so visibility-driven
        // refreshes only run once all bound views exist.
        View rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        viewCreated = true;
        loadNotice();
        subscribeEvents();
        return rootView;
    }

    /**
     * The counter task is cancelled here because it would otherwise keep ticking after its views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        ButterKnife.unbind(this);
        if (countdownTask != null) {
            countdownTask.cancel(true);
            countdownTask = null;
        }
    }

    /**
     * Every resume reloads the order, so returning from payment or rent screens redraws the
     * section; the slider resumes cycling.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (slider != null) {
            slider.startAutoCycle();
        }
        refreshData();
    }

    /**
     * Auto cycling is paused while the fragment is stopped and restarted in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (slider != null) {
            slider.stopAutoCycle();
        }
    }

    /**
     * Tapping the section opens details only when an order exists; with the empty message it does
     * nothing.
     */
    @OnClick(R.id.rlyt_dynamic_message)
    public void gotoOrderDetailsActivity() {
        if (currentOrder != null) {
            OrderActivity.startDetails(getContext(), currentOrder.getCode(),"");
        }
    }

    /**
     * Same flow as dayAndnightClick with a different rent type name; both share locatingDialog and
     * locationHandled.
     */
    @OnClick({R.id.llyt_rent_locale, R.id.iv_rent_locale})
    public void localeRentClick() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showCenter(getString(R.string.error_no_available_net));
        } else {
            locationHandled = false;
            queryNearestPoint("时租");
        }
    }

    /**
     * Opens long-term rent without location or a point, so no nearest-point query is made.
     */
    @OnClick(R.id.llyt_operate2)
    public void longRentClick() {
        RentActivity.start(getContext(), "", "", "长租", "");
    }

    /**
     * Opens rent in reservation mode with no point preset, skipping the location flow.
     */
    @OnClick({R.id.llyt_rent_order, R.id.iv_rent_order})
    public void orderRentClick() {
        RentActivity.start(getContext(), "", "", "时租", "预约");
    }

    /**
     * The section is always cleared before drawing because each layout is attached to it on
     * inflation. A null order or status shows the empty message; an unknown status leaves the
     * section empty and keeps its previous background.
     */
    final void showOrderStatus() {
        if (currentOrder == null || currentOrder.getStatus() == null) {
            clearMessageSection();
            showEmptyMessage();
            return;
        }
        clearMessageSection();
        switch (currentOrder.getStatus()) {
            case "预约中":
                showInOrder();
                break;
            case "欠费中":
                showBookedUnpaid();
                break;
            case "待支付":
                showPendingPayment();
                break;
            case "租用中":
                showInRent();
                break;
            case "停止计费":
                showTerminatedOrder();
                break;
            case "待结算":
                showNoConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * For a stopped order the rent slot is shown as plain text without a running counter;
     * generation "1.0" hides the call-bike button.
     */
    private void showTerminatedOrder() {
        // With a root given, inflate attaches the layout and returns the root, so the lookups
        // below search the whole section.
        View v = View.inflate(getContext(), R.layout.message_rent_terminate, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);
        TextView orderPoint = (TextView) v.findViewById(R.id.tv_point);
        orderPoint.setText("取车门店： " + currentOrder.getPointname());
        TextView orderBike = (TextView) v.findViewById(R.id.tv_order_bike);
        orderBike.setText("租用车辆： " + currentOrder.getBikename() + currentOrder.getBikecode());
        TextView totalTime = (TextView) v.findViewById(R.id.tv_time);
        totalTime.setText("已租用时间： " + currentOrder.getRentslot());
        final Button top = (Button) v.findViewById(R.id.btn_top);
        Button center = (Button) v.findViewById(R.id.btn_center);
        Button bottom = (Button) v.findViewById(R.id.btn_bottom);
        top.setText("开启电源");
        center.setText("关闭电源");
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPower();
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePower();
            }
        });
        if ("1.0".equals(currentOrder.getGeneration())) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setText(R.string.call_bike);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBike();
                }
            });
        }
    }

    /**
     * Shares its layout with showPendingPayment; this variant shows the remaining unpaid fee
     * instead of the total fee.
     */
    private void showBookedUnpaid() {
        View v = View.inflate(getContext(), R.layout.message_rent_unpaid, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);
        TextView orderPoint = (TextView) v.findViewById(R.id.tv_point);
        orderPoint.setText("预约门店： " + currentOrder.getPointname());
        TextView orderBike = (TextView) v.findViewById(R.id.tv_order_bike);
        orderBike.setText("预约车辆： " + currentOrder.getBikename() + currentOrder.getBikecode());
        TextView unpaidFee = (TextView) v.findViewById(R.id.tv_cost);
        unpaidFee.setText("剩余欠款：  " + currentOrder.getUnpaidfee());
        View view = v.findViewById(R.id.btn_pay);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.startPay(getContext(), currentOrder.getCode());
            }
        });
    }

    private void showInRent() {
        View v = View.inflate(getContext(), R.layout.message_rent_inrent, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);

        TextView orderPoint = (TextView) v.findViewById(R.id.tv_point);
        orderPoint.setText("取车门店： " + currentOrder.getPointname());
        TextView orderBike = (TextView) v.findViewById(R.id.tv_order_bike);
        orderBike.setText("租用车辆： " + currentOrder.getBikename() + currentOrder.getBikecode());
        TextView totalTime = (TextView) v.findViewById(R.id.tv_time);
        totalTime.setText("已租用时间： ");
        // rentslot must be a whole number of seconds as text, for example "3600" gives 3600000 ms;
        // anything else, null included, makes Long.valueOf throw NumberFormatException.
        startCountdown(Long.valueOf(currentOrder.getRentslot()) * 1000, v);
        final Button top = (Button) v.findViewById(R.id.btn_top);
        Button center = (Button) v.findViewById(R.id.btn_center);
        Button bottom = (Button) v.findViewById(R.id.btn_bottom);
        top.setText("开启电源");
        center.setText("关闭电源");
        if ("1.0".equals(currentOrder.getGeneration())) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setText(R.string.call_bike);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBike();
                }
            });
        }

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPower();
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePower();
            }
        });
    }

    private void showInOrder() {
        View v = View.inflate(getContext(), R.layout.message_rent_inorder, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);

        TextView orderPoint = (TextView) v.findViewById(R.id.tv_point);
        orderPoint.setText("预约门店：  " + currentOrder.getPointname());
        TextView orderBike = (TextView) v.findViewById(R.id.tv_order_bike);
        orderBike.setText("预约车辆： " + currentOrder.getBikename() + currentOrder.getBikecode());
        TextView totalTime = (TextView) v.findViewById(R.id.tv_time);
        totalTime.setText("已预约时间：  ");
        // Same rule as in showInRent: orderslot is seconds as text and is scaled to milliseconds
        // for the counter.
        startCountdown(Long.valueOf(currentOrder.getOrderslot()) * 1000, v);
        Button top = (Button) v.findViewById(R.id.btn_top);
        // This layout has no center button; the variable named center holds the bottom button.
        Button center = (Button) v.findViewById(R.id.btn_bottom);
        top.setText(R.string.confirm_take_bike);
        // Pickup asks for confirmation first.
        top.setOnClickListener(new MainHomeFragment$17(this));
        // Generation "1.0" bikes get no call-bike button, the same rule as in the in-rent and
        // stopped layouts.
        if ("1.0".equals(currentOrder.getGeneration())) {
            center.setVisibility(View.GONE);
        } else {
            center.setText(R.string.call_bike);
            center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBike();
                }
            });
        }
    }

    private void showNoConfirm() {
        // Returned-and-awaiting-quote state: static text only, no buttons.
        View v = View.inflate(getContext(), R.layout.message_rent_noconfirm, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);
        TextView notice = (TextView) v.findViewById(R.id.tv_noconfirm);
        notice.setText("还车成功！请等待工作人员报价。");
    }


    /**
     * Same layout as showBookedUnpaid, but showing the order's total fee.
     */
    private void showPendingPayment() {
        View v = View.inflate(getContext(), R.layout.message_rent_unpaid, layoutMsgSection);
        layoutMsgSection.setBackgroundResource(R.drawable.message_back);

        TextView orderPoint = (TextView) v.findViewById(R.id.tv_point);
        orderPoint.setText("预约门店： " + currentOrder.getPointname());
        TextView orderBike = (TextView) v.findViewById(R.id.tv_order_bike);
        orderBike.setText("预约车辆： " + currentOrder.getBikename() + currentOrder.getBikecode());
        TextView totalFee = (TextView) v.findViewById(R.id.tv_cost);
        totalFee.setText("合计费用：  " + currentOrder.getTotalfee());
        View view = v.findViewById(R.id.btn_pay);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.startPay(getContext(), currentOrder.getCode());
            }
        });
    }

    private void showEmptyMessage() {
        // Resource id 0 removes the background, which the order layouts set.
        layoutMsgSection.setBackgroundResource(0);
        View.inflate(getContext(), R.layout.message_empty, layoutMsgSection);
    }

    /**
     * Assumes currentOrder is non-null; it is only reachable from views drawn for an order. On
     * success a toast says so and the order is reloaded; on failure the order is reloaded too.
     */
    final void fetchOrderDetail() {
        // Depends on currentOrder being set; success refreshes through refreshData, which rechecks
        // the network, while failure reloads the order through loadOrder directly.
        RentApi.getInstance().rentOrder(currentOrder.getCode())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ToastUtils.showCenter("取车成功");
                        refreshData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadOrder();
                    }
                });
    }

    /**
     * Sends the command for the order's gpsid; on failure a dialog offers a retry that calls this
     * method again, each retry being a new request with no limit.
     */
    final void openPower() {
        RentApi.getInstance().openPower(currentOrder.getGpsid())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        ToastUtils.showCenter("电源开启成功啦！");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtil.showDialogWithButtons(getContext(), "操作失败，请重试一次哦", "取消", "重试", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPower();
                            }
                        });
                    }
                });
    }

    final void closePower() {
        RentApi.getInstance().closePower(currentOrder.getGpsid())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Success only means the command was sent; the toast asks the user to
                        // check the power themselves.
                        ToastUtils.showCenter("关闭电源命令发送成功，请检查电源是否已经关闭。");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtil.showDialogWithButtons(getContext(), "操作失败，请重试一次哦", "取消", "重试", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closePower();
                            }
                        });
                    }
                });

    }

    final void callBike() {
        // Uses the same gpsid and the same retry dialog as the power commands.
        RentApi.getInstance().findBike(currentOrder.getGpsid())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        ToastUtils.showCenter("已通知工作人员，请检查电源是否打开。");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtil.showDialogWithButtons(getContext(), "操作失败，请重试一次哦", "取消", "重试", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBike();
                            }
                        });
                    }
                });

    }

    private void clearMessageSection() {
        // The task is cancelled and nulled only when something was drawn, which is what lets the
        // next startCountdown begin a fresh task with the new duration instead of continuing the
        // old one.
        if (layoutMsgSection != null && layoutMsgSection.getChildCount() > 0) {
            if (countdownTask != null) {
                countdownTask.cancel(true);
                countdownTask = null;
            }
            layoutMsgSection.removeAllViews();
        }
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // Runs on every network state change; refreshData handles the offline case itself, while
        // loadNotice sends its request either way.
        refreshData();
        loadNotice();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility may change before the view exists; viewCreated keeps refreshData away
        // from null bound views.
        if (isVisibleToUser && viewCreated) {
            refreshData();
        }
    }

}
