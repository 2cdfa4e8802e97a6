/*
 * Handles one runtime permission result for a view component. It refreshes the stored forbid
 * flags, splits the returned names into granted and refused enum lists, and reports each non-empty
 * list to the listener. It then detaches itself from the component so it handles only one result.
 */
package com.prilanor.android.app;

import android.content.pm.PackageManager;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;

import java.util.ArrayList;
import java.util.List;

class PermissionResultCallback extends ComponentCallback {

    final ViewComponent component;
    final LocalPermissionManager.Permission[] permissions;
    final LocalPermissionManager.PermissionRequestListener listener;

    PermissionResultCallback(ViewComponent component, LocalPermissionManager.Permission[] permissions, LocalPermissionManager.PermissionRequestListener permissionRequestListener) {
        this.component = component;
        this.permissions = permissions;
        this.listener = permissionRequestListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the permissions originally requested, not the returned names. It runs before the
        // listener calls, so listeners already see updated forbid flags.
        LocalPermissionManager.updateForbidState(component, this.permissions);
        List<LocalPermissionManager.Permission> passes = new ArrayList<>(permissions.length);
        List<LocalPermissionManager.Permission> refuses = new ArrayList<>(permissions.length);
        // The parameter shadows the field here. grantResults is indexed in step with it, so both
        // arrays must be the same length, and names the enum lacks become Unknown.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                passes.add(LocalPermissionManager.fromName(permissions[i]));
            } else {
                refuses.add(LocalPermissionManager.fromName(permissions[i]));
            }
        }

        // Granted is reported before denied, and empty result arrays produce neither call.
        if (!passes.isEmpty()) {
            listener.onGranted(passes.toArray(new LocalPermissionManager.Permission[0]));
        }

        if (!refuses.isEmpty()) {
            listener.onDenied(refuses.toArray(new LocalPermissionManager.Permission[0]));
        }

        component.removeCallback(this);
    }
}
