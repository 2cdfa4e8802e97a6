/*
 * Starts location updates on the shared GmsLocationManager instance once the requested permissions
 * are granted; a denial is ignored.
 */
package com.prilanor.android.component.content;

import com.prilanor.android.component.permission.Permission;
import com.prilanor.android.component.permission.PermissionRequestListener;

import java.util.ArrayList;

final class GmsLocationPermissionListener implements PermissionRequestListener {

    @Override
    public void onPermissionsGranted() {
        // The static instance must already be assigned, or this throws a NullPointerException.
        GmsLocationManager.instance.startLocationUpdates();
    }

    @Override
    public void onPermissionsDenied(ArrayList<Permission> permissions) {
        // do nothing
    }
}
