/*
 * Lists rental points for a city picked in a spinner. Every refresh trigger (swipe, resume,
 * becoming visible or shown, network change, retry button) goes through refreshPoints, which
 * checks the network and then fetches the city list. showCities refills the spinner and keeps the
 * earlier choice; a change of selection reaches onItemSelected, which queries that city's points
 * near the application's location and replaces the list. The first location posted on the RxBus
 * selects the user's city, adding it if absent. The map button swaps this fragment for a map
 * fragment in the parent fragment's child manager.
 */
package cn.dalvero.rent.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.adapter.RentPointAdapter;
import cn.dalvero.rent.adapter.base.ItemClickListener;
import cn.dalvero.rent.activity.PointActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.api.RxBus;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;
import cn.dalvero.rent.widget.DividerItemDecoration;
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

public class NearPointListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener,
        ItemClickListener {
    /**
     * ButterKnife binds these views in onCreateView and releases them in onDestroyView, so they
     * are only usable between those two calls.
     */
    @Bind(R.id.spinner_city)
    AppCompatSpinner spinnerCity;
    @Bind(R.id.recycler_point)
    RecyclerView recyclerPoint;
    @Bind(R.id.layout_refresh)
    VerticalSwipeRefreshLayout layoutRefresh;

    private LoadStateManager stateView;
    /**
     * Backing list given to cityAdapter in initCitySpinner; the adapter's clear, add and addAll
     * change this same list.
     */
    private List<String> cityList = new ArrayList<>();
    ArrayAdapter cityAdapter;
    RentPointAdapter pointAdapter;

    /**
     * Listens for AMapLocation events on the bus, tied to the fragment lifecycle and delivered on
     * the main thread because handleLocation changes the spinner.
     */
    private void loadLocation() {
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
                        handleLocation(aMapLocation);
                        // only the first location is needed
                        unsubscribe();
                    }
                });
    }

    /**
     * Selects the located city, appending it first if the server list lacks it; for example, with
     * [A, B] and a location in C, C becomes index 2 and is selected.
     */
    private void handleLocation(AMapLocation location) {
        int index = cityAdapter.getPosition(location.getCity());
        if (index >= 0) {
            spinnerCity.setSelection(index);
        } else {
            cityAdapter.add(location.getCity());
            spinnerCity.setSelection(cityAdapter.getPosition(location.getCity()));
        }
    }

    /**
     * stateView must exist before prepareRefresh can show an error, and both adapters must be set
     * before any refresh fills them.
     */
    private void initViews() {
        // The whole refresh layout is swapped: it lays out only the child it first found.
        stateView = new LoadStateManager(layoutRefresh);
        initRefreshLayout();
        initCitySpinner();
        initPointList();
        prepareRefresh();
    }

    /**
     * With a network, the refresh indicator is switched on once the layout has been laid out; the
     * listener removes itself so this happens a single time. Without one, an error view with a
     * retry button is shown instead.
     */
    private void prepareRefresh() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            layoutRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutRefresh.setRefreshing(true);
                }
            });
        } else {
            stateView.showError(getString(R.string.error_no_available_net), "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshPoints();
                }
            });
        }
    }

    /**
     * Shared entry point for every refresh trigger. Online, it restores the normal content and
     * starts with the city list. Offline, it stops any running indicator, posted to the layout's
     * queue, and shows the network snackbar.
     */
    final void refreshPoints() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            stateView.restore();
            fetchCities();
        } else {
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


    private void fetchPoints() {
        // An empty city means no request is sent; the coordinates stay (0, 0) when the application
        // has no location.
        String city = "";
        LatLng location = new LatLng(0, 0);
        if (spinnerCity.getSelectedItem() != null) {
            city = (String) spinnerCity.getSelectedItem();
        }
        if (!TextUtils.isEmpty(city)) {
            if (MyApplication.getInstance().getLocation() != null) {
                location = MyApplication.getInstance().getLocation();
            }
            Logger.logDebug(className, "getpoints" + city);
            // Both onCompleted and onError stop the refresh indicator, so it ends only once a
            // point query finishes.
            RentApi.getInstance().queryPointsByCity(city, location.latitude, location.longitude)
                    .compose(this.<List<RentPoint>>bindToLifecycle())
                    .subscribe(new Subscriber<List<RentPoint>>() {
                        @Override
                        public void onCompleted() {
                            layoutRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            layoutRefresh.setRefreshing(false);
                            Logger.logFormat(className, e);

                        }

                        @Override
                        public void onNext(List<RentPoint> rentPoints) {
                            showPoints(rentPoints);
                        }
                    });
        }
    }

    void showPoints(List<RentPoint> points) {
        pointAdapter.replaceAll(points);
    }

    /**
     * Success hands the list to showCities. A failure stops the indicator and shows a retry error:
     * connection and unknown-host failures use the network message, and everything else uses the
     * server message. onCompleted does nothing, because the point query started by the selection
     * stops the indicator.
     */
    private void fetchCities() {
        RentApi.getInstance().listCities()
                .compose(this.<List<String>>bindToLifecycle())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logCaller(e.getMessage());
                        layoutRefresh.setRefreshing(false);
                        stateView.showError(getString(e instanceof ConnectException || e instanceof UnknownHostException
                                ? R.string.error_network : R.string.error_server), "重新加载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshPoints();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<String> list) {
                        showCities(list);
                    }
                });
    }

    /**
     * Replaces the city list but keeps the current choice. Example: "B" selected and new data [A,
     * C] gives [A, C, B] with index 2 selected. With nothing selected before, the new list is
     * shown as is.
     */
    void showCities(List<String> data) {
        String selection = "";
        if (spinnerCity.getSelectedItem() != null) {
            selection = (String) spinnerCity.getSelectedItem();
        }
        Logger.logDebug(className, "onnext" + selection + (data.isEmpty() ? "" : data.get(0).toString()));

        cityAdapter.clear();
        cityAdapter.addAll(data);
        spinnerCity.setAdapter(cityAdapter);
        int selectIndex = cityAdapter.getPosition(selection);
        if (selectIndex >= 0) {
            spinnerCity.setSelection(selectIndex);
        } else {
            if (!TextUtils.isEmpty(selection)) {
                cityAdapter.add(selection);
                spinnerCity.setSelection(cityAdapter.getPosition(selection));
            }
        }
    }

    /**
     * Vertical list with dividers; item clicks come back to onItemClick.
     */
    private void initPointList() {
        pointAdapter = new RentPointAdapter(getContext(), R.layout.item_point);
        pointAdapter.setClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerPoint.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerPoint.setLayoutManager(layoutManager);
        recyclerPoint.setAdapter(pointAdapter);
    }

    private void initCitySpinner() {
        cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, cityList);
        // 设置下拉列表的风格
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The drop-down vertical offset is set only on API level 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinnerCity.setDropDownVerticalOffset(com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(80));
        }
        // 将adapter 添加到spinner中
        spinnerCity.setAdapter(cityAdapter);
        // 添加事件Spinner事件监听
        spinnerCity.setOnItemSelectedListener(this);
    }

    private void initRefreshLayout() {
        layoutRefresh.setColorSchemeResources(R.color.colorGreenLight);
        layoutRefresh.setOnRefreshListener(this);
    }

    /**
     * Swipe-to-refresh gesture.
     */
    @Override
    public void onRefresh() {
        refreshPoints();
    }


    /**
     * Any change of city selection loads the points for the city now selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fetchPoints();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Opens the detail screen with the code of the clicked point.
     */
    @Override
    public void onItemClick(View view, int position) {
        PointActivity.start(getContext(), pointAdapter.getItem(position).getCode());
    }

    /**
     * Hides this fragment in the parent fragment's child manager. It shows the map fragment found
     * under its class-name tag, or adds a new one under that tag so the next call finds it. It
     * needs a parent fragment.
     */
    @OnClick(R.id.tv_map)
    public void goMap() {
        FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
        Fragment fragment = getParentFragment().getChildFragmentManager().findFragmentByTag(NearMapFragment.class.getName());
        transaction.hide(this);
        if (fragment != null) {
            transaction.show(fragment);
            transaction.commit();
        } else {
            transaction.add(R.id.layout_root, new NearMapFragment(), NearMapFragment.class.getName());
            transaction.commit();
        }
    }

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        refreshPoints();
    }

    /**
     * Views are bound before initViews uses them. loadLocation comes after initViews so
     * cityAdapter exists when a location arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_near_pointlist, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        loadLocation();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Being shown again after a hide transaction refreshes the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPoints();
        }
    }

    /**
     * Becoming visible to the user, for example as a pager page, also refreshes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshPoints();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPoints();
    }

}
