// Stand-in for AMap's BitmapDescriptor: names a drawable resource for a marker or the my-location dot; the map view draws it.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource to show (read by the map view). */
    public int getResourceId() {
        return resourceId;
    }
}
