/*
 * Looks up the cached last position on every call and never requests updates. Latitude and
 * longitude each make their own lookup, so the two values can come from different fixes.
 */
package com.galriren.amakedaako.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position from GPS, else from the network; 0 when there is none or no permission.
 */
public class GPSTracker {
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location getLocation() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred; the network fix is used only when GPS has none.
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public double getLatitude() {
        Location location = getLocation();
        // A result of 0 cannot be told apart from a real position on the equator or the prime
        // meridian.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
