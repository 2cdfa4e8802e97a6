/*
 * Checks and requests Android runtime permissions through a lazily created singleton that holds
 * the application context and lookup maps built from every Permission constant. initialize must
 * run before getPermissionByName or openAppSettings, which dereference the instance directly. A
 * request checks each permission and, if all are granted, calls onPermissionsGranted at once and
 * returns true. Otherwise it registers a one-shot LifeComponentCallback on the ActivityBase, asks
 * the system, and returns false. When the callback runs, it sorts the results into denied,
 * forbidden and still-denied lists before notifying the listener.
 */
package com.prilanor.android.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.collection.ArrayMap;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.lifecyle.LifeComponentCallback;
import com.selnelio.tools.SystemKits;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/*
 *
 * @see ContextCompat#checkSelfPermission(Context, String)
 * @see ActivityCompat#requestPermissions(Activity, String[], int)
 * @see ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
 */
public final class PermissionManager {

    /**
     * Created by the first initialize call and never replaced.
     */
    private static PermissionManager instance;

    protected Context context;

    /**
     * Permissions declared in the app's manifest, or null if the package lookup failed; they only
     * decide initialize's return value.
     */
    private String[] requestedPermissions;

    private ArrayMap<String, Permission> permissionsByName;

    private ArrayMap<Integer, Permission> permissionsByCode;

    private PermissionManager(Context context) {
        super();
        // The application context is kept so the static instance does not hold on to a passed
        // Activity.
        this.context = context.getApplicationContext();

        permissionsByName = new ArrayMap<>();
        permissionsByCode = new ArrayMap<>();

        // Unknown is stored under the empty-string key in the name map.
        for (Permission permission : EnumSet.allOf(Permission.class)) {
            permissionsByName.put(permission.name, permission);
            permissionsByCode.put(permission.code, permission);
        }
    }

    /**
     * Later calls return the cached lookup result without querying the package manager again;
     * synchronized so two threads cannot both create an instance.
     */
    public synchronized static boolean initialize(Context context) {
        if (instance != null) {
            return null != instance.requestedPermissions;
        }
        instance = new PermissionManager(context);

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            instance.requestedPermissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            instance.requestedPermissions = null;
        }
        return null != instance.requestedPermissions;
    }

    public static boolean checkPermissions(Context context, Permission... permissions) {
        PermissionManager.initialize(context);

        for (Permission permission : permissions) {
            // Returns false at the first permission not granted; an empty argument list yields
            // true.
            if (PermissionChecker.checkPermission(context, permission.name, Binder.getCallingPid(), Binder.getCallingUid(), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /******************** standard api start ********************/

    /**
     * 标记被用户禁止（未授予且不再显示请求说明）的权限
     *
     * @param permissions The permissions
     * @return Array of permissions with whether denied by user
     */
    public static Permission[] markForbiddenPermissions(Activity target, Permission... permissions) {
        // A permission is forbidden when it is not granted and no rationale should be shown. For
        // example, CAMERA denied with "don't ask again" gives forbid = true, and a granted
        // permission gives false. The flag is written on the shared enum constants, and the same
        // array is returned.
        for (Permission permission : permissions) {
            boolean need = checkPermissions(target, permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(target, permission.name);
            permission.forbid = !need;
        }
        return permissions;
    }

    /**
     * 请求权限API接口
     *
     * @param listener    监听接口
     * @param permissions 权限组
     * @return 是否已拥有全部权限
     */
    public static boolean requestPermissions(final ActivityBase activity,
                                             final PermissionRequestListener listener, final Permission... permissions) {
        // Uses request code 0.
        return doRequestPermissions(0, activity, listener, permissions);
    }

    public static boolean doRequestPermissions(final int requestCode, final ActivityBase activity,
                                               final PermissionRequestListener listener, final Permission... permissions) {
        initialize(activity.getApplicationContext());
        // 需要请求的权限
        final List<Permission> pending = new ArrayList<>();
        for (Permission permission : permissions) {
            // Only permissions that are currently denied are requested.
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity, permission.name)) {
                pending.add(permission);
            }
        }

        // Nothing to ask for: the listener is notified before this method returns, and no system
        // dialog is shown.
        if (pending.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsGranted();
            }
            return true;
        }

        // Holds the pending names in the same order as pending.
        final String[] requests = new String[pending.size()];
        for (int i = 0; i < pending.size(); i++) {
            // 标记系统认为可不向用户解释如何/为何使用权限的情况【权限未被拒绝】
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, pending.get(i).name)) {
                // 询问沟通
                requests[i] = pending.get(i).name;
            } else {
                // 通知设置
                requests[i] = pending.get(i).name;
            }
        }

        // 监听请求权限并提供回调
        activity.addCallback(new LifeComponentCallback() {
            // Registered before the system request so the result is seen when it arrives; reqCode
            // is not compared, so any permission result the activity dispatches while this
            // callback is registered runs it.
            @Override
            public void onRequestPermissionsResult(int reqCode, String[] names, int[] grantResults) {
                super.onRequestPermissionsResult(reqCode, names, grantResults);

                ArrayList<Permission> denied = new ArrayList<>();
                ArrayList<Permission> forbidden = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // Names with no matching constant map to Unknown.
                        denied.add(getPermissionByName(names[i]));
                    }
                }

                ArrayList<Permission> stillDenied = new ArrayList<>();

                // 标记是否为用户操作禁止的权限
                if (!pending.isEmpty()) {
                    // Marks every originally requested permission, including ones already granted,
                    // which get forbid = false.
                    markForbiddenPermissions(activity, permissions);

                    for (int j = 0; j < permissions.length; j++) {
                        if (permissions[j].forbid) {
                            forbidden.add(permissions[j]);
                        }
                    }
                }

                // Forbidden permissions are reported here; the denied list below is then not
                // reported again.
                if (!forbidden.isEmpty() && listener != null) {
                    listener.onPermissionsDenied(forbidden);
                }

                // 重新校验仍未授予的权限
                for (Permission permission : permissions) {
                    // Re-queries the platform instead of trusting grantResults, covering every
                    // requested permission and not just the ones that were asked.
                    if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity, permission.name)) {
                        stillDenied.add(permission);
                    }
                }

                if (activity != null) {
                    // Removing itself makes the callback run once per request.
                    activity.removeCallback(this);
                }

                if (listener == null) {
                    return;
                }

                // An empty names array, which a cancelled request delivers, notifies nothing here.
                // If denied and stillDenied are both non-empty, the denied list is reported only
                // when no permission was forbidden; otherwise success is reported. Example: CAMERA
                // denied permanently gives denied = forbidden = stillDenied = [Camera], so only
                // the forbidden report above fires.
                if (names.length > 0) {
                    if (!(denied.isEmpty() || stillDenied.isEmpty())) {
                        if (forbidden.isEmpty()) listener.onPermissionsDenied(denied);
                    } else {
                        listener.onPermissionsGranted();
                    }
                }
            }
        });

        // The outcome arrives later through the callback, so false means "request started", not
        // "refused".
        ActivityCompat.requestPermissions(activity, requests, requestCode);
        return false;
    }

    /**
     * 根据权限名获取对应权限定义
     *
     * @param name 权限名
     * @return 系统权限
     */
    public static Permission getPermissionByName(@NonNull String name) {
        // Throws if initialize has not created the instance; names with no matching constant map
        // to Unknown.
        Permission permission = instance.permissionsByName.get(name);
        return permission == null ? Permission.Unknown : permission;
    }

    public static void openAppSettings() {
        // On MIUI the vendor permission editor is tried first, and any exception from starting it
        // falls back to the standard app-details screen.
        if (!SystemKits.isMiui()) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", instance.context.getPackageName(), null));
            instance.context.startActivity(intent);
        } else {
            // 呼出应用特定的权限设置界面
            try {
                Intent intent = new Intent();
                // MIUI
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("extra_pkgname", instance.context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                instance.context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", instance.context.getPackageName(), null));
                instance.context.startActivity(intent);
            }
        }
    }
}
