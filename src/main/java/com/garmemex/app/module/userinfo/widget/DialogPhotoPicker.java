/*
 * Bottom-anchored dialog that offers camera, album or cancel and turns the user's choice into a
 * cropped image path. Each action dismisses the dialog, posts an analytics event and asks
 * PermissionKits for permissions. If requestPermissions returns true, the picker starts at once;
 * otherwise the matching permission callback starts it once access is granted. Activity results
 * come back through InternalMonitor: a camera result (code 1) or an album result (code 2) is sent
 * to cropping with code 3, and the crop result's path goes to the PickerCallback.
 */
package com.garmemex.app.module.userinfo.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.common.permission.PermissionKits;
import com.selnelio.tools.media.PhotoPicker;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

public class DialogPhotoPicker extends LocalDialogBase {

    /**
     * Shared by the click handlers and InternalMonitor; it keeps the camera output file between
     * the shot and the crop.
     */
    private PhotoPicker photoPicker;
    private PickerCallback pickerCallback;
    private ComponentCallback monitor;

    public DialogPhotoPicker(ActivityBase activity) {
        super(activity);
        // Registered on the host so activity results reach this dialog, also after it is dismissed
        // to start the camera or album; it lives as long as the host.
        monitor = new InternalMonitor();
        activity.addCallback(monitor);
        photoPicker = new PhotoPicker(activity);
        // Shown at the bottom, full width and wrapping its content, with a 30% dim, and it can be
        // cancelled by the user.
        this.setGravity(Gravity.BOTTOM);
        this.setDimAmount(0.3f);
        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_photo_picker;
    }

    @OnClick(R.id.cancel_btn)
    public void cancelDialog() {
        dismiss();
    }

    @OnClick(R.id.photo_album_btn)
    public void forwardAlbums() {
        // Dismissed before launching, so results depend on the monitor rather than on the dialog's
        // window.
        dismiss();
        AnalysisProxyUtils.postSimpleEvent("FXB_DTEditHeadViewController_import");
        // The album needs only storage write, while the camera path below also asks for Camera;
        // code 2 must match the album case in InternalMonitor.
        if (PermissionKits.requestPermissions(getComponent(), this::onAlbumPermission, LocalPermissionManager.Permission.StorageWrite.name)) {
            photoPicker.pickImage(2);
        }
    }

    @OnClick(R.id.camera_btn)
    public void forwardCamera() {
        dismiss();
        AnalysisProxyUtils.postSimpleEvent("FXB_DTEditHeadViewController_camera");
        if (PermissionKits.requestPermissions(getComponent(), this::onCameraPermission, LocalPermissionManager.Permission.Camera.name, LocalPermissionManager.Permission.StorageWrite.name)) {
            photoPicker.takePhoto(1);
        }
    }

    /**
     * A denial does nothing, so the user has to tap the button again to retry.
     */
    private void onCameraPermission(Boolean granted) {
        if (granted) {
            photoPicker.takePhoto(1);
        }
    }

    private void onAlbumPermission(Boolean granted) {
        if (granted) {
            photoPicker.pickImage(2);
        }
    }

    private final class InternalMonitor extends ComponentCallback {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (photoPicker == null) return;
            // 1: camera shot, 2: album pick, 3: crop output
            switch (requestCode) {
                case 1:
                    // A camera shot counts as successful only if the picker's output file exists;
                    // resultCode is not consulted.
                    if (photoPicker.hasOutputFile()) {
                        photoPicker.cropFile(photoPicker.getOutputFile(), 3);
                    } else {
                        Log.e("DialogPhotoPicker", "onActivityResult: first crop file not exist");
                        // The file may not exist yet, so a single retry runs 200 ms later; if the
                        // file is still missing then, the flow stops silently.
                        getComponent3().postDelay(this::retryCrop, 200);
                    }
                    break;
                case 2:
                    if (photoPicker == null) return;
                    if (data != null) {
                        Uri pickerPhotoUri = data.getData();
                        try {
                            // A URI that cannot be cropped ends in a toast rather than a crash; a
                            // null intent skips the crop altogether.
                            photoPicker.cropImage(pickerPhotoUri, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToastById(R.string.cantloadthepic);
                        }
                    }
                    break;
                case 3:
                    if (photoPicker == null) return;
                    if (data != null) {
                        // The result path is read only after processLastCapture(), and an empty
                        // path means the callback is not called.
                        photoPicker.processLastCapture();
                        if (!TextUtils.isEmpty(photoPicker.getResultPath())) {
                            pickerCallback.onResult(photoPicker.getResultPath());
                        }
                    }
                    break;
            }
        }

        /**
         * Called only from the delayed post above, with no further retries after this one.
         */
        private void retryCrop() {
            if (photoPicker == null) return;
            if (photoPicker.hasOutputFile()) {
                photoPicker.cropFile(photoPicker.getOutputFile(), 3);
            }
        }
    }

    public void setOnPhotoPickListener(PickerCallback callback) {
        this.pickerCallback = callback;
    }

    /**
     * Receives the non-empty path returned by PhotoPicker.getResultPath() after a crop.
     */
    public interface PickerCallback {
        void onResult(String path);
    }
}
