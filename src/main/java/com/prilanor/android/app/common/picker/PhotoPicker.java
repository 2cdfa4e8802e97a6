/*
 * Starts the image crop screen and returns the path where the cropped JPEG is to be written. The
 * constructors record the app context and either an activity or a fragment as the launching host.
 * crop then names a fresh timestamped file in the app's external cache directory, builds
 * CropOptions from the given params and launches the crop activity from whichever host is set.
 */
package com.prilanor.android.app.common.picker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.common.crop.CropImageActivity;
import com.prilanor.android.view.common.crop.CropOptions;

import java.io.File;

public class PhotoPicker {
    private Context context;
    private AppCompatActivity activity;
    private Fragment fragment;
    private String path;

    public PhotoPicker(AppCompatActivity context) {
        this(context, null);
    }

    public PhotoPicker(ViewComponent context) {
        this(context, null);
    }

    public PhotoPicker(ViewComponent context, String path) {
        this.context = context.getAppContext();
        // A component that is a Fragment launches the crop itself; any other component supplies
        // its activity.
        if (context instanceof Fragment) {
            this.fragment = (Fragment) context;
        } else {
            this.activity = context.getTheActivity();
        }
        // A null or empty path falls back to a generated IMG_ file name in the external cache
        // directory.
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        } else {
            this.path = createImagePath();
        }
        createVideoPath();
    }

    @Deprecated
    public PhotoPicker(Fragment context, String path) {
        this.context = context.getContext();
        this.fragment = context;
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        } else {
            this.path = this.createImagePath();

        }
        createVideoPath();
    }

    @Deprecated
    public PhotoPicker(AppCompatActivity context, String path) {
        this.context = context.getApplicationContext();
        this.activity = context;
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        } else {
            this.path = this.createImagePath();

        }
        createVideoPath();
    }

    private String createImagePath() {
        return new File(context.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    private String createVideoPath() {
        return new File(context.getExternalCacheDir(), "VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public String crop(CropParams params) {
        // Each call replaces the stored path with a new file name, so the crop output never goes
        // to the path given to the constructor.
        Uri outputUri = Uri.fromFile(new File(this.path = createImagePath()));
        CropOptions options = CropOptions.Factory.create(params.uri, outputUri, params.width,
                params.height, params.format, params.fromAvatar, params.isEnabledSmall);

        // The activity is used when it is set; otherwise the fragment recorded by the constructor
        // launches the crop.
        if (activity != null) {
           CropImageActivity.startCrop(activity, options, params.requestCode);
        } else {
           CropImageActivity.startCropFromFragment(fragment, options, params.requestCode);
        }
        return path;
    }
}
