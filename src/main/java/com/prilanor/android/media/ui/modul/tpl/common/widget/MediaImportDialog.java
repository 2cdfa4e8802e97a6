/*
 * Bottom-anchored dialog with take-photo, import and cancel actions that passes chosen image paths
 * to an ImportCallback. Taking a photo asks for the Camera permission, then PhotoPicker shoots
 * into the path built in onViewCreated. Results return through ActivityCallback, keyed by request
 * code: 2001 for the camera, 2 for a picked content Uri and 2003 for a crop. When needCrop is set,
 * the first two are sent to cropping and the callback only gets a path from the 2003 result. The
 * inner class reads the dialog's photoPicker, needCrop and importCallback fields.
 */
package com.prilanor.android.media.ui.modul.tpl.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.content.ContentUriUtil;
import com.selnelio.tools.media.PhotoPicker;

import selnelio.medialib.R;

import java.io.File;
import java.util.ArrayList;

public final class MediaImportDialog extends DialogBase implements View.OnClickListener {

    /**
     * Only this factory sets needCrop and importCallback; the import tap and the result handling
     * both call importCallback, so it must be set before the dialog is shown.
     */
    public static MediaImportDialog newInstance(ViewComponent component, boolean needCrop,
                                                @NonNull ImportCallback importCallback) {
        MediaImportDialog dialog = new MediaImportDialog(component);
        dialog.needCrop = needCrop;
        dialog.importCallback = importCallback;
        return dialog;
    }

    /**
     * Full-width, content-height sheet at the bottom of the window; configure's arguments and the
     * PopSlowAnim style are passed to DialogBase.
     */
    public MediaImportDialog(ViewComponent component) {
        super(component);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configure(true, true, true, 0.3f,
                R.style.PopSlowAnim);
    }

    private boolean needCrop;
    private String photoPath;
    private PhotoPicker photoPicker;
    private ImportCallback importCallback;

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // The millisecond timestamp names the file, as <base>/<camera dir>/<millis>.jpg, so each
        // view creation gives PhotoPicker a fresh camera target.
        photoPath = MediaPrepare.getBasePath() + File.separator + WorkSpace.CAMERA_DIR +
                File.separator + System.currentTimeMillis() + ".jpg";
        photoPicker = new PhotoPicker(getComponent().getTheActivity(), photoPath);
        // Results are listened for at activity level, so they still arrive after this dialog is
        // dismissed. One key for all import dialogs: a later dialog's callback replaces the one of
        // an earlier dialog in the same activity.
        getComponent().getTheActivity().addCallback(MediaImportDialog.class, new ActivityCallback());

        TextView tvAction = findViewById(R.id.media_tv_action_title);

        findViewById(R.id.media_tv_action_take_photo).setOnClickListener(this);
        findViewById(R.id.media_tv_action_import).setOnClickListener(this);
        findViewById(R.id.media_tv_action_cancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_tpl_import;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.media_tv_action_take_photo == id) {
            // takePhoto runs only once the Camera permission is granted, and its request code 2001
            // is the one ActivityCallback handles. On denial an alert appears whose onCancel
            // handler opens the app settings.
            PermissionManager.requestPermissions(getComponent().getTheActivity(),
                    new PermissionRequestListener() {
                        @Override
                        public void onGranted() {
                            photoPicker.takePhoto(2001);
                        }

                        @Override
                        public void onDenied(ArrayList<Permission> permissions) {
                            CommonAlertDialog.create(getComponent(),
                                    "读取权限失败,请打开权限设置!",
                                    "设置",
                                    "取消").setActionListener(new AlertActionListener() {
                                @Override
                                public void onShow(@NonNull DialogBase dialog) {
                                    super.onShow(dialog);
                                }

                                @Override
                                public void onCancel(@NonNull DialogBase dialog) {
                                    super.onCancel(dialog);
                                    PermissionManager.openAppSettings();
                                }
                            }).performShow();
                        }
                    }, Permission.Camera);

            // Dismissal happens right after the request is made, without waiting for the
            // permission answer.
            dismissSafely();
        } else if (R.id.media_tv_action_import == id) {
            // The callback decides: true dismisses, false keeps the dialog open; TplGifFragment's
            // implementation returns false.
            if (importCallback.allowImport()) {
                dismissSafely();
            }
        } else if (R.id.media_tv_action_cancel == id) {
            dismissSafely();
        }
    }

    /**
     * onImageSelected receives a path or null; returning true means the file was taken, which
     * clears pendingPath and, for an uncropped camera shot, marks the file for deletion on exit.
     */
    public interface ImportCallback {
        boolean allowImport();

        boolean onImageSelected(@Nullable String source);
    }

    /**
     * Request codes other than 2001, 2 and 2003 pass through the switch with no effect.
     */
    private final class ActivityCallback extends ComponentCallback {

        /**
         * Path last offered to onImageSelected; reset to null only when the callback returns true.
         */
        private String pendingPath;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 2001:
                    // Only a non-OK result with no output file counts as nothing taken; a non-OK
                    // result whose output file exists, or any OK result, goes on to crop or
                    // delivery.
                    if (resultCode != Activity.RESULT_OK && !photoPicker.hasOutputFile()) {
                        importCallback.onImageSelected(null);
                        break;
                    }

                    if (needCrop) {
                        // The crop reports back under 2003, so the callback gets the cropped file
                        // there, not the raw shot.
                        photoPicker.cropFile(photoPicker.getOutputFile(), 2003);
                    } else {
                        pendingPath = photoPicker.getOutputFile().getAbsolutePath();
                        if (importCallback.onImageSelected(pendingPath)) {
                            // deleteOnExit only schedules removal for when the JVM exits, so the
                            // accepted file stays readable until then.
                            photoPicker.getOutputFile().deleteOnExit();
                            pendingPath = null;
                        }
                    }
                    break;
                case 2:
                    if (data == null) {
                        showToast("失败");
                    } else {
                        try {

                            if (needCrop) {
                                photoPicker.cropImage(data.getData(), 2003);
                            } else {
                                // The content Uri is turned into a file path; an exception here or
                                // in cropImage is caught and shown as a failure toast.
                                pendingPath = ContentUriUtil.getPath(MediaImportDialog.this.getActivity(), data.getData());
                                if (importCallback.onImageSelected(pendingPath)) {
                                    pendingPath = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("失败");
                        }
                    }
                    break;
                case 2003:
                    // A non-null Intent counts as a finished crop, and processLastCapture runs
                    // before getResultPath is read. This is the only branch that dismisses, and
                    // only after a valid path was delivered; the callback's return value is not
                    // used here.
                    if (data != null) {
                        photoPicker.processLastCapture();
                        if (FileUtils.isValidPath(photoPicker.getResultPath())) {
                            importCallback.onImageSelected(photoPicker.getResultPath());
                            dismissSafely();
                        } else {
                            showToast("失败");
                        }
                    } else {
                        showToast(getComponent3().getAppString(R.string.media_cancel));
                    }
                    break;
            }
        }
    }
}
