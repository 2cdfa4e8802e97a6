/*
 * Launches camera capture, gallery pick and crop activities from a host Activity and keeps two
 * pieces of shared state. outputFile is where the camera or crop tool is told to write, and
 * resultPath is the compressed copy made by compressImage. A typical sequence is takePhoto or
 * cropImage, then, once the activity result returns, processLastCapture to compress outputFile and
 * getResultPath to read the new path. takePhoto and pickImage clear resultPath and delete earlier
 * files first, and cropImage replaces outputFile with a new target.
 */
package com.selnelio.tools.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;
import com.selnelio.tools.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class PhotoPicker {

    private Activity activity;

    /**
     * Set for every instance from BitmapUtil.createImageFile(); the two-argument constructor
     * replaces it when a path is given.
     */
    private File outputFile = BitmapUtil.createImageFile();

    /**
     * Empty until a compression succeeds.
     */
    private String resultPath = "";

    public PhotoPicker(Activity activity, String outputPath) {
        this.activity = activity;
        if (outputPath != null) {
            this.outputFile = new File(outputPath);
        }
    }

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void processLastCapture() {
        // Compresses whatever was last written to outputFile, so it belongs after the capture or
        // crop activity has returned.
        compressImage(outputFile.getAbsolutePath());
    }

    public void compressImage(@NonNull String filePath) {
        Bitmap bitmap = BitmapUtil.loadBitmapFile(filePath, 300);
        if (bitmap != null) {
            Map<String, Object> map = BitmapUtil.compressBitmapToMap(bitmap, 70, 10, true);
            // resultPath is set and the bitmap recycled only when the map holds a file entry;
            // otherwise resultPath keeps its previous value.
            if (map.containsKey("file")) {
                resultPath = ((File) map.get("file")).getAbsolutePath();
                if (!bitmap.isRecycled()) bitmap.recycle();
            }
        }
    }

    public String getResultPath() {
        return resultPath;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public boolean hasOutputFile() {
        return getOutputFile() != null && getOutputFile().exists();
    }

    public void takePhoto(int code) {
        resultPath = "";
        // Removes the previous capture so the camera writes into a fresh file.
        FileUtils.delete(getResultPath(), getOutputFile().getAbsolutePath());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes to the output extra; the helper supplies a URI for outputFile, and the
        // flags below grant read and write access to it.
        intent.putExtra("output", SuperFileProviderHelpler.getUriWithMedia(activity, outputFile, false));
        Intent cameraIntent = SuperFileProviderHelpler.addReadWriteFlags(intent);
        // 前置摄像头
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        cameraIntent.putExtra("autofocus", true);
        // If no activity can handle the intent, nothing is launched and no result arrives.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(cameraIntent, code);
        }
    }

    public void cropImage(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 是否是可裁剪的
        intent.putExtra("crop", "true");
        // 宽高比例
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);

        // 截图区域
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);

        intent.putExtra("resize", "true");

        // From Android Q the crop output goes to the public Pictures directory under an
        // IMG_yyyyMMdd_HHmmss.jpg name; older versions use a new BitmapUtil.createImageFile().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
            outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dateFormat.format(date) + ".jpg");

            // A URI whose host lacks this app's package name is resolved to a file and wrapped
            // again by the helper before cropping.
            if (!uri.getHost().contains(activity.getPackageName())) {
                uri = SuperFileProviderHelpler.getUriWithMedia(activity,
                        SuperFileProviderHelpler.uriToFile(uri, activity), false);
            }
        } else {
            outputFile = BitmapUtil.createImageFile();
        }

        intent.setDataAndType(uri, "image/*");
        // outputFile was replaced above, so a later processLastCapture compresses the cropped
        // image.
        intent.putExtra("output", Uri.fromFile(outputFile));
        intent = SuperFileProviderHelpler.addReadWriteFlags(intent);

        intent.putExtra("outputFormat", "JPEG"); // 图片格式
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        activity.startActivityForResult(intent, requestCode);
    }

    public void cropFile(File file, int code) {
        // Converts the file to a URI through the helper and delegates to cropImage.
        cropImage(SuperFileProviderHelpler.getUriWithMedia(activity, file, false), code);
    }

    public void pickImage(int requestCode) {
        // Deletes both the previous compressed result and the capture file, then clears
        // resultPath.
        FileUtils.delete(getResultPath(), getOutputFile().getAbsolutePath());
        resultPath = "";
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
