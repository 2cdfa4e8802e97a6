/*
 * Keeps a capped folder of ".cache" files named by timestamp under the app's external pictures
 * directory. The constructor builds cacheDir from category and subcategory and creates that
 * folder. newCacheFilePath hands out a path named by the current millisecond. listCacheFiles lists
 * the matching files, deletes any beyond maxFileCount through deleteExcessFiles, lists again if it
 * deleted some, and returns the rest newest first. Ordering depends on the part of each name
 * before ".cache" parsing as a long.
 */
package com.prilanor.android.media.ui.modul.edit.common.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.TypeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileCacheManager {

    /**
     * Left null when getExternalFilesDir returns null, for example when external storage is
     * unavailable; listCacheFiles checks for this and returns an empty list.
     */
    public String cacheDir;

    /**
     * Number of newest files kept; every older file is deleted when the folder is listed.
     */
    public int maxFileCount;

    public FileCacheManager(Context ctx, String category, String subcategory
            , int maxFileCount) {
        File appRooDir = ctx.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        this.maxFileCount = maxFileCount;
        if (null != appRooDir) {
            this.cacheDir = appRooDir.getAbsolutePath() + File.separator + category + File.separator + subcategory;
            PathUtils.ensureDirectory(this.cacheDir);
        }
    }

    // 按文件名中的时间戳降序排列，最新的在前
    private static int compareByTimestamp(File o1, File o2) {

        // Null files or empty names compare as equal, so they keep no defined place in the order.
        if (o1 == null || o2 == null
                || TextUtils.isEmpty(o1.getName())
                || TextUtils.isEmpty(o2.getName())
                ) {
            return 0;
        }
        // split takes a regular expression, so "1712.cache" yields "1712", which parses to the
        // sort key.
        long timstamp1 = TypeFormatUtils.parseLong(o1.getName().split(".cache")[0]);
        long timstamp2 = TypeFormatUtils.parseLong(o2.getName().split(".cache")[0]);

        // A larger timestamp on o2 returns 1, which puts o2 first, so the sort is descending.
        if (timstamp2 > timstamp1) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Filter for listFiles; dir is ignored and only the ".cache" suffix counts.
     */
    private static boolean acceptCacheFile(File dir, String name) {
        if (name.endsWith(".cache")) {
            return true;
        }
        return false;
    }

    /**
     * Same suffix test as acceptCacheFile, used when the folder is listed a second time.
     */
    private static boolean acceptCacheName(File dir, String name) {
        if (name.endsWith(".cache")) {
            return true;
        }
        return false;
    }

    // 按文件名中的时间戳降序排列，最新的在前
    private static int compareCacheFilesByTime(File o1, File o2) {
        // Same descending rule as compareByTimestamp, used for the final order that listCacheFiles
        // returns.
        if (o1 == null || o2 == null
                || TextUtils.isEmpty(o1.getName())
                || TextUtils.isEmpty(o2.getName())
                ) {
            return 0;
        }
        long timstamp1 = TypeFormatUtils.parseLong(o1.getName().split(".cache")[0]);
        long timstamp2 = TypeFormatUtils.parseLong(o2.getName().split(".cache")[0]);

        if (timstamp2 > timstamp1) {
            return 1;
        } else {
            return -1;
        }
    }

    public String newCacheFilePath() {

        // The name comes from the millisecond clock, so two calls within the same millisecond
        // return the same path.
        return cacheDir + "/" + System.currentTimeMillis() + ".cache";
    }

    public void deleteExcessFiles(File[] cacheFiles) {

        if (!CheckNullHelper.isArrayEmpty(cacheFiles)) {
            // Trimming starts only when the count reaches the cap: with a cap of 3 and 5 files,
            // indexes 3 and 4 (the two oldest after sorting) are deleted, and with exactly 3 files
            // nothing is deleted.
            if (cacheFiles.length >= maxFileCount) {
                Arrays.sort(cacheFiles, (file, file2) -> {
                    return compareByTimestamp(file, file2);
                });

                // 只保留最新的 maxFileCount 个文件
                for (int i = 0; i < cacheFiles.length; i++) {
                    if (i >= maxFileCount) {
                        FileUtils.deleteFile(cacheFiles[i]);
                    }
                }
            }
        }
    }

    /**
     * 清理多余缓存后，返回按时间降序排列的缓存文件
     */
    public ArrayList<File> listCacheFiles() {

        // With no cache folder there is nothing to list.
        if (TextUtils.isEmpty(cacheDir)) {
            return new ArrayList<File>();
        }

        File root = new File(cacheDir);
        // listFiles returns null if root is not a readable directory; the null checks below handle
        // that.
        File[] cacheFiles = root.listFiles((dir, name) -> {
            return acceptCacheFile(dir, name);
        });

        // Deletes files on disk and sorts this array in place, but the deleted entries stay in the
        // array.
        deleteExcessFiles(cacheFiles);

        // Only when files were deleted does the folder need listing again, so the returned list
        // holds no deleted files.
        if (!CheckNullHelper.isArrayEmpty(cacheFiles)
                && cacheFiles.length > maxFileCount
                ) {
            cacheFiles = root.listFiles((dir, name) -> {
                return acceptCacheName(dir, name);
            });
        }

        // A fresh listFiles result has no set order, so it is sorted again newest first.
        if (!CheckNullHelper.isArrayEmpty(cacheFiles)) {
            Arrays.sort(cacheFiles, (file, file2) -> {
                return compareCacheFilesByTime(file, file2);
            });
        }

        if (cacheFiles == null) {
            return new ArrayList<File>();
        }
        return new ArrayList<File>(Arrays.asList(cacheFiles));
    }
}
