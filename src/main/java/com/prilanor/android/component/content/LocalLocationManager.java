/*
 * Registers for platform location updates from the GPS and network providers and logs each fix,
 * provider change and status change at debug level. The constructor is private, and the single
 * instance lives in a package-visible static field that LocalLocationPermissionListener reads once
 * permissions are granted. startLocationUpdates registers its listeners only once per instance.
 */
package com.prilanor.android.component.content;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selnelio.tools.log.Logcat;

public class LocalLocationManager {

    private static final Logcat logger = Logcat.forClass(LocalLocationManager.class);
    /**
     * Read by LocalLocationPermissionListener; null until assigned.
     */
    static LocalLocationManager instance;

    private LocationManager locationManager;

    private LocationListener gpsListener;

    private LocationListener networkListener;

    private LocalLocationManager(Context parent) {
        // Only the application context is kept, through the system service, so the passed context
        // itself is not retained.
        locationManager = (LocationManager) parent.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private final class InternalGPSListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Logs longitude before latitude.
            logger.debug("onLocationChanged() -> GPS (" + location.getLongitude() + ", " + location.getLatitude() + ")");
        }

        @Override
        public void onProviderDisabled(String provider) {
            logger.debug("onProviderDisabled() -> provider: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            logger.debug("onProviderEnabled() -> provider: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            logger.debug("onStatusChanged() -> status: " + status);
        }
    }

    private final class InternalNetworkListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            logger.debug("onLocationChanged() -> Network (" + location.getLongitude() + ", " + location.getLatitude() + ")");
        }

        @Override
        public void onProviderDisabled(String provider) {
            logger.debug("onProviderDisabled() -> provider: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            logger.debug("onProviderEnabled() -> provider: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            logger.debug("onStatusChanged() -> status: " + status);
        }
    }

    final void startLocationUpdates() {
        // Both listeners are assigned together, so a repeat call after they are set does nothing;
        // they are assigned before registering, so if registration throws, later calls still skip.
        if (gpsListener == null || networkListener == null) {
            gpsListener = new InternalGPSListener();
            networkListener = new InternalNetworkListener();
            // Registers only for providers present on the device; if neither is present, the
            // listeners are created but nothing is registered.
            for (String provider : locationManager.getAllProviders()) {
                if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    // Platform semantics: at least 2000 ms and 50 m between GPS updates; updates
                    // go to the calling thread's Looper, so this must run on a thread that has
                    // one.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, gpsListener);
                } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    // Zero time and zero distance ask for network fixes as often as the provider
                    // delivers them.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                }
            }
        }
    }
}
