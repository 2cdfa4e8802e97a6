/*
 * Checks runtime permissions. When some are missing, it takes the user through explanation, system
 * request and app-settings dialogs, and reports the outcome through a ValueCallback<Boolean>. Both
 * request methods return true synchronously when nothing is missing, and then the callback is not
 * used. A false return means the answer arrives later through the callback. requestPermissions
 * filters out held permissions, explains the rest in a dialog and, on denial, hands off to
 * showForbiddenDialog. That method sends the user to the app settings for permissions flagged as
 * forbidden and re-checks after the component's onStop2.
 */
package com.prilanor.android.module.common.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.permission.Permission;
import com.prilanor.android.component.permission.PermissionManager;
import com.prilanor.android.component.permission.PermissionRequestListener;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.system.PackageKits;

import java.util.ArrayList;
import java.util.List;

public class PermissionKits {
    private static final Logcat logger = Logcat.forClass(PermissionKits.class);

    /**
     * The same check for pages on the older base (basic.base): true when every permission is
     * already held, and the callback is not called; otherwise false, and the activity's system
     * request reports whether all were granted.
     */
    public static boolean checkPermissions(com.prilanor.android.basic.base.ViewComponent component, ValueCallback<Boolean> callback, String... perms) {
        // Initialization runs on every call and always before getPermissionByName, so name lookups
        // happen on an initialized manager.
        PermissionManager.initialize(component.getTheActivity().getApplicationContext());
        Permission[] permissions = new Permission[perms.length];
        for (int i = 0; i < perms.length; i++) {
            permissions[i] = PermissionManager.getPermissionByName(perms[i]);
        }
        // A single-element array lets the anonymous listener read a flag that is set only after
        // requestPermissions returns. Results delivered while it is still false are dropped.
        final boolean[] pending = {false};
        boolean held = PermissionManager.requestPermissions(component.getTheActivity(), new PermissionRequestListener() {
            @Override
            public void onPermissionsDenied(ArrayList<Permission> deniedPermissions) {
                if (pending[0]) {
                    callback.onComplete(false);
                }
            }

            @Override
            public void onPermissionsGranted() {
                if (pending[0]) {
                    callback.onComplete(true);
                }
            }
        }, permissions);
        // Set only after the request call returns. If every permission was already held it stays
        // false, and the caller relies on the true return value alone.
        pending[0] = !held;
        return held;
    }

    /**
     * Returns true when every requested permission is already granted; otherwise shows an explanation
     * dialog that requests the missing ones and reports the result through the callback.
     */
    public static boolean requestPermissions(ViewComponent component, ValueCallback<Boolean> callback, String... perms) {
        // A null or empty list counts as nothing to request: it is logged and treated as granted,
        // with no dialog and no callback.
        if (perms == null || perms.length == 0) {
            logger.error("无指定有效权限，请检查权限列表");
            return true;
        }
        // Collects only the permissions not yet held, sized for the case where every one is
        // missing.
        List<LocalPermissionManager.Permission> permissions = new ArrayList<>(perms.length);
        for (String perm : perms) {
            LocalPermissionManager.Permission permission = LocalPermissionManager.fromName(perm);
            if (!LocalPermissionManager.hasPermissions(component.getAppContext(), permission)) {
                permissions.add(permission);
            }
        }
        LocalPermissionManager.Permission[] denyPerms = permissions.toArray(new LocalPermissionManager.Permission[0]);
        // Re-checks the filtered array. A true result means nothing needs asking, so no dialog is
        // shown and the callback is not used.
        if (LocalPermissionManager.hasPermissions(component.getAppContext(), denyPerms)) {
            return true;
        } else {
            Context context = component.getAppContext();
            String message = "";
            // Builds one description line per missing permission. Both storage permissions share
            // the storage text, so missing read and write yields that line twice. A permission
            // outside the four checked adds an empty line but still gets its separating newline.
            // For example, Camera then RecordAudio gives the camera text, a newline, then the mic
            // text.
            for (int i = 0; i < denyPerms.length; i++) {
                message += LocalPermissionManager.Permission.StorageWrite == denyPerms[i]
                        || LocalPermissionManager.Permission.StorageRead == denyPerms[i]
                        ? context.getString(R.string.permission_desc_storage) : LocalPermissionManager.Permission.Camera == denyPerms[i]
                        ? context.getString(R.string.permission_desc_camera) : LocalPermissionManager.Permission.RecordAudio == denyPerms[i]
                        ? context.getString(R.string.permission_desc_mic) : LocalPermissionManager.Permission.PhoneStatRead == denyPerms[i]
                        ? context.getString(R.string.permission_desc_phone) : "";
                if (i < denyPerms.length - 1) {
                    message += "\n";
                }
            }
            // The system request is issued only from this dialog's onCancel handler, so nothing is
            // asked until that fires. Meanwhile the method has already returned false, and the
            // result arrives through the callback.
            CommonAlertDialog.createWithKey(component, "PERMISSION_TAG", "该功能需要开启以下权限",
                    message, "", "确认")
                    .setActionListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull DialogBase dialog) {
                            super.onCancel(dialog);
                            LocalPermissionManager.requestPermissions(component, new LocalPermissionManager.PermissionRequestListener() {
                                @Override
                                public void onGranted(LocalPermissionManager.Permission... permission) {
                                    // Reports true only when every originally missing permission
                                    // is now held; otherwise this branch does not call the
                                    // callback.
                                    if (LocalPermissionManager.hasPermissions(component.getAppContext(), denyPerms)) {
                                        callback.onComplete(true);
                                    }
                                }

                                @Override
                                public void onDenied(LocalPermissionManager.Permission... permission) {
                                    // When the settings dialog is shown it reports through the
                                    // callback itself; otherwise the denial is reported as false
                                    // here.
                                    if (!showForbiddenDialog(component, callback, permission)) {
                                        callback.onComplete(false);
                                    }
                                }
                            }, denyPerms);
                        }
                    }).performShow();
            return false;
        }
    }

    /**
     * Shows a dialog pointing to the app settings for the first permission marked as forbidden.
     * Returns whether such a dialog was shown.
     */
    static boolean showForbiddenDialog(ViewComponent component, ValueCallback<Boolean> callback,
                                       LocalPermissionManager.Permission... forbidPermissions) {
        // Only the first permission with the forbid flag gets a dialog. The method returns as soon
        // as one is shown, and returns false when none is flagged.
        for (LocalPermissionManager.Permission permission : forbidPermissions) {
            if (permission.forbid) {
                // Picks the text by permission type. Both storage permissions share one message,
                // and any other permission gets an empty message.
                String message = permission == LocalPermissionManager.Permission.StorageRead
                        || permission == LocalPermissionManager.Permission.StorageWrite
                        ? "当前状态无法存储，请尝试以下方案解决：\n" + "1、未开启存储权限：在设置应用授权中允许使用存储权限\n" + "2、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限" :
                        permission == LocalPermissionManager.Permission.Camera ?
                                "当前状态无法拍摄，请尝试以下方案解决：\n" + "1、未开启拍摄权限：在设置应用授权中允许使用拍摄权限\n" + "2、摄像头被其他应用占用，请关闭其他应用程序或重启手机\n" + "3、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限" :
                                permission == LocalPermissionManager.Permission.RecordAudio ?
                                        "当前无法录音，请尝试以下解决方案: \n" + "1、未开启录音权限：在设置应用授权中允许使用录音权限\n" :
                                        permission == LocalPermissionManager.Permission.PhoneStatRead ?
                                                "当前无法获取手机号码，请尝试以下解决方案: \n" + "1、未开启手机信息权限：在设置应用授权中允许使用手机信息权限\n" : "";
                CommonAlertDialog.create(component, message, "设置权限", "取消")
                        .setActionListener(new AlertActionListener() {
                            @Override
                            public void onShow(@NonNull DialogBase dialog) {
                                super.onShow(dialog);
                                // Reports false as soon as the dialog appears. Together with the
                                // re-check after onCancel, the callback can therefore be invoked
                                // twice for one request.
                                callback.onComplete(false);
                            }

                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                PackageKits.openAppSettings(component.getAppContext());
                                // re-check the permissions once the user comes back from the settings screen
                                component.addCallback(new ComponentCallback() {
                                    @Override
                                    public void onStop2() {
                                        super.onStop2();
                                        // Removing the callback inside its own handler makes it
                                        // one-shot, so later stops do not report again. The result
                                        // is true only if every permission passed in, not just the
                                        // flagged one, is now held.
                                        component.removeCallback(this);
                                        callback.onComplete(LocalPermissionManager.hasPermissions(component.getAppContext(), forbidPermissions));
                                    }
                                });
                            }
                        }).setCanceledOnTouchOutside(false).setCancelable(false).performShow();
                return true;
            }
        }
        return false;
    }
}
