/*
 * Lists the bikes at a rental point for the price type given at creation. The point is chosen
 * through a city spinner and a point spinner, a category spinner filters the list, and two toggles
 * sort it by mileage or price. Loading is a chain: refresh fetches the cities, and a city
 * selection reaches onItemSelected and loads that city's points. A point selection then resets
 * paging and loads both the point's bikes and its categories. Bikes arrive in pages: page 1
 * replaces the cached list bikes and later pages append to it, while reloads drops pages that
 * belong to an older list. The cached list is the source for re-sorting and filtering; the adapter
 * holds only what is shown.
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
import cn.dalvero.rent.activity.BikeActivity;
import cn.dalvero.rent.adapter.RentBikeAdapter;
import cn.dalvero.rent.adapter.base.HolderClickListener;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.AddOrderResult;
import cn.dalvero.rent.model.RentBike;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.service.BikeOrderService;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.MapNavigationUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;
import cn.dalvero.rent.widget.EndlessRecyclerOnScrollListener;
import cn.dalvero.rent.widget.LoadStateManager;
import cn.dalvero.rent.widget.VerticalSwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RentOrderFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener, HolderClickListener, ItemClickListener {

    /**
     * Covers the whole layout and shows the no-network and load-failure states with a retry
     * button. listStatusView covers only the list and shows the empty state.
     */
    private LoadStateManager rootStatusView;
    LoadStateManager listStatusView;
    @Bind(R.id.spinner_city)
    AppCompatSpinner spinnerCity;
    @Bind(R.id.spinner_takepoint)
    AppCompatSpinner spinnerTakepoint;

    /**
     * Backing lists handed to the three ArrayAdapters in setupSpinners; the code changes them
     * through those adapters.
     */
    private List<String> takepointNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Starting city and point read from the arguments. When both are non-empty they seed the
     * spinners in place of the application's city.
     */
    private String city, pointName;
    /**
     * Price type from the arguments. It is sent with each bike query and order, and it picks one
     * of the four RentBike sort methods; with any other value this code does not sort.
     */
    String priceType;
    @Bind(R.id.spinner_bike_category)
    AppCompatSpinner spinnerBikeCategory;
    @Bind(R.id.tv_address)
    TextView tvAddress;

    ArrayAdapter takepointAdapter, cityAdapter, categoryAdapter;
    @Bind(R.id.img_mileage)
    ImageView imgMileage;
    @Bind(R.id.img_price)
    ImageView imgPrice;
    @Bind(R.id.recycler_bike)
    RecyclerView recyclerBike;
    /**
     * Page 1 replaces the cached bike list and the adapter contents. A page above 1 appends to
     * both. The scroll listener sets this before loading the next page; pull-to-refresh and a
     * newly selected point reset it to 1.
     */
    int page = 1;
    /** Counts the requests for page 1; a later page asked for before the last of them is dropped. */
    int reloads;
    /**
     * Kept in a field so a new point selection can reset it and a failed later page can be
     * reported back through pageFailed.
     */
    EndlessRecyclerOnScrollListener onScrollListener;
    @Bind(R.id.layout_refresh)
    VerticalSwipeRefreshLayout layoutRefresh;

    RentBikeAdapter bikeAdapter;
    /**
     * Sorted but unfiltered bikes of the selected point. It is null until the first page arrives,
     * and the sort toggles and filterByCategory both read it.
     */
    List<RentBike> bikes;
    /**
     * The directions persist across reloads, and each toggle flips only its own flag. sortKey
     * holds whichever of "mileage" or "price" was chosen last; both flags and the key go to every
     * sort call.
     */
    boolean priceAscending = true, mileageAscending = false;
    String sortKey = "mileage";
    /**
     * Points of the selected city from the last loadPoints reply. updateAddress and navigate look
     * point names up here.
     */
    List<RentPoint> points = new ArrayList<>();
    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;

    /**
     * True between onCreateView and onDestroyView. setUserVisibleHint checks it because refresh
     * touches bound views, which are null outside that window.
     */
    private boolean viewCreated = false;

    /**
     * The keys written here must match those read back in onCreate. A null value leaves the
     * matching field null, which setupSpinners treats as absent.
     */
    public static RentOrderFragment newInstance(String city, String pointName, String priceType) {
        RentOrderFragment f = new RentOrderFragment();
        Bundle b = new Bundle();
        b.putString("city", city);
        b.putString("pointname", pointName);
        b.putString("pricetype", priceType);
        f.setArguments(b);
        return f;
    }

    private void setupViews() {
        imgPrice.setRotationX(imgMileage.getWidth() / 2);
        imgPrice.setRotationY(imgMileage.getHeight() / 2);
        // Turned 180 degrees so the price arrow starts out matching priceAscending = true, the
        // same rotation rankByPrice gives for ascending.
        imgPrice.setRotation(180f);

        setupRefreshColors();
        setupSpinners();
        setupRecycler();

        // Created before startInitialLoad, whose offline branch shows its error through
        // rootStatusView.
        rootStatusView = new LoadStateManager(layoutRoot);
        listStatusView = new LoadStateManager(recyclerBike);

        startInitialLoad();
    }

    // 启动自动刷新
    private void startInitialLoad() {
        // When online, this branch only turns the refresh indicator on after the first layout
        // pass; the listener removes itself so that happens once. The data itself comes from
        // refresh, which onResume also calls.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            layoutRefresh
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            layoutRefresh.setRefreshing(true);
                        }
                    });
        } else {
            rootStatusView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    }

    // 下拉刷新, 加载更多, 重新加载按钮
    final void refresh() {
        // Online, the error state is cleared and the chain restarts from the cities. Offline, the
        // indicator is stopped and a snackbar is shown, and the lists already shown stay as they
        // are.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            rootStatusView.restore();
            loadCities();
        } else {
            // Posted to the view's message queue so the indicator is stopped after any view work
            // already queued.
            layoutRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutRefresh.isRefreshing()) {
                        layoutRefresh.setRefreshing(false);
                    }
                }
            });
            NetErrorSnackbars.createNetErrorSnackbar();
        }
    }

    private void loadCities() {
        Logger.logCaller("getcitys start");
        RentApi.getInstance().listCities()
                .compose(this.<List<String>>bindToLifecycle())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        layoutRefresh.setRefreshing(false);
                        // ConnectException and UnknownHostException are shown as network errors;
                        // any other failure is shown as a server error.
                        rootStatusView.showError(getString(e instanceof ConnectException || e instanceof UnknownHostException
                                ? R.string.error_network : R.string.error_server), "重新加载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refresh();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<String> data) {
                        Logger.logCaller("getcitys onnext" + data.toString());
                        // The current selection is kept across reloads. Example: with list [A, B]
                        // and C selected before, C is appended and selected, giving [A, B, C].
                        // With nothing selected, an empty string is appended the same way.
                        String text = spinnerCity.getSelectedItem() != null ? (String) spinnerCity.getSelectedItem() : "";
                        cityAdapter.clear();
                        cityAdapter.addAll(data);
                        spinnerCity.setAdapter(cityAdapter);
                        int pos = cityAdapter.getPosition(text);
                        if (pos >= 0) {
                            spinnerCity.setSelection(pos);
                        } else {
                            cityAdapter.add(text);
                            spinnerCity.setSelection(cityAdapter.getPosition(text));
                        }
                    }
                });
    }

    /**
     * onLoadMore stores the requested page and loads it. When offline, it only hides the
     * loading footer and leaves page unchanged. Pull-to-refresh goes back to page 1.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter takes priceType, so onCreate must have read the arguments before the view is
        // built.
        bikeAdapter = new RentBikeAdapter(getContext(), R.layout.item_bike, priceType, "预约");
        bikeAdapter.setHolderClickListener(this);
        bikeAdapter.setClickListener(this);
        recyclerBike.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerBike.setLayoutManager(layoutManager);
        recyclerBike.setAdapter(bikeAdapter);
        recyclerBike.setHasFixedSize(true);
        onScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, layoutRefresh) {
            @Override
            public void onLoadMore(int currentPage) {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    NetErrorSnackbars.createNetErrorSnackbar();
                    bikeAdapter.setLoading(false);
                    return;
                }
                page = currentPage;
                bikeAdapter.setLoading(true);
                loadBikes();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                page = 1;
                refresh();
            }
        };
        recyclerBike.addOnScrollListener(onScrollListener);
    }


    /**
     * All three spinners share this fragment as listener, and onItemSelected tells them apart by
     * view id. The category list starts with "车型", the entry filterByCategory treats as no filter.
     */
    private void setupSpinners() {
        takepointAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, takepointNames);
        takepointAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerTakepoint.setAdapter(takepointAdapter);
        spinnerTakepoint.setOnItemSelectedListener(this);

        cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setOnItemSelectedListener(this);

        categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categoryNames);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBikeCategory.setAdapter(categoryAdapter);
        spinnerBikeCategory.setOnItemSelectedListener(this);

        categoryAdapter.add("车型");

        // When both values were passed, they become the only entries, so the spinners start on
        // them; otherwise initCity picks the city.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(pointName)) {
            cityAdapter.add(city);
            takepointAdapter.add(pointName);
        } else {
            initCity();
        }
    }

    // 初始化城市
    final void initCity() {
        // Selects the application's city and adds it when the list lacks it. With no city known
        // yet, it waits for the first AMapLocation on RxBus instead.
        String currentCity = MyApplication.getInstance().getCity();
        if (!TextUtils.isEmpty(currentCity)) {
            if (cityAdapter.getCount() > 0) {
                int pos = cityAdapter.getPosition(currentCity);
                if (pos >= 0) {
                    spinnerCity.setSelection(pos);
                    return;
                }
            }
            cityAdapter.add(currentCity);
            spinnerCity.setSelection(cityAdapter.getPosition(currentCity));
        } else {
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
                        public void onNext(AMapLocation location) {
                            // The coordinates stored here are sent by loadPoints with the city
                            // query; until a location is known, that query uses 0, 0.
                            MyApplication.getInstance().setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                            // The second call checks the application's city again. If it is still
                            // empty, a new subscription is made before this one is dropped.
                            initCity();
                            unsubscribe();
                        }
                    });
        }
    }

    // 上下刷新颜色
    private void setupRefreshColors() {
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
    }

    // 按车型过滤车辆
    private void filterByCategory() {
        // Rebuilds the shown list from the cached bikes. "车型" shows them all; any other entry
        // keeps only bikes whose non-empty name equals it exactly, so [X, Y, X] with X selected
        // shows [X, X]. Nothing changes while bikes is null.
        List<RentBike> target = new ArrayList<>();
        if ("车型".equals(spinnerBikeCategory.getSelectedItem())) {
            if (bikes != null) {
                bikeAdapter.replaceAll(bikes);
            }
        } else if (bikes != null) {
            for (RentBike bike : bikes) {
                if (!TextUtils.isEmpty(bike.getName()) && bike.getName().equals(spinnerBikeCategory.getSelectedItem())) {
                    target.add(bike);
                }
            }
            bikeAdapter.replaceAll(target);
        }
    }

    // 根据网点更新车型
    private void loadPointDetail() {
        // Categories are fetched for each point. Errors are ignored, which leaves the previous
        // category list in place.
        RentApi.getInstance().listBikeCategories((String) spinnerTakepoint.getSelectedItem())
                .compose(this.<List<String>>bindToLifecycle())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> data) {
                        // The rebuilt list is "车型" followed by the reply, and the previous
                        // category is selected again when the reply still contains it.
                        String text = spinnerBikeCategory.getSelectedItem() != null ? (String) spinnerBikeCategory.getSelectedItem() : "";
                        categoryAdapter.clear();
                        categoryAdapter.add("车型");
                        categoryAdapter.addAll(data);
                        spinnerBikeCategory.setAdapter(categoryAdapter);
                        int pos = categoryAdapter.getPosition(text);
                        if (pos >= 0) {
                            spinnerBikeCategory.setSelection(pos);
                        }
                    }
                });

    }

    // 根据网点加载车辆
    private void loadBikes() {
        Logger.logCaller("getbikes start");
        // The reply is handled as the page it answers, even if a refresh or load-more has changed
        // the field since.
        final int requestedPage = page;
        // Each page-1 request takes a new reloads value; later pages take the current one.
        // Example: page 2 is asked for with reloads at 3, then a pull-to-refresh raises it to 4,
        // so the page 2 reply fails the check in the map below.
        final int reload = requestedPage == 1 ? ++reloads : reloads;
        RentApi.getInstance().queryBikesByPointName(
                (String) spinnerTakepoint.getSelectedItem(),
                priceType,
                "预约",
                requestedPage)
                .compose(this.<List<RentBike>>bindToLifecycle())
                .map(new Func1<List<RentBike>, List<RentBike>>() {
                    @Override
                    public List<RentBike> call(List<RentBike> rentBikes) {
                        // A later page asked for before the list was reloaded belongs to the old
                        // list: it is neither stored nor shown.
                        if (requestedPage > 1 && reload != reloads) {
                            return null;
                        }
                        // Each page is sorted on its own with the current toggles before it is
                        // appended. The combined list is only sorted as a whole again when a
                        // toggle is clicked.
                        if ("时租".equals(priceType)) {
                            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, rentBikes);
                        }
                        if ("日租".equals(priceType)) {
                            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, rentBikes);
                        }
                        if ("夜租".equals(priceType)) {
                            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, rentBikes);
                        }
                        if ("长租".equals(priceType)) {
                            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, rentBikes);
                        }
                        // The cache keeps the unfiltered page, so a later category change needs no
                        // new request.
                        if (requestedPage == 1) {
                            bikes = rentBikes;
                        }
                        if (requestedPage > 1) {
                            bikes.addAll(rentBikes);
                        }

                        // The same category rule as filterByCategory, applied to this page only.
                        List<RentBike> target = new ArrayList<>();
                        if ("车型".equals(spinnerBikeCategory.getSelectedItem())) {
                            return rentBikes;
                        }
                        for (RentBike bike : rentBikes) {
                            if (!TextUtils.isEmpty(bike.getName()) && bike.getName().equals(spinnerBikeCategory.getSelectedItem())) {
                                target.add(bike);
                            }
                        }
                        return target;
                    }
                })
                .subscribe(new Subscriber<List<RentBike>>() {
                    @Override
                    public void onCompleted() {
                        layoutRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        layoutRefresh.setRefreshing(false);
                        bikeAdapter.setLoading(false);
                        // A later page is asked for again at the next scroll to the end.
                        if (requestedPage > 1 && reload == reloads) {
                            onScrollListener.pageFailed();
                        }
                        Logger.logCallerWarn("getbikes onerr" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<RentBike> bikes) {
                        Logger.logCaller("getbikes onnext");
                        if (bikes == null || bikes.size() < 1) {
                            if (requestedPage == 1) {
                                bikeAdapter.clear();
                                // Also reached when the category filter removes every bike of page
                                // 1: the list is cleared and the empty state is shown.
                                listStatusView.showEmpty("当前网点无可用的车辆");
                                return;
                            } else if (requestedPage > 1) {
                                bikeAdapter.setLoading(false);
                                return;
                            }
                        }
                        // Restored before the bikes are added, so a list that showed the empty
                        // state becomes visible again.
                        listStatusView.restore();
                        if (requestedPage == 1) {
                            bikeAdapter.replaceAll(bikes);
                        }
                        if (requestedPage > 1) {
                            bikeAdapter.addAll(bikes);
                        }
                    }
                });
    }

    // 加载网点数据
    private void loadPoints() {
        double lat = 0, lng = 0;
        LatLng location = MyApplication.getInstance().getLocation();
        if (location != null) {
            lat = location.latitude;
            lng = location.longitude;
        }
        // Nothing is requested while the city spinner has no selection or an empty one, such as
        // the empty entry loadCities can add.
        if (spinnerCity.getSelectedItem() == null || TextUtils.isEmpty(spinnerCity.getSelectedItem().toString())) {
            Logger.logCallerWarn("spinnercity empty");
            return;
        }

        Logger.logCaller("getpoints start");
        RentApi.getInstance().queryPointsByCity((String) spinnerCity.getSelectedItem(), lat, lng)
                .compose(this.<List<RentPoint>>bindToLifecycle())
                .subscribe(new Subscriber<List<RentPoint>>() {

                    @Override
                    public void onNext(List<RentPoint> data) {
                        Logger.logCaller("getpoints onnext" + data.size());
                        // Replaced before the spinner is rebuilt, so updateAddress and navigate
                        // look up the new city's points.
                        points = data;
                        // As with cities, the previous point is selected again if the reply still
                        // contains it; unlike cities, a missing point is not added back.
                        String text = spinnerTakepoint.getSelectedItem() != null ? (String) spinnerTakepoint.getSelectedItem() : "";
                        takepointAdapter.clear();
                        if (data != null && data.size() > 0) {
                            for (RentPoint p : data) {
                                takepointAdapter.add(p.getName());
                            }
                        }
                        spinnerTakepoint.setAdapter(takepointAdapter);
                        int pos = takepointAdapter.getPosition(text);
                        if (pos >= 0) {
                            spinnerTakepoint.setSelection(pos);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        layoutRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        layoutRefresh.setRefreshing(false);
                        Logger.logCaller("getpoints onerror" + e.getMessage());
                    }
                });
    }

    // 更新网点地址
    private void updateAddress() {
        // With no selection, or with no point of that name, the address text keeps its previous
        // value; the first point with a matching name wins.
        if (spinnerTakepoint == null || spinnerTakepoint.getSelectedItem() == null) {
            return;
        }
        String name = spinnerTakepoint.getSelectedItem().toString();
        for (RentPoint point : points) {
            if (point.getName().equals(name)) {
                tvAddress.setText(point.getAddress());
                return;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        RentBike bike = bikeAdapter.getItem(position);
        BikeActivity.start(getContext(), bike != null ? bike.getCode16() : null, "预约", priceType);
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        refresh();
    }

    @Override
    public void onHolderClick(View view, final int position) {
        // Orders the tapped bike at the selected point. On an ok result the bike is removed only
        // from the adapter; the cached bikes list keeps it, so a sort toggle or category change
        // shows it again until the next reload.
        final RentBike bike = bikeAdapter.getItem(position);
        bike.setPointname(spinnerTakepoint.getSelectedItem().toString());
        BikeOrderService.addOrder(this, priceType, "预约", bike, new Subscriber<AddOrderResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AddOrderResult result) {
                if (result.isOk()) {
                    bikeAdapter.removeItem(bike);
                }
            }
        });
    }

    @OnClick(R.id.tv_navigate)
    public void navigate() {
        // The last point with the selected name wins. With no match an empty RentPoint is used,
        // and navigation opens only when both of its coordinates are non-null.
        String pointname = (String) spinnerTakepoint.getSelectedItem();
        RentPoint point = new RentPoint();
        for (RentPoint p : points) {
            if (p.getName().equals(pointname)) {
                point = p;
            }
        }
        if (point.getLatitude() != null && point.getLongitude() != null) {
            MapNavigationUtil.openMapNavigation(new LatLng(point.getLatitude(), point.getLongitude()), getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, city, pointName and priceType stay null: setupSpinners falls back to
        // initCity and no sort method matches.
        if (getArguments() != null) {
            city = getArguments().getString("city");
            pointName = getArguments().getString("pointname");
            priceType = getArguments().getString("pricetype");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent_order, container, false);
        // The views must be bound before setupViews, which reads all of them.
        ButterKnife.bind(this, v);
        setupViews();

        viewCreated = true;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind so that a later visibility change does not run refresh on the
        // nulled views.
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A city selection loads its points. A point selection resets paging and loads the point's
        // bikes and categories. A category selection only refilters the cached list.
        switch (parent.getId()) {
            case R.id.spinner_city:
                loadPoints();
                break;
            case R.id.spinner_bike_category:
                filterByCategory();
                break;
            case R.id.spinner_takepoint:
                updateAddress();
                // page and the scroll listener are reset before loadBikes, so the new point starts
                // at page 1 and its reply replaces the list.
                page = 1;
                onScrollListener.reset();
                loadBikes();
                loadPointDetail();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        // Each resume reloads from the cities down, keeping the current selections wherever the
        // new lists still contain them.
        super.onResume();
        refresh();
    }

    @OnClick(R.id.llyt_mileage)
    public void rankByMileage() {
        // Each click makes mileage the sort key and flips its direction. Example: mileageAscending
        // starts false, so the first click sorts ascending and turns the arrow 180 degrees. The
        // cached list is sorted and then shown again through filterByCategory, so the current
        // category filter still applies.
        sortKey = "mileage";
        mileageAscending = !mileageAscending;
        if ("时租".equals(priceType)) {
            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("日租".equals(priceType)) {
            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("夜租".equals(priceType)) {
            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("长租".equals(priceType)) {
            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, bikes);
        }
        filterByCategory();
        imgMileage.setPivotX(imgMileage.getWidth() / 2);
        imgMileage.setPivotY(imgMileage.getHeight() / 2);
        if (mileageAscending) {
            imgMileage.setRotation(180f);
        } else {
            imgMileage.setRotation(0f);
        }
    }

    @OnClick(R.id.llyt_price)
    public void rankByPrice() {
        // Mirrors rankByMileage for price. priceAscending starts true, so the first click sorts
        // descending and sets the arrow back to 0 degrees.
        sortKey = "price";
        priceAscending = !priceAscending;
        if ("时租".equals(priceType)) {
            RentBike.sortbyprice8hour(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("日租".equals(priceType)) {
            RentBike.sortbypriceday(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("夜租".equals(priceType)) {
            RentBike.sortbypricenight(mileageAscending, priceAscending, sortKey, bikes);
        }
        if ("长租".equals(priceType)) {
            RentBike.sortbyprice30day(mileageAscending, priceAscending, sortKey, bikes);
        }
        filterByCategory();
        imgPrice.setPivotX(imgPrice.getWidth() / 2);
        imgPrice.setPivotY(imgPrice.getHeight() / 2);
        if (priceAscending) {
            imgPrice.setRotation(180f);
        } else {
            imgPrice.setRotation(0f);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive while no view exists, so refresh runs only when the fragment
        // becomes visible with its view in place.
        if (isVisibleToUser && viewCreated) {
            refresh();
        }
    }
}
