// Stand-in for AMap's location client: hands on to Android's LocationManager (updates from the best enabled provider at the option's interval), looks the city and address up with android.location.Geocoder off the main thread, and delivers AMapLocation on the main thread (error code 0; 12 without permission, 13 without an enabled provider, 4 when the address lookup fails).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AMapLocationClient {
    private static final ExecutorService LOOKUPS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AMapLocationClient-geocoder");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    /** Bumped by every start and stop, so a fix still on its way from an older run is dropped. */
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        Criteria criteria = new Criteria();
        // Only the accuracy asked for changes with the mode. Device_Sensors is treated like
        // Hight_Accuracy, and Battery_Saving just asks for coarse accuracy. In AMap's SDK,
        // Device_Sensors locates by GPS alone and Battery_Saving by network alone.
        criteria.setAccuracy(option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? Criteria.ACCURACY_COARSE : Criteria.ACCURACY_FINE);
        String provider = manager.getBestProvider(criteria, true);
        if (provider == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "没有可用的定位来源");
            return;
        }
        manager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            deliver(last);
        }
    }

    public void stopLocation() {
        session++;
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!option.mockEnable && Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider()) {
            return;
        }
        if (option.onceLocation) {
            manager.removeUpdates(updates);
        }
        final int from = session;
        final AMapLocation fix = new AMapLocation(location);
        if (!option.needAddress) {
            post(fix, from);
            return;
        }
        LOOKUPS.execute(new Runnable() {
            @Override
            public void run() {
                lookUpAddress(fix);
                post(fix, from);
            }
        });
    }

    private void lookUpAddress(AMapLocation fix) {
        try {
            List<Address> found = Geocoder.isPresent()
                    ? new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
            if (found == null || found.isEmpty()) {
                fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
                fix.setErrorInfo("无法获取地址");
                return;
            }
            Address address = found.get(0);
            fix.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
            fix.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
        } catch (IOException e) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
            fix.setErrorInfo(e.getMessage());
        }
    }

    private void fail(int code, String info) {
        AMapLocation failure = new AMapLocation("");
        failure.setErrorCode(code);
        failure.setErrorInfo(info);
        post(failure, session);
    }

    private void post(final AMapLocation fix, final int from) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (from == session && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }
}
