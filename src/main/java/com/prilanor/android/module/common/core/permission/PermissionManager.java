/*
 * Lazily builds one process-wide manager that indexes every Permission by manifest string and by
 * code, and caches the permissions the app declares. requestPermissionsWithCode collects the
 * missing permissions, registers a ComponentCallback on the activity, then asks the system. That
 * callback later refreshes each Permission's forbid flag through updateForbidStatus and reports to
 * the listener. ensureInitialized must run before permissionOf or openAppSettings, which read the
 * static instance directly; hasPermissions and the request methods call it themselves.
 */
package com.prilanor.android.module.common.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.selnelio.tools.SystemKits;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class PermissionManager {
    //============================================PermissionManager============================================//
    //app context
    protected Context appContext = null;
    //app request permissions
    private String[] requestedPermissions = null;
    //name to permission map
    private ArrayMap<String, Permission> permissionsByName = null;
    //code to permission map
    private ArrayMap<Integer, Permission> permissionsByCode = null;
    //instance
    private static PermissionManager instance = null;

    /**
     * Keeps the application context rather than the one passed in, so the singleton holds no
     * activity; Unknown is indexed under the empty string.
     */
    private PermissionManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        this.permissionsByName = new ArrayMap<>();
        this.permissionsByCode = new ArrayMap<>();

        EnumSet<Permission> set = EnumSet.allOf(Permission.class);
        for (Permission permission : set) {
            permissionsByName.put(permission.name, permission);
            permissionsByCode.put(permission.code, permission);
        }
    }

    /**
     * Checks whether all given permissions are granted.
     */
    public static boolean hasPermissions(Context context, Permission... permissions) {
        // Only the singleton is set up here; the check does not use it. An empty permissions array
        // skips the loop and returns true.
        ensureInitialized(context);
        for (Permission permission : permissions) {
            // Checks against Binder's calling pid and uid; outside an incoming IPC call these are
            // this process's own ids.
            int result_check = PermissionChecker.checkPermission(context, permission.name,
                    Binder.getCallingPid(), Binder.getCallingUid(), context.getPackageName());

            if (result_check != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Permission permissionOf(@NonNull String permission) {
        // Throws NullPointerException if ensureInitialized has not run. Names missing from the
        // enum map to Unknown.
        Permission enumPermission = instance.permissionsByName.get(permission);
        return enumPermission != null ? enumPermission : Permission.Unknown;
    }

    /**
     * Creates the singleton once and reads the permissions requested by the app.
     * @return whether the requested permissions are known
     */
    public static synchronized boolean ensureInitialized(Context context) {
        // Once the instance exists the package lookup is never retried, so a failed first lookup
        // keeps returning false.
        if (null != instance) return null != instance.requestedPermissions;
        instance = new PermissionManager(context);
        try {
            // requestedPermissions is null when the manifest declares no permissions, which also
            // yields false.
            instance.requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        return null != instance.requestedPermissions;
    }

    /**
     * 跳转到应用管理界面
     */
    public static void openAppSettings() {
        // On MIUI the vendor permission editor is tried first, and any exception while starting it
        // falls back to the standard app details screen.
        if (!SystemKits.isMiui()) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package",
                    instance.appContext.getPackageName(), null));
            instance.appContext.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("extra_pkgname",
                        instance.appContext.getPackageName());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                instance.appContext.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setData(Uri.fromParts("package",
                        instance.appContext.getPackageName(), null));
                instance.appContext.startActivity(intent);
            }
        }
    }

    /**
     * Requests the missing permissions and reports the result to the listener.
     * @return true if all permissions were already granted
     */
    public static boolean requestPermissionsWithCode(
            final int requestCode,
            final ActivityBase activity,
            final PermissionRequestListener listener,
            final Permission... permissions) {

        ensureInitialized(activity.getApplicationContext());
        // Collects the permissions still denied; if there are none, the listener gets onGranted at
        // once and no system dialog or callback is created.
        final List<Permission> lackPermissions = new ArrayList<>();
        for (Permission permission : permissions) {
            if (PackageManager.PERMISSION_DENIED ==
                    ContextCompat.checkSelfPermission(activity, permission.name)) {
                lackPermissions.add(permission);
            }
        }

        if (lackPermissions.isEmpty()) {
            if (null != listener) {
                listener.onGranted();
            }
            return true;
        }

        // Each missing permission's name lands at the same index whichever rationale branch runs,
        // so request matches lackPermissions in size and order.
        String[] request = new String[lackPermissions.size()];
        for (int index = 0; index < lackPermissions.size(); ++index) {
            //曾经不再询问且不成为永久拒绝的可以提示再次请求原因
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, lackPermissions.get(index).name)) {
                request[index] = lackPermissions.get(index).name;
            } else {
                request[index] = lackPermissions.get(index).name;
            }
        }

        // Registered before the system request so the result reaches it; it unregisters itself on
        // the first result it receives, without comparing request codes.
        activity.addCallback(new ComponentCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, names, grantResults);

                //results that were not granted
                ArrayList<Permission> granted = new ArrayList<>();
                //forbid
                ArrayList<Permission> forbidden = new ArrayList<>();

                for (int index = 0; index < names.length; ++index) {
                    if (PackageManager.PERMISSION_GRANTED == grantResults[index]) {
                        continue;
                    }
                    // Names are mapped back through permissionOf, so a name the enum lacks is
                    // added as Unknown.
                    granted.add(permissionOf(names[index]));
                }

                //still denied
                ArrayList<Permission> denied = new ArrayList<>();

                // lackPermissions cannot be empty here because that case returned earlier, so
                // forbid flags are refreshed for every requested permission, not only the missing
                // ones.
                if (false == lackPermissions.isEmpty()) {
                    Permission[] updateReq = updateForbidStatus(activity, permissions);
                    for (int index = 0; index < updateReq.length; ++index) {
                        if (updateReq[index].forbid) forbidden.add(updateReq[index]);
                    }
                }

                if (false == forbidden.isEmpty()) {
                    if (listener != null) {
                        // Forbidden ones are reported here; the not-granted list below is then
                        // not reported again.
                        listener.onDenied(forbidden);
                    }
                }

                // denied comes from live checks over all requested permissions, independent of the
                // grantResults array.
                for (Permission permission : permissions) {
                    if (PackageManager.PERMISSION_DENIED ==
                            ContextCompat.checkSelfPermission(activity, permission.name)) {
                        denied.add(permission);
                    }
                }

                if (activity != null) {
                    activity.removeCallback(this);
                }

                // Without a listener the callback only refreshes forbid flags and unregisters.
                if (null == listener) return;

                // Example: Camera and RecordAudio requested, user grants Camera and declines
                // RecordAudio without never-ask; granted and denied both hold RecordAudio,
                // forbidden is empty, so onDenied gets [RecordAudio]. With never-ask, forbidden
                // holds it, onDenied already ran above and nothing more is sent. Empty names, as
                // on an interrupted request, send nothing here.
                if (names.length > 0) {
                    if (!granted.isEmpty() && !denied.isEmpty()) {
                        if (forbidden.isEmpty()) listener.onDenied(granted);
                    } else {
                        // Reached when every returned result was granted, or when live checks find
                        // nothing still denied.
                        listener.onGranted();
                    }
                }
            }
        });

        // Returns false while the outcome is pending; the result arrives later through the
        // callback.
        ActivityCompat.requestPermissions(activity, request, requestCode);
        return false;
    }

    /**
     * Requests permissions with the default request code.
     */
    public static boolean requestPermissions(final ActivityBase activity, final PermissionRequestListener listener, final Permission... permissions) {
        return requestPermissionsWithCode(0, activity, listener, permissions);
    }

    /**
     * Marks each permission as forbidden when it is denied and no rationale should be shown.
     */
    public static Permission[] updateForbidStatus(Activity activity, Permission... permissions) {
        // Writes forbid on the shared enum constants and returns the same array. A permission is
        // forbidden only when it is not granted and the system says no rationale should be shown.
        for (Permission permission : permissions) {
            if (!hasPermissions(activity, permission)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.name)) {
                    permission.forbid = true;
                } else {
                    permission.forbid = false;
                }
            } else {
                permission.forbid = false;
            }
        }
        return permissions;
    }
}
