/*
 * Callback for a permission request: all granted, or the refused list.
 */
package com.prilanor.android.module.common.core.permission;

import java.util.ArrayList;

/**
 * 权限申请回调
 */
public interface PermissionRequestListener {
    void onGranted();
    void onDenied(ArrayList<Permission> permissions);
}
