// Stand-in for AMap's geocode search: hands on to android.location.Geocoder on a worker thread and answers on the main thread with code 1000 and the places found, 1804 when the lookup fails, 1900 when nothing is found.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_IO_EXCEPTION = 1804;
    private static final int CODE_NOT_FOUND = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = query.locationName;
                // The city narrows the lookup only by being prefixed to the name, since the
                // platform Geocoder takes a single string; AMap sends the city with the query
                // instead.
                if (!TextUtils.isEmpty(query.city) && name != null && !name.contains(query.city)) {
                    name = query.city + name;
                }
                List<GeocodeAddress> found = new ArrayList<>();
                int code;
                try {
                    // Results come from the device's Geocoder backend rather than AMap's service;
                    // with no backend present, or an empty name, no lookup runs and the answer is
                    // code 1900.
                    List<Address> addresses = Geocoder.isPresent() && !TextUtils.isEmpty(name)
                            ? new Geocoder(context).getFromLocationName(name, 5) : null;
                    if (addresses != null) {
                        for (Address a : addresses) {
                            if (a.hasLatitude() && a.hasLongitude()) {
                                found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                            }
                        }
                    }
                    code = found.isEmpty() ? CODE_NOT_FOUND : CODE_SUCCESS;
                } catch (IOException e) {
                    code = CODE_IO_EXCEPTION;
                }
                final GeocodeResult result = new GeocodeResult(found);
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
