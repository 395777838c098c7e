// Stand-in for AMap's LocationSource: what supplies the map's my-location fixes; AMap calls activate when my-location is turned on and deactivate when it is turned off or the map is destroyed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
