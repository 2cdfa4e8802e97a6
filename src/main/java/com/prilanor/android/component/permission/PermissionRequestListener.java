package com.prilanor.android.component.permission;

import java.util.ArrayList;

/**
 * 拒绝表示部分权限拒绝
 * 请求流程中被取消的权限并不会回调到监听
 */
public interface PermissionRequestListener {

    /**
     * 有权限被拒绝了
     * @param deniedPermissions 被拒绝的权限
     */
    void onPermissionsDenied(ArrayList<Permission> deniedPermissions);

    /**
     * 所有权限都被允许了
     */
    void onPermissionsGranted();
}
