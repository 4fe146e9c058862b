/*
 * Captures one cached location at construction and never refreshes it. canGetLocation() reports
 * whether one was found, and the coordinate getters read it, so they need canGetLocation() to be
 * true first.
 */
package com.melbevel.hebrew;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// The device's last known location from the GPS or the network provider (the caller holds the location permission)
public class GPSTracker {

    private Location mLocation;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // GPS is tried first; the network provider is asked only when GPS is disabled or has
            // no last fix.
            if (mLocation == null && locationManager.isProviderEnabled(provider)) {
                mLocation = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return mLocation != null;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }
}
