/*
 * Reads single metadata values from a local file path with Android's MediaMetadataRetriever. Each
 * reader checks that the file exists, opens a fresh retriever, extracts and parses one key, and
 * releases the retriever in finally through MediaInfoHelper. A failure, including a missing key
 * whose null makes parsing throw, is printed and becomes a neutral default. isVideoFile builds on
 * getMimeType.
 */
package com.selnelio.tools.media;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selnelio.tools.FileUtils;
import com.selnelio.tools.motion.Size2D;

public final class MediaUtils {

    /**
     * Returns the artist tag, or null when the file is missing, the tag is absent or extraction
     * throws.
     */
    public static String getMetaString(@NonNull String filePath) {

        if (!FileUtils.isFileExist(filePath)) return null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            MediaInfoHelper.releaseRetriever(retriever);
        }
    }

    /**
     * A missing duration key passes null to parseLong, which throws and is reported as 0, the same
     * as a missing file.
     */
    public static long getDurationMs(@NonNull String filePath) {

        if (!FileUtils.isFileExist(filePath)) return 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // 视频时长，单位：毫秒
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            MediaInfoHelper.releaseRetriever(retriever);
        }
    }

    public static int getCaptureFrameRate(@NonNull String filePath) {

        if (!FileUtils.isFileExist(filePath)) return 0;

        // Only API levels above M read the file; older levels return 0 at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // The float rate is floored, so 29.97 becomes 29 and 0.5 becomes 0.
                double rate = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
                return (int) Math.floor(rate);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                MediaInfoHelper.releaseRetriever(retriever);
            }
        }
        return 0;
    }

    /**
     * Every failure path returns an empty string rather than null, so callers can test the result
     * directly.
     */
    public static String getMimeType(@NonNull String filePath) {

        if (!FileUtils.isFileExist(filePath)) return "";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return mimeType != null ? mimeType : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            MediaInfoHelper.releaseRetriever(retriever);
        }
    }

    /**
     * A missing or non-numeric rotation falls back to 0, the same as unrotated.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRotation(@NonNull String filePath) {

        if (!FileUtils.isFileExist(filePath)) return 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // 视频旋转方向 - 0、90、180、270
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            MediaInfoHelper.releaseRetriever(retriever);
        }
    }

    public static Size2D getVideoSize(@NonNull String filePath) {

        Size2D size = new Size2D(0, 0);
        if (!FileUtils.isFileExist(filePath)) return size;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Both dimensions are parsed before setSize runs, so if either is missing the size
            // stays 0x0 rather than half set.
            size.setSize(
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaInfoHelper.releaseRetriever(retriever);
        }
        return size;
    }

    /**
     * 90 and 270 leave a remainder of 90 and give true; 0 and 180 give false; -90 leaves -90 and
     * also gives true.
     */
    public static boolean isRotatedSideways(int rotation) {
        return rotation % 180 != 0;
    }

    public static boolean isVideoFile(@NonNull String filePath) {
        String mimetype = getMimeType(filePath);
        // Substring match, so video/mp4 passes; a missing file yields an empty type and false.
        return !TextUtils.isEmpty(mimetype) && mimetype.contains("video");
    }
}
