/*
 * Gives the device's last known location and turns coordinates into a city or country name.
 * getLocation asks each enabled provider in turn for a cached fix and starts no location updates.
 * getCityName and getCountryName each run their own reverse-geocode lookup through getAddress, so
 * asking for both costs two lookups. Missing data yields null for the location and an empty string
 * for names.
 */
package com.evsaren.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class GpsTracker {

    private final Context context;

    public GpsTracker(Context context) {
        this.context = context;
    }

    /**
     * @return the last known location of any enabled provider, or null
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return null;
        // getProviders(true) lists only enabled providers. The first non-null fix wins, in the
        // order the system returns them, not by accuracy or age.
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null)
                    return location;
            } catch (SecurityException e) {
                Loggers.error("Location permission error==" + e.getMessage());
            }
        }
        return null;
    }

    public String getCityName(double latitude, double longitude) {
        Address address = getAddress(latitude, longitude);
        return address != null && address.getLocality() != null ? address.getLocality() : "";
    }

    public String getCountryName(double latitude, double longitude) {
        Address address = getAddress(latitude, longitude);
        return address != null && address.getCountryName() != null ? address.getCountryName() : "";
    }

    private Address getAddress(double latitude, double longitude) {
        try {
            // This Geocoder call blocks until the lookup ends, so run these methods off the main
            // thread. At most one result is asked for, and the default locale sets the language of
            // the names.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty())
                return addresses.get(0);
        } catch (Exception e) {
            Loggers.error("Geocoder error==" + e.getMessage());
        }
        return null;
    }
}
