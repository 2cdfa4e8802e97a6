/*
 * Static helpers for device media: picking a camera folder path, reading video metadata through
 * MediaMetadataRetriever, classifying files as image, video or audio, and copying a file into that
 * folder and registering it with MediaStore. The insert methods call getCameraPath and copy the
 * source there under a new name. They register the copy through MediaKitsApi30.insertMediaFile
 * when VersionKits reports scoped storage, and through insertImageToMediaStore or
 * insertVideoToMediaStore otherwise. Every metadata reader checks that the path exists, opens its
 * own retriever, catches any exception and releases the retriever in finally, so callers get a
 * default value instead of an exception.
 */
package com.prilanor.android.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class MediaKits {
    //-===========================基础信息===========================

    private static final Logcat logger = Logcat.forClass(MediaKits.class);

    /**
     * Not instantiable; only the static members are used.
     */
    private MediaKits() {

    }

    /**
     * 获取手机摄像头路径
     */
    public static String getCameraPath(String relativePath) {
        // Chooses among three folders. Devices where DeviceKits.isVivo is true on Android 7.x (N
        // up to but not including O), and isVivoX9Plus devices on 7.1, use a folder named 相机 at
        // the external storage root. Devices flagged by isCustomRom use DCIM/Camera, and all
        // others use DCIM/relativePath. relativePath is ignored in the first two cases; for
        // example, "MyApp" on a stock device gives the DCIM directory followed by /MyApp.
        String path;
        if ((DeviceKits.isVivo() && VersionKits.isAtLeastN() && !VersionKits.isAtLeastO()
        )
                || (DeviceKits.isVivoX9Plus() && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)) {
            // VIVO  Android N  X9/X9Plus需要放到这个路径
            path = Environment.getExternalStorageDirectory() + File.separator + "相机";
        } else if (DeviceKits.isCustomRom()) {
            // 定制

            path = FileKits.getDcimDir() + File.separator + "Camera";
        } else {
            // 正常情况放到 /sdcard/DCIM/appName 目录下
            if (TextUtils.isEmpty(relativePath)) {
                // TextUtils.isEmpty treats null and "" alike, so both give the bare DCIM
                // directory.
                path = FileKits.getDcimDir().getAbsolutePath();
            } else {
                path = FileKits.getDcimDir() + File.separator + relativePath;
            }
        }

        return path;
    }

    //-===========================视频===========================

    /**
     * 获取视频时长 毫秒
     * {@link MediaMetadataRetriever#METADATA_KEY_DURATION}
     */
    public static long getVideoDuration(@NonNull String path) {
        // Returns 0 for a missing file and also when the duration key is absent or unparsable,
        // because Long.parseLong throws on a null or malformed string and the catch keeps the
        // initial 0.
        if(!FileKits.pathsExist(path)) {
            return 0;
        }
        long duration = 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            duration = Long.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release is declared to throw IOException, so it is caught here; running it in
            // finally frees the retriever even after a failed read.
            try { r.release(); } catch (java.io.IOException ignored) { }
        }
        return duration;
    }

    /**
     * 获取视频帧率
     * {@link MediaMetadataRetriever#METADATA_KEY_CAPTURE_FRAMERATE}
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static float getVideoFrameRate(@NonNull String path) {
        if(!FileKits.pathsExist(path)) {
            return 0;
        }
        // -1 is returned when no capture rate is found and the frame-count path cannot finish:
        // below Android P, or on any parse failure. A missing file returns 0 instead.
        float frameRate = -1;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String rate = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                if (!TextUtils.isEmpty(rate)) {
                    // Returning from inside try still runs finally, so the retriever is released.
                    return Float.parseFloat(rate);
                }
            }

            long duration = Long.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int frameCount = Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                // Frames divided by seconds: 300 frames over a duration of 10000 ms gives 300 /
                // 10.0 = 30.0. Dividing by 1000f keeps the arithmetic in float, so a duration
                // under one second is not truncated to 0.
                frameRate = frameCount / (duration / 1000f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { r.release(); } catch (java.io.IOException ignored) { }
        }
        return frameRate;
    }

    /**
     * 获取多媒体类型
     * {@link MediaMetadataRetriever#METADATA_KEY_MIMETYPE}
     */
    @NotNull
    public static String getMimeType(@NonNull String path) {
        if(!FileKits.pathsExist(path)) {
            return "";
        }
        String mimetype = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // When the retriever yields no MIME type, or throws in the catch below, the type comes
            // from getImageMimeType instead. The result is therefore never null: it is either a
            // nonempty retriever value or getImageMimeType's result, which is at worst "".
            mimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (TextUtils.isEmpty(mimetype)) {
                mimetype = getImageMimeType(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mimetype = getImageMimeType(path);
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }

        return mimetype;
    }

    /**
     * Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated, and returns
     * outMimeType or "" when the file is not an image. isImage decodes the same header first, so
     * an image's header is read twice.
     */
    @NonNull
    private static String getImageMimeType(String path) {

        String mimetype = "";
        if (isImage(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            mimetype = options.outMimeType != null ? options.outMimeType : "";
        }
        return mimetype;
    }

    /**
     * 获取视频旋转角度
     * {@link MediaMetadataRetriever#METADATA_KEY_VIDEO_ROTATION}
     */
    public static int getVideoRotation(@NonNull String path) {
        if(!FileKits.pathsExist(path)) {
            return 0;
        }
        // Rotation in degrees as the retriever reports it; 0 for a missing file, a missing key or
        // an unparsable value.
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }

        return rotation;
    }

    /**
     * 获取视频宽高 单位像素
     * {@link MediaMetadataRetriever#METADATA_KEY_VIDEO_WIDTH}
     * {@link MediaMetadataRetriever#METADATA_KEY_VIDEO_HEIGHT}
     */
    public static Size2D getVideoSize(@NonNull String path) {
        // Created before the existence check, so every exit returns a non-null size that stays 0 x
        // 0 on failure. setSize runs only after both dimensions parse, so one dimension is never
        // stored without the other.
        Size2D size2D = new Size2D(0, 0);
        if(!FileKits.pathsExist(path)) {
            return size2D;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            size2D.setSize(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }

        }

        return size2D;
    }

    /**
     * 插入图片多媒体库
     */

    public static String insertPhotoToDir(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String newName, @NonNull String description, boolean isCover) {
        // Copies oriPath into the camera folder and registers the copy. The target name is newName
        // if nonempty, else the meta name; if getFileMeta returns null, getFileName of the source
        // is used and newName is ignored. The extension comes from BitmapKits.getImageType, with
        // "unknown" mapped to jpg; for example, newName "x" with type png gives dcimPath/x.png. An
        // existing target is replaced only when isCover is true; otherwise nothing is copied or
        // registered, but the path is still returned.
        logger.i("insertPhoto2DCIM() --> " + oriPath);
        String dcimPath = getCameraPath(relPath);
        // The folder has to exist before copyFile writes into it.
        FileKits.ensureDirs(dcimPath);
        FileKits.FileMeta info = FileKits.getFileMeta(oriPath);
        String photoType = BitmapKits.getImageType(oriPath);
        if ("unknown".equals(photoType)) {
            photoType = "jpg";
        }
        String newPath = dcimPath + File.separator
                + ((info != null) ? (!TextUtils.isEmpty(newName) ? newName : info.name) : FileKits.getFileName(oriPath)) + "." + photoType;
        if (isCover || !FileKits.pathsExist(newPath)) {
            FileKits.copyFile(oriPath, newPath);
            Uri newUri;
            if (VersionKits.isScopedStorage(context)) {
                newUri = MediaKitsApi30.insertMediaFile(context, newPath, description);
            } else {
                newUri = insertImageToMediaStore(context, newPath, description);
            }
            logger.i("insertPhoto2DCIM() -> uri = " + (newUri == null ? Uri.fromFile(new File(oriPath)) : newUri).getPath());
        }

        return newPath;
    }

    /**
     * An empty newName makes insertPhotoToDir keep the source's own name.
     */
    public static String insertPhoto(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhotoToDir(context, relPath, oriPath, "", description, isCover);
    }

    /**
     * 插入图片多媒体库
     */
    public static Uri insertImageToMediaStore(@NonNull Context context, @NonNull String path, @NonNull String description) {
        // Builds an Images row whose DATA column points at the file, with name, description and
        // dimensions, plus the MIME type only when it contains "image". A null insert result is
        // replaced by a file Uri, so the scan broadcast always has data and the caller never gets
        // null.
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, FileKits.getFileName(path));
        values.put(MediaStore.Images.Media.DESCRIPTION, description);

        String mimeType = getMimeType(path);
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        }
        values.put(MediaStore.Images.Media.DATA, path);
        Size2D size2D = BitmapKits.getImageSize(path);
        values.put(MediaStore.Images.Media.WIDTH, size2D.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, size2D.getHeight());

        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            logger.i("ContentResolver photo insert uri = " + uri.getPath());
        }

        if (uri == null) {
            uri = Uri.fromFile(new File(path));
        }

        // 通知系统扫描该文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast carries whichever Uri was chosen above, the inserted content Uri or the
        // file fallback.
        intent.setData(uri);
        context.sendBroadcast(intent);

        return uri;
    }

    /**
     * 插入视频多媒体库
     */

    public static String insertVideoToDir(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String newName, @NonNull String description, boolean isCover) {
        // Same flow as insertPhotoToDir, except the copy always gets a .mp4 extension whatever the
        // source format, and outside scoped storage it is registered through
        // insertVideoToMediaStore.
        logger.i("insertVideo2DCIM() --> " + oriPath);
        String dcimPath = getCameraPath(relPath);
        FileKits.ensureDirs(dcimPath);
        FileKits.FileMeta info = FileKits.getFileMeta(oriPath);
        getMimeType(oriPath);
        String newPath = dcimPath + File.separator
                + ((info != null) ? (!TextUtils.isEmpty(newName) ? newName : info.name) : FileKits.getFileName(oriPath)) + ".mp4";
        if (isCover || !FileKits.pathsExist(newPath)) {
            FileKits.copyFile(oriPath, newPath);
            Uri newUri;
            if (VersionKits.isScopedStorage(context)) {
                newUri = MediaKitsApi30.insertMediaFile(context, newPath, description);
            } else {
                newUri = insertVideoToMediaStore(context, newPath, description);
            }

            logger.i("insertVideo2MediaStore() -> uri = " + (newUri == null ? Uri.fromFile(new File(oriPath)) : newUri).getPath());
        }

        return newPath;
    }

    /**
     * An empty newName keeps the source's own name.
     */
    public static String insertVideo(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertVideoToDir(context, relPath, oriPath, "", description, isCover);
    }

    // The app saves into the gallery under the names below; each is insertVideo or insertPhoto.

    public static String saveVideo(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertVideo(context, relPath, oriPath, description, isCover);
    }

    public static String saveVideoToAlbum(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertVideo(context, relPath, oriPath, description, isCover);
    }

    public static String exportToAlbum(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertVideo(context, relPath, oriPath, description, isCover);
    }

    public static String saveImage(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhoto(context, relPath, oriPath, description, isCover);
    }

    public static String saveImageToAlbum(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhoto(context, relPath, oriPath, description, isCover);
    }

    /**
     * Routes through insertPhoto regardless of file type; saveToAlbum is the entry point that
     * checks for video.
     */
    public static String insertMedia(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhoto(context, relPath, oriPath, description, isCover);
    }

    public static String addToGallery(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhoto(context, relPath, oriPath, description, isCover);
    }

    public static String insertToMediaStore(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        return insertPhoto(context, relPath, oriPath, description, isCover);
    }

    /**
     * A video goes in as a video, anything else as a picture.
     */
    public static String saveToAlbum(@NonNull Context context, @NonNull String relPath, @NonNull String oriPath, @NonNull String description, boolean isCover) {
        // isVideo runs getMimeType on the source, so a file whose type cannot be read, or an audio
        // file, takes the photo route.
        return isVideo(oriPath) ? insertVideo(context, relPath, oriPath, description, isCover)
                : insertPhoto(context, relPath, oriPath, description, isCover);
    }

    /**
     * 插入视频多媒体库
     */
    public static Uri insertVideoToMediaStore(@NonNull Context context, @NonNull String path, @NonNull String description) {
        // Video counterpart of insertImageToMediaStore. It fills DATA, name, description, MIME
        // type, size from getVideoSize and duration in milliseconds from getVideoDuration, and
        // each of these calls opens its own retriever on the file. Failed reads store 0 for the
        // numbers. As in the image path, a null insert falls back to a file Uri before the scan
        // broadcast.
        Uri uri;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, FileKits.getFileName(path));
        values.put(MediaStore.Video.Media.DESCRIPTION, description);
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(path));

        Size2D size2D = getVideoSize(path);
        values.put(MediaStore.Video.Media.WIDTH, size2D.getWidth());
        values.put(MediaStore.Video.Media.HEIGHT, size2D.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
           values.put(MediaStore.Video.Media.DURATION, getVideoDuration(path));
        } else {
            values.put(MediaStore.Video.Media.DURATION, getVideoDuration(path));
        }

        uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            logger.i("ContentResolver video insert uri = " + uri.getPath());
        }

        if (uri == null) {
            uri = Uri.fromFile(new File(path));
        }

        // 通知系统扫描该文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);

        return uri;
    }

    public static boolean isAudio(@NonNull String path) {
        // True when the type contains "audio", as in audio/mpeg; a missing file yields "" and so
        // false.
        String mimeType = getMimeType(path);
        return !TextUtils.isEmpty(mimeType) && mimeType.contains("audio");
    }

    public static boolean isImage(@NonNull String path) {
        // Reads the file header alone, with no existence check; a missing or undecodable file
        // leaves outMimeType null, giving false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return !TextUtils.isEmpty(options.outMimeType) && options.outMimeType.contains("image");
    }

    public static boolean isVideo(@NonNull String path) {
        // A substring match on the type, so video/mp4 and video/3gpp both count.
        String mimeType = getMimeType(path);
        return !TextUtils.isEmpty(mimeType) && mimeType.contains("video");
    }
}
