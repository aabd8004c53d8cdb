/*
 * Holds the newest Location from the LocationManager. start seeds it with a last known fix and
 * registers this object for updates, onLocationChanged replaces it, and stop unregisters it.
 * Callers must check hasLocation before reading the coordinates.
 */
package co.kr.tordeno.chamsaemill.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Keeps the latest location fix. The caller checks the location permission before building one.
 */
@SuppressLint("MissingPermission")
public class GpsInfo implements LocationListener {
    private final LocationManager locationManager;
    private Location location;

    public GpsInfo(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Listens to every enabled provider for location updates, starting from a last known fix. */
    public void start() {
        for (String provider : locationManager.getProviders(true)) {
            // Only the first provider that has a last known fix seeds the value. Later providers
            // are not asked once a fix is found.
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
            // Asks for at most one update per second from each enabled provider, with no minimum
            // distance.
            locationManager.requestLocationUpdates(provider, 1000, 0, this);
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * Throws NullPointerException while hasLocation is false, and so does getLatitude.
     */
    public double getLongitude() {
        return location.getLongitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
