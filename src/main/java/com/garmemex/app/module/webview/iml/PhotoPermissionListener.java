/*
 * Reacts to the outcome of a photo permission request made for the proxy. When granted, it starts
 * a photo capture through the proxy's photo picker. When denied, it shows an alert on the
 * fragment's activity.
 */
package com.garmemex.app.module.webview.iml;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;

import java.util.ArrayList;

class PhotoPermissionListener implements PermissionRequestListener {

    final WebViewJsProxy proxy;

    PhotoPermissionListener(WebViewJsProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onGranted() {
        proxy.photoPicker.takePhoto(1);
    }

    @Override
    public void onDenied(ArrayList<Permission> deniedTypeList) {
        // The dialog's cancel action opens the app's system settings page. The show handler only
        // calls through to the base listener.
        CommonAlertDialog.create(proxy.fragment.getTheActivity(),
                "读取权限失败,请打开权限设置!", "设置", "取消")
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase base) {
                        super.onShow(base);
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase base) {
                        super.onCancel(base);
                        PermissionManager.openAppSettings();
                    }
                }).performShow();
    }
}
