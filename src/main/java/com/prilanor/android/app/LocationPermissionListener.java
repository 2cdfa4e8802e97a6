/*
 * Bridges a permission result to location updates. A grant starts updates on the given manager for
 * the stored listener, and a denial reports a provider-disabled event to that listener when one is
 * set.
 */
package com.prilanor.android.app;

class LocationPermissionListener implements LocalPermissionManager.PermissionRequestListener {

    final LocationManager manager;
    final LocationManager.LocationStateListener stateListener;

    LocationPermissionListener(LocationManager manager, LocationManager.LocationStateListener locationStateListener) {
        this.manager = manager;
        this.stateListener = locationStateListener;
    }

    @Override
    public void onGranted(LocalPermissionManager.Permission... permissions) {
        // Runs for any granted subset, whatever permissions it holds, and may run alongside
        // onDenied when results are mixed.
        manager.requestUpdates(stateListener);
    }

    @Override
    public void onDenied(LocalPermissionManager.Permission... permissions) {
        if (null != stateListener) {
            stateListener.onProviderDisabled("");
        }
    }
}
