/*
 * Keeps app-wide folder paths in mutable static fields and builds file paths from them. initPaths
 * must run before anything that depends on rootDir. It takes externalDir from the context's
 * app-specific external files directory and derives rootDir from it. It then creates the image,
 * video, compress and save folders under rootDir. Gallery entries are created through MediaKits,
 * which takes the photo or video route depending on the display name's MIME type.
 */
package com.selnelio.tools;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.media.MediaKits;
import com.selnelio.tools.media.MediaUtils;

import java.io.File;

@Deprecated
public class PathUtils {

    public static String externalDir;
    public static String folderName = "feitui";
    public static String rootDir;
    @Deprecated
    public static String mediaDir = StorageUtils.getDcimDir().getAbsolutePath().concat(File.separator).concat(folderName).concat("/");
    public static String mediaRootDir = StorageUtils.getDcimDir().getAbsolutePath().concat("/").concat(folderName);
    private static String tempDir = "";
    /**
     * The app's folders under rootDir for images, videos, compressed copies and saved pictures, set by
     * initPaths; albumDir is the folder its pictures take in the gallery.
     */
    public static String imageDir, videoDir, compressDir, saveDir, albumDir;

    public static String buildFilePath(String folder, String suffix) {
        return buildTimedPath(folder, "", suffix);
    }

    /**
     * For example, folder "/a", prefix "p", suffix ".jpg" at time 1000 ms give "/a/p1000.jpg". A
     * null or empty folder gives "". Two calls in the same millisecond produce the same path.
     */
    public static String buildTimedPath(String folder, String prefix, String suffix) {
        if (TextUtils.isEmpty(folder)) {
            return "";
        }

        return folder + "/" + prefix + System.currentTimeMillis() + suffix;
    }

    public static String buildJpgPath(String folder) {
        return buildFilePath(folder, ".jpg");
    }

    public static String buildMp4Path(String folder) {
        return buildFilePath(folder, ".mp4");
    }

    public static String getTempDir() {
        // Worked out from rootDir on the first call and cached, so a later initPaths call does not
        // move it.
        if (TextUtils.isEmpty(tempDir)) {
            tempDir = ensureDirectory(rootDir + "/pictures/temp");
        }
        return tempDir;
    }

    /**
     * The context may be null only if an earlier call has already set externalDir, because rootDir
     * is built by calling concat on it.
     */
    protected static void initPaths(Context context, String folderName) {
        if (context != null) {
            externalDir = context.getExternalFilesDir(null).getAbsolutePath();
        }
        PathUtils.folderName = folderName;
        rootDir = externalDir.concat("/").concat(PathUtils.folderName);
        // getMediaDir may pick a vendor camera folder instead of folderName, so mediaDir does not
        // always end in folderName.
        mediaDir = StorageUtils.getMediaDir(PathUtils.folderName) + File.separator;
        mediaRootDir = StorageUtils.getMediaDir(PathUtils.folderName);
        imageDir = ensureDirectory(rootDir + "/image");
        videoDir = ensureDirectory(rootDir + "/video");
        compressDir = ensureDirectory(rootDir + "/compress");
        saveDir = ensureDirectory(rootDir + "/save");
        albumDir = PathUtils.folderName;

    }

    /**
     * The result of mkdirs is not checked, so the absolute path is returned even when the folder
     * could not be created.
     */
    public static String ensureDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static String buildDefaultMediaPath(Context context, String displayName) {
        return buildMediaPath(context, folderName, displayName);
    }

    public static String buildMediaPath(Context context, String folder, String displayName) {
        final String type = MediaUtils.getMimeType(displayName);
        // A null or empty MIME type, or one without "video" in it, takes the photo route.
        final boolean isVideo = !TextUtils.isEmpty(type) && type.contains("video");
        return buildMediaPathOfType(context, folder, displayName, isVideo);
    }

    public static String buildMediaPathOfType(Context context, String folder, String displayName, boolean isVideo) {
        if (isVideo) {
            // The display name is passed as both name arguments, and the path that MediaKits
            // returns is passed back unchanged.
            return MediaKits.insertVideo(context, folder, displayName, displayName, true);
        } else {
            return MediaKits.insertPhoto(context, folder, displayName, displayName, true);
        }
    }

    public static String buildDefaultMediaPathOfType(Context context, String displayName, boolean isVideo) {
        return buildMediaPathOfType(context, folderName, displayName, isVideo);
    }
}
