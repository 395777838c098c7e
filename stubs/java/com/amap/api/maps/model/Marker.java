// Stand-in for AMap's Marker: a marker the map shows (as a clickable view in the MapView); hideInfoWindow() closes its info window.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable closeInfoWindow;

    /** Made by AMap.addMarker; closeInfoWindow removes this marker's window from the map view. */
    public Marker(MarkerOptions options, Runnable closeInfoWindow) {
        this.options = options;
        this.closeInfoWindow = closeInfoWindow;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void hideInfoWindow() {
        closeInfoWindow.run();
    }

    /** The options the marker was made with (read by the map view to draw it). */
    public MarkerOptions getOptions() {
        return options;
    }
}
