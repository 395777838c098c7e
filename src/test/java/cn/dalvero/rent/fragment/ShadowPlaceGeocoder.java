/*
 * Robolectric shadow for android.location.Geocoder that answers from a static table of city names
 * and coordinates, filled by put and emptied by clear. A lookup by name returns that city only if
 * it is in the table. A lookup by position returns the city whose stored point is closest. The
 * table is static, so its entries stay across tests until clear runs.
 */
package cn.dalvero.rent.fragment;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The platform's geocoding service for tests (Robolectric's own answers nothing): it knows the
 * cities a test names, by name and, for a position, the nearest of them.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    /**
     * Maps a city name to {latitude, longitude}; insertion order is kept, and it decides distance
     * ties.
     */
    private static final Map<String, double[]> PLACES = new LinkedHashMap<>();

    public static void put(String city, double latitude, double longitude) {
        PLACES.put(city, new double[]{latitude, longitude});
    }

    public static void clear() {
        PLACES.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (PLACES.containsKey(name)) {
            found.add(address(name, PLACES.get(name)[0], PLACES.get(name)[1]));
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        String nearest = null;
        for (String city : PLACES.keySet()) {
            if (nearest == null || distance(city, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = city;
            }
        }
        if (nearest != null) {
            found.add(address(nearest, latitude, longitude));
        }
        return found;
    }

    private static double distance(String city, double latitude, double longitude) {
        // Plain Euclidean distance in degrees, used only to rank cities; from (1,1), a city at
        // (0,0) is 1.41 away and one at (1,2) is 1.0, so the latter wins.
        return Math.hypot(PLACES.get(city)[0] - latitude, PLACES.get(city)[1] - longitude);
    }

    private static Address address(String city, double latitude, double longitude) {
        // Uses the China locale and puts the city name in both the locality and the first address
        // line.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
