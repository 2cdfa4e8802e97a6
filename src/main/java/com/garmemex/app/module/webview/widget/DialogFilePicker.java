/*
 * Shows a bottom dialog that lets a web page pick an image from the camera or the album,
 * optionally crops it, and reports the result to a ValueCallback. Buttons start PhotoPicker with
 * request code 1 for the camera and 2 for the album; cropping uses code 3. InternalMonitor, added
 * to the activity in onShow, receives each result and passes it to handlePickedUri or
 * finishWithUri. The callback is nulled after its first answer, so it is answered at most once.
 * Subclasses choose the value type through deliverResult.
 */
package com.garmemex.app.module.webview.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;
import com.selnelio.tools.media.PhotoPicker;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.util.ArrayList;

/**
 * UriType is the value the callback takes; Params is kept for subclasses as params2.
 */
public abstract class DialogFilePicker<UriType, Params> extends LocalDialogBase {
    private PhotoPicker photoPicker;
    private boolean cropEnabled;
    /**
     * Nulled right after it is answered, so every later path skips it.
     */
    private ValueCallback<UriType> callback;
    protected Params params2;
    /**
     * Receives activity results once onShow has added it to the activity.
     */
    private ComponentCallback monitor;

    DialogFilePicker(ViewComponent component, boolean cropEnabled, @NonNull ValueCallback<UriType> callback, Params params) {
        super(component);
        setGravity(Gravity.BOTTOM);
        setDimAmount(0.3f);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        this.cropEnabled = cropEnabled;
        this.photoPicker = new PhotoPicker(getComponent().getTheActivity());
        this.callback = callback;
        this.params2 = params;
        this.monitor = new InternalMonitor();
    }

    @Override
    protected void onShow() {
        super.onShow();
        getComponent().getTheActivity().addCallback(monitor);
    }

    /**
     * A non-null uri with cropping on is delivered only if processLastCapture leaves a non-empty
     * result path; otherwise a crop-failure toast shows and the callback stays pending. A null uri
     * answers the callback with null and shows a cancel toast. The dialog is dismissed on every
     * path.
     */
    private void finishWithUri(Uri uri){
        if (uri != null) {
            if (cropEnabled) {
                photoPicker.processLastCapture();
                if (!TextUtils.isEmpty(photoPicker.getResultPath())) {
                    if (null != callback) {
                        deliverResult(callback, uri);
                        callback = null;
                    }
                } else {
                    showToast(getActivity().getString(R.string.cropfail));
                }
            } else {
                if (null != callback) {
                    deliverResult(callback, uri);
                    callback = null;
                }
            }
        } else {
            if (null != callback) {
                callback.onReceiveValue(null);
                callback = null;
            }
            showToast(getActivity().getString(R.string.cancel));
        }
        dismissSafely();
    }

    /**
     * With cropping on, the image is sent to the crop step with request code 3 and comes back
     * through case 3 of InternalMonitor; without cropping it finishes directly. An exception only
     * shows a toast and leaves the callback pending.
     */
    private void handlePickedUri(@NonNull Uri uri) {
        try {
            if (cropEnabled) {
                photoPicker.cropImage(uri, 3);
            } else {
                finishWithUri(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getActivity().getString(R.string.cantloadthepic));
        }
    }

    /**
     * Called from finishWithUri only with a non-null uri; turns it into the callback's value type.
     */
    protected abstract void deliverResult(@NonNull ValueCallback<UriType> callback, Uri uri);

    private final class InternalMonitor extends ComponentCallback{
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // These cases match the request codes passed to takePhoto(1), pickImage(2) and
            // cropImage(uri, 3).
            switch (requestCode) {
                case 1:
                    // A camera result is used only if the output file exists; it is turned into a
                    // provider uri first, and a missing file leaves the callback pending.
                    if (photoPicker.getOutputFile().exists()) {
                        Uri uri = SuperFileProviderHelpler.getUri(getComponent3().getTheActivity(), photoPicker.getOutputFile());
                        handlePickedUri(uri);
                    }
                    break;
                case 2:
                    // A null result intent is ignored and the callback stays pending.
                    if (null != data) {
                        handlePickedUri(data.getData());
                    }
                    break;
                case 3:
                    if (null != data) {
                        // A crop result goes straight to finishWithUri, so the image is not
                        // cropped a second time.
                        finishWithUri(data.getData());
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelDialog() {
        // A cancel answers the callback with no value before hiding.
        if (null != callback) {
            // Answering null tells the caller that nothing was picked; nulling the callback stops
            // a later result from answering again.
            callback.onReceiveValue(null);
            callback = null;
        }
        hide();
    }

    @OnClick(R.id.photo_album_btn)
    void forwardAlbums() {
        // Logs an analytics event, then opens the album picker with request code 2.
        AnalysisProxyUtils.postSimpleEvent("FXB_DTEditHeadViewController_import");
        photoPicker.pickImage(2);
    }

    @OnClick(R.id.camera_btn)
    void forwardCamera() {
        AnalysisProxyUtils.postSimpleEvent("FXB_DTEditHeadViewController_camera");
        // The camera opens only after the Camera permission is granted; on denial an alert is
        // shown, and its onCancel opens the app settings.
        PermissionManager.requestPermissions(getComponent().getTheActivity(), new PermissionRequestListener() {
            @Override
            public void onGranted() {
                photoPicker.takePhoto(1);
            }

            @Override
            public void onDenied(ArrayList<Permission> deniedPowers) {
                CommonAlertDialog.create(getComponent().getTheActivity(), "读取权限失败,请打开权限设置!", "设置", "取消")
                        .setActionListener(new AlertActionListener(){
                            @Override
                            public void onShow(@NonNull DialogBase base) {
                                super.onShow(base);
                            }

                            @Override
                            public void onCancel(@NonNull DialogBase base) {
                                super.onCancel(base);
                                PermissionManager.openAppSettings();
                            }
                        }) .performShow();
            }
        }, Permission.Camera);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_photo_picker;
    }
}
