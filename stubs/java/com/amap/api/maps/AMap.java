// Stand-in for AMap's map controller (no map tiles are drawn): keeps the camera (centre, zoom) and the markers, shows them as views in its MapView, runs marker, info-window and map clicks through the listeners, and calls the LocationSource's activate/deactivate as my-location is turned on/off.
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();
    /** Camera centre (starts on Beijing) and zoom level. */
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    MyLocationStyle myLocationStyle;
    Location myLocation;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean activated;
    private boolean located;

    private final LocationSource.OnLocationChangedListener fixes = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!activated || location == null) {
                return;
            }
            myLocation = location;
            if (!located || myLocationType == LOCATION_TYPE_MAP_FOLLOW) {
                target = new LatLng(location.getLatitude(), location.getLongitude());
            }
            located = true;
            view.myLocationChanged();
        }
    };

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3f, Math.min(19f, update.zoom));
        }
        view.cameraChanged();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] made = new Marker[1];
        made[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                view.closeInfoWindow(made[0]);
            }
        });
        markers.add(made[0]);
        view.addMarkerView(made[0]);
        return made[0];
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        if (activated) {
            activated = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateActivation();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateActivation();
    }

    /** No tiles are fetched, so there is no cache to drop. */
    public void removecache() {
    }

    /** Removes every marker and the open info window. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            view.closeInfoWindow(marker);
            view.removeMarkerView(marker);
        }
        markers.clear();
    }

    private void updateActivation() {
        if (myLocationEnabled && locationSource != null && !activated) {
            activated = true;
            locationSource.activate(fixes);
        } else if ((!myLocationEnabled || locationSource == null) && activated) {
            activated = false;
            locationSource.deactivate();
        }
    }

    /** The map view is destroyed: the location source is let go. */
    void destroy() {
        if (activated) {
            activated = false;
            locationSource.deactivate();
        }
    }

    void markerClicked(final Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // Without an adapter view, a titled marker gets a plain white text view of its title and
        // snippet, not AMap's own default info-window bubble.
        if (window == null && marker.getTitle() != null) {
            TextView plain = new TextView(view.getContext());
            plain.setBackgroundColor(Color.WHITE);
            plain.setTextColor(Color.BLACK);
            plain.setPadding(16, 8, 16, 8);
            plain.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = plain;
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.showInfoWindow(marker, window);
    }

    void mapClicked(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }
}
