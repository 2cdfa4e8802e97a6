/*
 * Builds app-specific directory paths under external storage and checks whether a given path names
 * an existing file.
 */
package com.garmemex.app.basic.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import third.common.ThirdHelper;

public class FileUtils {
    private FileUtils() {

    }

    /**
     * The external storage root is joined to the app scheme and a trailing slash. For example,
     * scheme "demo" gives "<storage>/demo/".
     */
    public static final String rootDir = String.format(Environment.getExternalStorageDirectory() + "/%s/", ThirdHelper.getAppScheme());

    /**
     * rootDir already ends in a slash, so the result reads like "<storage>/demo//cache/".
     * java.io.File treats repeated separators as one.
     */
    public static final String cacheDir = rootDir + "/cache/";

    static {
        String galleryDir = cacheDir + "/image/";
        String photoDir = cacheDir + "/photo/";
        String saveDir = rootDir + "/image/";
        String compressCache = cacheDir + "/compress/";
    }

    /**
     * A null or empty path returns false without touching the file system. Any exception thrown
     * while building or checking the File also yields false instead of propagating.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
