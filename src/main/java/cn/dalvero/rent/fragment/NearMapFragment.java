/*
 * Shows rental points as markers on a map, with a city spinner that recentres the map by geocoding
 * the chosen city name, and the device position drawn by the map's location layer. onCreateView
 * binds the views and sets up the spinner and map, while onResume and network changes call
 * loadData to fetch the city list and the point list. The fragment is its own LocationSource: the
 * map hands it a listener through activate, a location client then feeds fixes to
 * onLocationChanged, and the first good fix selects the device's city, which runs onItemSelected
 * and a geocode search. Marker info windows offer navigate and rent buttons, and a tap on a window
 * opens the point's detail; both find the RentPoint again by matching the marker title. deactivate
 * tears down the map and the client, and onDestroyView calls it.
 */
package cn.dalvero.rent.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.PointActivity;
import cn.dalvero.rent.activity.RentActivity;
import cn.dalvero.rent.api.RentApi;
import cn.dalvero.rent.model.RentPoint;
import cn.dalvero.rent.util.Logger;
import cn.dalvero.rent.util.MapNavigationUtil;
import cn.dalvero.rent.util.NetErrorSnackbars;
import cn.dalvero.rent.util.ToastUtils;
import cn.dalvero.rent.util.netstate.NetType;
import cn.dalvero.rent.util.netstate.NetworkUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class NearMapFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.spinner_city)
    AppCompatSpinner spinnerCity;
    @Bind(R.id.map)
    MapView map;


    /**
     * cityAdapter is built over this list, so the adapter's clear and add calls change it too.
     */
    private List<String> cities = new ArrayList<>();
    ArrayAdapter<String> cityAdapter;

    /**
     * Set true once initMap has the AMap and false in onDestroyView; onHiddenChanged restarts map
     * and location only while it is true.
     */
    private boolean mapReady = false;
    /**
     * Only the first successful fix picks the spinner city; later fixes just move the location
     * dot.
     */
    private boolean firstLocate = true;
    /**
     * The callback the map passes to activate; every good fix is forwarded to it, and deactivate
     * clears it.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    private AMapLocationClient locationClient;

    /**
     * Remembered so that a tap on empty map can hide the info window this marker opened.
     */
    private Marker selectedMarker;//点击的气泡

    AMap amap;


    /**
     * Null until the first point list arrives; the info-window handlers search it by point name,
     * which is the marker title.
     */
    List<RentPoint> rentPoints;

    @Override
    public void onNetStateChanged(NetType netType) {
        super.onNetStateChanged(netType);
        // loadData checks availability itself, so losing the connection shows the error snackbar
        // instead of starting requests.
        loadData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_map, container, false);
        ButterKnife.bind(this, view);
        initViews(savedInstanceState);
        return view;
    }

    /**
     * The two requests run independently, and neither waits for the other.
     */
    private void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            NetErrorSnackbars.createNetErrorSnackbar();
        } else {
            loadCities();
            loadRentPoints();
        }
    }


    private void initViews(Bundle savedInstanceState) {
        initSpinner();
        initMap(savedInstanceState);
    }

    /**
     * The city name fills both query arguments, and the answer comes back in onGeocodeSearched below.
     */
    private void searchByCity(String city) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery geocodeQuery = new GeocodeQuery(city, city);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Only the first result is used, and only the centre moves, so the current zoom is kept.
     * LatLng takes latitude first, so llp.getLatitude() supplies the latitude. An answer that
     * comes after the view is gone (amap null) is dropped.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // 1000 为成功返回码
        if (resultCode == 1000 && amap != null) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                LatLonPoint llp = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
                CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(llp.getLatitude(), llp.getLongitude()));
                amap.moveCamera(update);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {

    }


    /**
     * map.onCreate must get the saved state before getMap is used. The amap null check means setup
     * runs again on a new view after deactivate has cleared amap.
     */
    private void initMap(Bundle savedInstanceState) {
        map.onCreate(savedInstanceState);
        if (amap == null) {
            amap = map.getMap();
            amap.setOnMapClickListener(this);
            amap.setOnMarkerClickListener(this);
            amap.setOnInfoWindowClickListener(this);
            amap.setInfoWindowAdapter(this);
            // Enabling the location layer in initLocationStyle is what leads the map to call
            // activate on this fragment.
            initLocationStyle();

            // The zoom is set only here; geocode moves use changeLatLng, so this zoom stays until
            // the user changes it.
            CameraUpdate update = CameraUpdateFactory.zoomTo(12);
            amap.moveCamera(update);
            mapReady = true;
        }
    }

    private void loadRentPoints() {
        // Null lists are filtered out before the subscriber, so the marker loop never sees null,
        // and bindToLifecycle ends the subscription with the fragment's lifecycle. The error
        // handler is empty, so a failed reload keeps the markers already shown.
        RentApi.getInstance().listPoints()
                .filter(new Func1<List<RentPoint>, Boolean>() {
                    @Override
                    public Boolean call(List<RentPoint> rentPoints) {
                        return rentPoints != null;
                    }
                }).compose(this.<List<RentPoint>>bindToLifecycle())
                .subscribe(new Action1<List<RentPoint>>() {
                    @Override
                    public void call(List<RentPoint> rentPoints) {
                        // Each delivered list replaces the previous one, markers included.
                        NearMapFragment.this.rentPoints = rentPoints;
                        // Clearing first keeps a reload from stacking duplicate markers.
                        amap.clear();
                        for (RentPoint r : rentPoints) {
                            // Anchor 0.5, 0.5 centres the icon on the coordinate, and the title
                            // carries the point name that the info-window handlers use as the
                            // lookup key.
                            amap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(r.getLatitude(), r.getLongitude())).title(r.getName()).snippet("地址:" + r.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_location)));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }


    private void loadCities() {
        // Keeps the user's current city across reloads. For example, if "A" is selected and the
        // new list is [B, C], getPosition("A") is -1, so "A" is appended to give [B, C, A] and
        // selected at index 2. If nothing was selected, selected stays empty and no entry is
        // added.
        RentApi.getInstance().listCities()
                .compose(this.<List<String>>bindToLifecycle())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.logWarn(className, "getcitys err" + error.getMessage());
                    }

                    @Override
                    public void onNext(List<String> cities) {
                        String selected = "";
                        if (spinnerCity.getSelectedItem() != null) {
                            selected = (String) spinnerCity.getSelectedItem();
                        }
                        Logger.logDebug(className, "onnext" + selected + (cities.isEmpty() ? "" : cities.get(0)));
                        cityAdapter.clear();
                        cityAdapter.addAll(cities);
                        // The adapter is set again after refilling, so the previous selection is
                        // restored explicitly below.
                        spinnerCity.setAdapter(cityAdapter);
                        int selectedIndex = cityAdapter.getPosition(selected);
                        if (selectedIndex >= 0) {
                            spinnerCity.setSelection(selectedIndex);
                        } else {
                            if (!TextUtils.isEmpty(selected)) {
                                cityAdapter.add(selected);
                                spinnerCity.setSelection(cityAdapter.getPosition(selected));
                            }
                        }
                    }
                });
    }

    private void initSpinner() {
        cityAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item,
                cities);
        cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_white_item);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setOnItemSelectedListener(this);
        //API 16及以上设置下拉列表宽度及位置

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            spinnerCity.setDropDownVerticalOffset(com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(90));
            spinnerCity.setDropDownWidth(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(200));
        }
    }

    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

        amap.setMyLocationStyle(myLocationStyle);
        // The location type is set together with setLocationSource(this), so the map draws fixes
        // that this fragment supplies rather than locating by itself.
        amap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        amap.setLocationSource(this);
        amap.getUiSettings().setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(true);
    }


    /**
     * deactivate runs before ButterKnife.unbind nulls spinnerCity and map, so the MapView still
     * gets its onDestroy; clearing mapReady stops onHiddenChanged from touching the view afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deactivate();
        ButterKnife.unbind(this);
        mapReady = false;
    }

    /**
     * Hide and show from the parent, as in goPointList, do not fire onPause or onResume, so the
     * map and the location client are paused and resumed here. The show branch also checks
     * mapReady so that nothing restarts after the view is destroyed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger.logDebug(className, "hidden");
            if (map != null) {
                map.onPause();
            }
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        } else {
            if (mapReady) {
                Logger.logCaller("show");
                if (map != null) {
                    map.onResume();
                }
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.logWarn(className, "visible");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
        Logger.logCaller("onpause");
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
        // Each resume reloads both lists, so returning to the fragment refreshes the markers and
        // cities.
        loadData();
        Logger.logWarn(className, "onresume");
    }


    /**
     * This also fires when code changes the selection in onLocationChanged or loadCities, so those
     * paths recentre the map as well.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        searchByCity((String) spinnerCity.getSelectedItem());
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix; failed fixes are ignored entirely.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (firstLocate) {
                firstLocate = false;
                // If the city list has not arrived yet, the adapter is empty and the device city
                // is appended; when loadCities later refills the list, it keeps that city as the
                // selection.
                int position = cityAdapter.getPosition(amapLocation.getCity());
                if (position >= 0) {
                    spinnerCity.setSelection(position);
                } else {
                    cityAdapter.add(amapLocation.getCity());
                    spinnerCity.setSelection(cityAdapter.getPosition(amapLocation.getCity()));
                }
            }
            // Every good fix is passed to the map's listener so the location dot follows the
            // device.
            locationListener.onLocationChanged(amapLocation);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // The client is built only once per activation and uses the application context, so it is
        // not tied to the activity. The listener is set before startLocation so that the first fix
        // reaches onLocationChanged.
        if (locationClient == null) {
            if (MyApplication.getAppContext() == null) {
                ToastUtils.showCenter("appcontextempty");
            }
            locationClient = new AMapLocationClient(MyApplication.getAppContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    /**
     * Runs when the map turns the location layer off and from onDestroyView. Nulling amap and map
     * makes the later null checks skip them and lets initMap rebuild on a new view. The client is
     * stopped, then destroyed, and cleared so that activate creates a fresh one.
     */
    @Override
    public void deactivate() {
        if (amap != null) {
            amap.removecache();
            amap.clear();
            amap = null;
        }
        if (map != null) {
            map.removeAllViews();
            map.onDestroy();
            map = null;
        }
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated for each window and scaled through AutoUtils before its texts are
        // filled from the marker's title and snippet.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
        com.zhy.autolayout.utils.AutoUtils.auto(infoWindow);

        TextView tvPointName = (TextView) infoWindow.findViewById(R.id.tv_pointname);
        TextView tvAddress = (TextView) infoWindow.findViewById(R.id.tv_address);
        tvPointName.setText(marker.getTitle());
        tvAddress.setText(marker.getSnippet());

        // The position is copied into finals when the window is built, and the navigate click uses
        // those values.
        final double latitude = marker.getPosition().latitude;
        final double longitude = marker.getPosition().longitude;
        infoWindow.findViewById(R.id.btn_navigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigationUtil.openMapNavigation(new LatLng(latitude, longitude), getContext());
            }
        });
        infoWindow.findViewById(R.id.btn_rent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city comes from the last RentPoint whose name equals the title; with no
                // match it stays empty.
                String city = "";
                for (RentPoint rp : rentPoints) {
                    if (rp.getName().equals(marker.getTitle())) {
                        city = rp.getCity();
                    }
                }
                RentActivity.start(getContext(), city, marker.getTitle(), "时租", "预约");
            }
        });
        return infoWindow;
    }

    /**
     * The whole window comes from getInfoWindow, so no separate content view is supplied here.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Opens the first point whose name matches the title and passes its code; with no match
     * nothing happens.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        for (RentPoint rp : rentPoints) {
            if (rp.getName().equals(marker.getTitle())) {
                PointActivity.start(getContext(), rp.getCode());
                return;
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    /**
     * Returning false lets the map keep its default marker handling, so the info window still
     * opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        return false;
    }


    /**
     * Hides this fragment and shows the list fragment registered under NearPointListFragment's
     * class name in the parent's child manager. If that fragment is absent, the transaction is
     * never committed, so this map stays visible. A committed hide leads to onHiddenChanged(true),
     * which pauses the map and location.
     */
    @OnClick(R.id.tv_point)
    public void goPointList() {
        FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
        transaction.hide(this);
        Fragment fragment = getParentFragment().getChildFragmentManager().findFragmentByTag(NearPointListFragment.class.getName());
        if (fragment != null) {
            transaction.show(fragment);
            transaction.commit();
        }
    }
}
