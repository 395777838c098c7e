// Stand-in for AMap's UiSettings: the my-location button shown on the map view (a tap centres the map on the last fix).
package com.amap.api.maps;

public final class UiSettings {
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        view.showMyLocationButton(enabled);
    }
}
