/*
 * Registers a video or image file with MediaStore and, from Android Q on, copies the file's bytes
 * into the new entry. The MIME type from MediaKits.getMimeType decides both which columns are
 * filled and which collection receives the row; any other type inserts nothing and returns null.
 * Before Q the row refers to the file through DATA. From Q the row is placed under the DCIM
 * relative path and filled by streaming.
 */
package com.prilanor.android.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.media.bitmap.BitmapMeta;
import com.prilanor.android.system.DeviceKits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.OutputStream;

// Android 11 Kits
public class MediaKitsApi30 {

    /**
     * Closes the stream and prints any exception rather than throwing it; null is ignored.
     */
    private static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入多媒体库 支持 video image
     * 暂不支持 audio
     */

    @WorkerThread
    @Nullable
    public static Uri insertMediaFile(@NonNull Context context, @NonNull String path, @NonNull String description) {
        // Returns null when the type is neither video nor image, or when the insert fails. It also
        // returns null when the copy fails, in which case the new row is deleted first. It reads
        // metadata and copies the whole file, hence the worker-thread requirement.
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, FileKits.getFileName(path));
        String mimetype = MediaKits.getMimeType(path);

        if (mimetype.contains("video")) {
            values.put(MediaStore.Video.Media.DESCRIPTION, description);
            Size2D size2D = MediaKits.getVideoSize(path);
            values.put(MediaStore.Video.Media.WIDTH, size2D.getWidth());
            values.put(MediaStore.Video.Media.HEIGHT, size2D.getHeight());
            // Duration is added from Q on, and on any API level where DeviceKits.isVivo is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || DeviceKits.isVivo()) {
                values.put(MediaStore.Video.Media.DURATION, MediaKits.getVideoDuration(path));
            }

        } else if (mimetype.contains("image")) {
            values.put(MediaStore.Images.Media.DESCRIPTION, description);
            BitmapMeta meta = BitmapKits.readMeta(path);
            // Image width and height go in under the Video column constants; these resolve to the
            // same column names as the Images ones.
            values.put(MediaStore.Video.Media.WIDTH, meta.getWidth());
            values.put(MediaStore.Video.Media.HEIGHT, meta.getHeight());
        }

        values.put(MediaStore.Images.Media.MIME_TYPE, mimetype);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q the entry is located by a relative path under DCIM and the provider chooses
            // where the bytes live; DATA is used only on older levels.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            values.put(MediaStore.Images.Media.DATA, path);
        }

        Uri uri = null;
        if (mimetype.contains("video")) {
            uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else if (mimetype.contains("image")) {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (uri == null) {
            return null;
        }

        // Before Q the entry already points at the file itself, so nothing is copied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return uri;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // 写入默认地址
        try {
            // openOutputStream can return null; the row is then returned with no content written.
            final OutputStream os = contentResolver.openOutputStream(uri);
            if (os == null) {
                return uri;
            }

            bos = new BufferedOutputStream(os);
            bis = new BufferedInputStream(new FileInputStream(path));
            // Copies in 8 KB chunks; read returns -1 at end of file, and len can be smaller than
            // the buffer on the last chunk.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            bos.flush();
            bis.close();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any copy failure removes the inserted row, and the caller gets null instead of a
            // partly written entry.
            contentResolver.delete(uri, null, null);
            return null;
        } finally {
            closeQuietly(bis);
            closeQuietly(bos);
        }
        return uri;
    }
}
