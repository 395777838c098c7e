/*
 * Shows the bikes available at one rental point for one price type, with category filtering, two
 * sort orders and paged loading. Views are bound and wired in onCreateView. Resume, becoming
 * visible, a network change and pull-to-refresh all go through refreshData. When no point name was
 * given, refreshData first resolves the nearest point from the stored location, then loads bikes
 * and categories. Loaded bikes are kept unfiltered in bikes, and the adapter shows them filtered
 * by the selected spinner entry, so sorting and category changes rework that list without a
 * request. The page and reloads fields are shared between refreshes and load-more so that a stale
 * later page is dropped.
 */
package cn.dalvero.rent.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.BarcodeScanActivity;
import cn.dalvero.rent.activity.BikeActivity;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.adapter.RentBikeAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.api.ApiException;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.AddOrderResult;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.service.BikeOrderService;
import cn.dalvero.rent.util.DialogUtil;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Listens to its own spinner for category changes and to the bike adapter for two kinds of clicks:
 * an item click opens the bike's detail, and a holder click places an order for that bike.
 */
public class RentLocaleFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, HolderClickListener, ItemClickListener {

    @Bind(R.id.tv_point) TextView tvPoint;
    @Bind(R.id.spinner_bike_category) AppCompatSpinner spinnerBikeCategory;
    @Bind(R.id.img_mileage) ImageView imgMileage;
    @Bind(R.id.img_price) ImageView imgPrice;
    @Bind(R.id.recycler_bike) RecyclerView recyclerBike;
    @Bind(R.id.layout_root) RelativeLayout layoutRoot;
    @Bind(R.id.layout_refresh) VerticalSwipeRefreshLayout layoutRefresh;

    /**
     * rootStatus covers the whole layout and carries the no-network error; listStatus covers only
     * the list and carries the empty message.
     */
    private LoadStateManager rootStatus;
    LoadStateManager listStatus;

    /**
     * Entry 0 is the placeholder "车型" in both setupSpinner and loadCategories, and selecting it
     * means no category filter.
     */
    ArrayAdapter categoryAdapter;

    RentBikeAdapter bikeAdapter;
    /**
     * Backing list handed to categoryAdapter in setupSpinner.
     */
    private List<String> categories = new ArrayList<>();
    /**
     * Page numbers start at 1. Page 1 replaces both the stored list and the adapter contents;
     * higher pages append to them. Load-more sets it; every other load starts again at 1.
     */
    int page = 1;
    /** Counts the requests for page 1; a later page asked for before the last of them is dropped. */
    int reloads;
    /**
     * Kept so refreshData can reset it. It is created in setupRecycler, so refreshData needs
     * initViews to have run first.
     */
    EndlessRecyclerOnScrollListener onScrollListener;
    /**
     * Unfiltered bikes from all loaded pages. filterBikes and both sort buttons rebuild the
     * adapter from this list.
     */
    List<RentBike> bikes = new ArrayList<>();
    /**
     * Both flags and sortKey are passed to the RentBike sort for the price type. Each button sets
     * its own key and flips only its own flag, so the other direction is kept.
     */
    boolean priceAscending = true;
    boolean mileageAscending = false;
    String sortKey = "mileage";
    /**
     * Empty or null means the nearest point is looked up before any bikes load.
     */
    String pointName;
    /**
     * Only "时租", "日租", "夜租" and "长租" select a sort; any other value leaves bikes in the order
     * received.
     */
    String priceType;
    /**
     * Set to false by the first ApiException from the nearest-point lookup; it chooses between
     * switching pages and showing the dialog.
     */
    boolean firstNearestFailure = true;
    /**
     * True only between initViews finishing and onDestroyView, so setUserVisibleHint does not load
     * into views that are not bound.
     */
    private boolean viewReady = false;

    public RentLocaleFragment() {
    }

    /**
     * Stored under "pointname" and "pricetype" and read back in onCreate, so the values survive
     * when the system recreates the fragment.
     */
    public static RentLocaleFragment newInstance(String pointName, String priceType) {
        RentLocaleFragment fragment = new RentLocaleFragment();
        Bundle args = new Bundle();
        args.putString("pointname", pointName);
        args.putString("pricetype", priceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pointName = getArguments().getString("pointname");
            priceType = getArguments().getString("pricetype");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent_locale, container, false);
        // Binding must come before initViews, which reads the bound fields. viewReady is set only
        // after everything is wired.
        ButterKnife.bind(this, v);
        initViews();
        viewReady = true;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so setUserVisibleHint stops calling refreshData on the released
        // views.
        viewReady = false;
        ButterKnife.unbind(this);
    }

    private void initViews() {
        if(!TextUtils.isEmpty(pointName))
            tvPoint.setText(pointName);
        imgPrice.setRotationX(imgMileage.getWidth() / 2);
        imgPrice.setRotationY(imgMileage.getHeight() / 2);
        // The price arrow starts turned 180 degrees, which matches priceAscending starting true,
        // the same state in which rankByPrice shows 180.
        imgPrice.setRotation(180);
        setupRefreshLayout();
        setupSpinner();
        setupRecycler();
        // Both managers must exist before startInitialLoad, which may show the error on rootStatus
        // right away.
        rootStatus = new LoadStateManager(layoutRoot);
        listStatus = new LoadStateManager(recyclerBike);
        startInitialLoad();
    }

    private void startInitialLoad() {
        // Sets only the starting display; the data itself is requested by refreshData, which
        // onResume calls. Without a network, the whole layout shows an error whose button retries
        // through refreshData.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            rootStatus.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        } else {
            // Show the refresh indicator once the layout has been laid out
            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so later layout passes do not switch the
                    // indicator back on after a load has stopped it.
                    layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Every load but load-more goes through here: resume, visibility, network change and
     * pull-to-refresh, each from page 1. With no point name it resolves the nearest point, which
     * calls back here once the name is set.
     */
    final void refreshData() {
        // Requires initViews to have run, because it uses rootStatus, layoutRefresh and
        // onScrollListener.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // Posted to the view's queue, and the indicator is stopped only when isRefreshing
            // reports true.
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if(layoutRefresh.isRefreshing())
                        layoutRefresh.setRefreshing(false);
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            // Clears any error shown on the root, such as the no-network error from
            // startInitialLoad.
            rootStatus.restore();
            page = 1;
            // The scroll listener is reset along with page, so its paging starts over with the
            // reloaded list.
            onScrollListener.reset();
            if (TextUtils.isEmpty(pointName))
                loadNearestPoint();
            else {
                // Bikes and categories load independently. Categories may arrive after bikes, and
                // they keep the current selection when it is still offered.
                loadBikes();
                loadCategories();
            }
        }
    }

    private void loadCategories() {
        Logger.logDebug(className, "getbikecategory start");
        RentApi.getInstance().listBikeCategories(pointName)
                .compose(this.<List<String>>bindToLifecycle())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the spinner keeps its current entries.
                        Logger.logWarn(className, "getbikecategory err" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<String> bikeCategories) {
                        Logger.logDebug(className, "getbikecategory next");
                        // Read before the adapter is cleared. With nothing selected it becomes an
                        // empty string, which getPosition does not find (-1), so no selection is
                        // set below.
                        String selected = spinnerBikeCategory.getSelectedItem() != null ? (String) spinnerBikeCategory.getSelectedItem() : "";
                        categoryAdapter.clear();
                        // The placeholder goes back in first, keeping it at position 0 ahead of
                        // the server's categories.
                        categoryAdapter.add("车型");
                        categoryAdapter.addAll(bikeCategories);
                        spinnerBikeCategory.setAdapter(categoryAdapter);
                        // Keep the previously selected category if it is still offered
                        int position = categoryAdapter.getPosition(selected);
                        if (position >= 0)
                            spinnerBikeCategory.setSelection(position);
                    }
                });
    }

    private void loadBikes() {
        Logger.logCaller("getbikes start");
        // The reply is handled as the page it answers, even if a refresh or load-more has changed
        // the field since.
        final int requestedPage = page;
        // Example: with reloads at 2, a page 2 asked for by load-more carries reload 2. A refresh
        // then sends page 1 as reload 3, so when the page 2 reply reaches the map step, 2 differs
        // from 3 and it returns null.
        final int reload = requestedPage == 1 ? ++reloads : reloads;
        // "现场" is passed as is; the same value goes to the adapter, BikeActivity and the order
        // service.
        RentApi.getInstance().queryBikesByPointName(pointName, priceType, "现场", requestedPage)
                .compose(this.<List<RentBike>>bindToLifecycle())
                .map(new Func1<List<RentBike>, List<RentBike>>() {
                    // Sorts the page, stores the unfiltered list and returns it filtered by the selected category
                    @Override
                    public List<RentBike> call(List<RentBike> rentBikes) {
                        // A later page asked for before the list was reloaded belongs to the old
                        // list: it is neither stored nor shown.
                        if (requestedPage > 1 && reload != reloads) {
                            // The null reaches onNext, where a later page with null only turns the
                            // adapter's loading state off.
                            return null;
                        }
                        // Only the new page is sorted, so after appending, bikes is ordered within
                        // each page rather than across all of them.
                        if ("时租".equals(priceType))
                            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, rentBikes);
                        if ("日租".equals(priceType))
                            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, rentBikes);
                        if ("夜租".equals(priceType))
                            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, rentBikes);
                        if ("长租".equals(priceType))
                            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, rentBikes);
                        // Page 1 takes the received list as the stored one. The filtered result
                        // below is a new list, so filtering never shrinks bikes.
                        if (requestedPage == 1)
                            bikes = rentBikes;
                        if (requestedPage > 1)
                            bikes.addAll(rentBikes);
                        List<RentBike> filteredList = new ArrayList<RentBike>();
                        // The placeholder "车型" means no filter. Otherwise a bike is kept only when
                        // its name equals the selected entry, and bikes with no name are dropped.
                        if (!"车型".equals(spinnerBikeCategory.getSelectedItem())) {
                            for (RentBike bike : rentBikes) {
                                if (!TextUtils.isEmpty(bike.getName()) && bike.getName().equals(spinnerBikeCategory.getSelectedItem()))
                                    filteredList.add(bike);
                            }
                            rentBikes = filteredList;
                        }
                        return rentBikes;
                    }
                })
                .subscribe(new Subscriber<List<RentBike>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows the last onNext, so the indicator stops after the
                        // list has been updated.
                        layoutRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logCallerWarn("getbikes onerr" + e.getMessage());
                        layoutRefresh.setRefreshing(false);
                        // The loading state is switched off for every failure, page 1 included.
                        // Only a current later page is handed back to the scroll listener.
                        bikeAdapter.setLoading(false);
                        // A later page is asked for again at the next scroll to the end.
                        if (requestedPage > 1 && reload == reloads) {
                            onScrollListener.pageFailed();
                        }
                    }

                    @Override
                    public void onNext(List<RentBike> rentBikes) {
                        Logger.logCaller("getbikes onnext");
                        // Example: a filter that leaves nothing on page 1 empties the adapter and
                        // shows the empty message even when bikes holds results. On a later page
                        // nothing is added and only the loading state ends.
                        if (rentBikes == null || rentBikes.size() < 1) {
                            if (requestedPage == 1) {
                                bikeAdapter.clear();
                                listStatus.showEmpty("当前网点无可用的车辆");
                                return;
                            } else if (requestedPage > 1) {
                                bikeAdapter.setLoading(false);
                                return;
                            }
                        }
                        // Removes any earlier empty message before the list is filled.
                        listStatus.restore();
                        if (requestedPage == 1)
                            bikeAdapter.replaceAll(rentBikes);
                        if (requestedPage > 1)
                            bikeAdapter.addAll(rentBikes);
                    }
                });
    }

    final void loadNearestPoint() {
        // Needs a stored location. Without one, it waits for the next AMapLocation posted on the
        // RxBus.
        if (MyApplication.getInstance().getLocation() == null) {
            // Wait for the first location fix, then retry
            RxBus.getInstance().observe(AMapLocation.class)
                    .compose(this.<AMapLocation>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AMapLocation>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(AMapLocation aMapLocation) {
                            // Storing the location first makes the retried call take the else
                            // branch, and unsubscribe then ends the wait after this single fix.
                            MyApplication.getInstance().setLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                            loadNearestPoint();
                            unsubscribe();
                        }
                    });
        } else {
            Logger.logCaller("getnearestpoint start");
            RentApi.getInstance()
                    .fetchNearestPoint(MyApplication.getInstance().getLocation().latitude, MyApplication.getInstance().getLocation().longitude)
                    .compose(this.<RentPoint>bindToLifecycle())
                    .subscribe(new Subscriber<RentPoint>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The indicator stops on every failure. Only an ApiException goes on
                            // to the page switch or the dialog; other errors are just logged.
                            layoutRefresh.setRefreshing(false);
                            Logger.logCallerWarn("getnearestpoint onerror" + e.getMessage());
                            // The first ApiException casts the host to RentActivity, so the
                            // fragment must sit in one for that branch.
                            if (e instanceof ApiException) {
                                // The first time no point is found, switch pages; afterwards show the dialog
                                if (firstNearestFailure)
                                    ((RentActivity) getActivity()).viewPager.setCurrentItem(1, false);
                                else
                                    showNoPointDialog();
                                // Cleared on every ApiException. For example, the first failure
                                // switches the pager to item 1, and the second and later ones show
                                // showNoPointDialog.
                                firstNearestFailure = false;
                                Logger.logCaller("getnearestpoint onerror_api" + e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(RentPoint point) {
                            // RxJava's subscribe wraps this subscriber, so an exception thrown in
                            // onNext is passed to onError, where this ApiException takes the
                            // no-point branch.
                            if (point == null)
                                throw new ApiException("无附近的网点");
                            Logger.logCallerWarn("getnearestpoint onnext");
                            pointName = point.getName();
                            tvPoint.setText(pointName);
                            // Calls refreshData again now that pointName is set, so this pass
                            // loads bikes and categories. It also resets page and the scroll
                            // listener a second time.
                            refreshData();
                        }
                    });
        }
    }

    final void showNoPointDialog() {
        // The first listener opens scanning for the current price type; the second starts
        // MainActivity with 1.
        DialogUtil.showDialogWithButtons(getContext(), "系统未检测到您所在的租车店哦！", "有车直接租", "找门店", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeScanActivity.start(getContext(), priceType);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(getContext(), 1);
            }
        });
    }

    /**
     * Wires paging. Load-more sets page from the listener and loads that page; pull-to-refresh
     * resets page to 1.
     */
    private void setupRecycler() {
        LinearLayoutManager llmbike = new LinearLayoutManager(getContext());
        llmbike.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets priceType and "现场", the same values that loadBikes queries with.
        bikeAdapter = new RentBikeAdapter(getContext(), R.layout.item_bike, priceType, "现场");
        bikeAdapter.setHolderClickListener(this);
        bikeAdapter.setClickListener(this);
        recyclerBike.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerBike.setLayoutManager(llmbike);
        recyclerBike.setAdapter(bikeAdapter);
        recyclerBike.setHasFixedSize(true);
        recyclerBike.addOnScrollListener(onScrollListener = new EndlessRecyclerOnScrollListener(llmbike, layoutRefresh) {
            @Override
            public void onLoadMore(int currentPage) {
                // Without a network, no request is made and the loading state is turned off right
                // away.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    NetErrorSnackbars.createNetErrorSnackbar();
                    bikeAdapter.setLoading(false);
                } else {
                    // Must be set before loadBikes, which reads page.
                    page = currentPage;
                    // The loading state goes on before the request. In loadBikes, onError and an
                    // empty later page turn it off.
                    bikeAdapter.setLoading(true);
                    loadBikes();
                }
            }

            @Override
            public void onRefresh() {
                // page is set to 1 here, but refreshData also does so only when the network is
                // available.
                super.onRefresh();
                page = 1;
                refreshData();
            }
        });
    }

    private void setupSpinner() {
        categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBikeCategory.setAdapter(categoryAdapter);
        spinnerBikeCategory.setOnItemSelectedListener(this);
        // Puts the no-filter placeholder at position 0 before any categories load.
        categoryAdapter.add("车型");
    }

    private void setupRefreshLayout() {
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
    }

    private void filterBikes() {
        List<RentBike> bikeList = new ArrayList<RentBike>();
        // No filter shows the whole stored list. A category builds a new list of the stored bikes
        // whose name equals it, using the same rule loadBikes applies to each page.
        if ("车型".equals(spinnerBikeCategory.getSelectedItem())) {
            if (bikes != null)
                bikeAdapter.replaceAll(bikes);
        } else {
            for (RentBike bike : bikes) {
                if (!TextUtils.isEmpty(bike.getName()) && bike.getName().equals(spinnerBikeCategory.getSelectedItem()))
                    bikeList.add(bike);
            }
            bikeAdapter.replaceAll(bikeList);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        RentBike bike = bikeAdapter.getItem(position);
        // When getItem gives null, BikeActivity is started with a null code.
        BikeActivity.start(getContext(), bike != null ? bike.getCode16() : null, "现场", priceType);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Any category change rebuilds the adapter from bikes without a request.
        filterBikes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // Every network state change reloads from page 1. Without a network, refreshData only
        // stops the indicator and shows the snackbar.
        refreshData();
    }

    @Override
    public void onHolderClick(View view, final int position) {
        final RentBike bike = bikeAdapter.getItem(position);
        // The point name is set on the bike before ordering. When the result reports isOk, the
        // bike leaves the adapter; errors are ignored here.
        bike.setPointname(pointName);
        BikeOrderService.addOrder(this, priceType, "现场", bike, new Subscriber<AddOrderResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AddOrderResult addOrderResult) {
                if (addOrderResult.isOk()) {
                    bikeAdapter.removeItem(bike);
                }
            }
        });
    }

    @OnClick(R.id.llyt_mileage)
    public void rankByMileage() {
        // Example: mileageAscending starts false, so the first tap sorts ascending and turns the
        // arrow 180 degrees, and the next tap sorts descending and turns it back to 0. The sort
        // works on the stored list, and filterBikes then refreshes the adapter.
        sortKey = "mileage";
        mileageAscending = !mileageAscending;
        if ("时租".equals(priceType))
            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, bikes);
        if ("日租".equals(priceType))
            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, bikes);
        if ("夜租".equals(priceType))
            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, bikes);
        if ("长租".equals(priceType))
            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, bikes);
        filterBikes();
        // The pivot is put at the view's centre so the arrow turns in place.
        imgMileage.setPivotX(imgMileage.getWidth() / 2);
        imgMileage.setPivotY(imgMileage.getHeight() / 2);
        if (mileageAscending)
            imgMileage.setRotation(180);
        else
            imgMileage.setRotation(0);
    }

    @OnClick(R.id.llyt_price)
    public void rankByPrice() {
        // Mirrors rankByMileage for price. priceAscending starts true, so the first tap sorts
        // descending and sets the arrow to 0.
        sortKey = "price";
        priceAscending = !priceAscending;
        if ("时租".equals(priceType))
            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, bikes);
        if ("日租".equals(priceType))
            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, bikes);
        if ("夜租".equals(priceType))
            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, bikes);
        if ("长租".equals(priceType))
            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, bikes);
        filterBikes();
        imgPrice.setPivotX(imgPrice.getWidth() / 2);
        imgPrice.setPivotY(imgPrice.getHeight() / 2);
        if (priceAscending)
            imgPrice.setRotation(180);
        else
            imgPrice.setRotation(0);
    }


    @OnClick(R.id.iv_scan)
    public void scan() {
        // Opens scanning with the current price type, as the first button of the no-point dialog
        // does.
        BarcodeScanActivity.start(getContext(), priceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, which also gives the first data load after
        // startInitialLoad has switched the indicator on.
        refreshData();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the view is ready, since the hint can change before onCreateView or
        // after onDestroyView.
        if (isVisibleToUser && viewReady)
            refreshData();
    }
}
