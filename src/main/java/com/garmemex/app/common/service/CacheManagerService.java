/*
 * Runs as a started Android service that rebuilds an SQLite index of temporary cache files and
 * then trims those files. It also offers static helpers that measure and delete other cache
 * folders. On create, a pooled task deletes the type-0 rows and walks the temp folders, recording
 * each file's path, size, time and type. It then deletes files oldest first until the indexed
 * total drops under 100 MB, or, when already under that, deletes files older than seven days, and
 * finally stops the service. The static helpers are synchronized on the class, so no two of them
 * run at the same time.
 */
package com.garmemex.app.common.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaFileManager;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutDownloadManager;
import com.prilanor.android.media.ui.modul.sticking.manager.StickingManager;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.PathUtils;
import com.garmemex.app.common.helper.db.AppDBHelper;
import com.garmemex.app.common.helper.db.TplDownloadDBManager;
import com.garmemex.app.common.helper.db.entity.TableName;

import java.io.File;

public final class CacheManagerService extends Service {
    private static final Logcat logger = Logcat.forClass(CacheManagerService.class);

    /**
     * Set in onCreate before the scan is submitted; every scan and trim step goes through it.
     */
    private AppDBHelper dbHelper;

    /**
     * Running byte and file totals that recordFile adds to. trimCache only logs them next to the
     * database figures.
     */
    private long totalSize = 0;
    private long fileCount = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is only started, and it stops itself after one
        // cleanup pass.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = AppDBHelper.create(this, TableName.CacheManager);
        log("启动缓存管理服务");
        // The scan and the deletions touch disk and database, so they run on a pooled thread
        // rather than the calling thread.
        TaskPoolFactory.submit2(this::startScan);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Depth-first walk: a directory recurses into each child, a regular file is recorded, and a
     * path that does not exist is skipped without error.
     */
    public void recordFilesRecursive(int type, String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] lists = file.listFiles();
                for (File f : lists) {
                    recordFilesRecursive(type, f.getAbsolutePath());
                }
            } else {
                recordFile(file, type);
            }
        }
    }

    private void recordFile(File file, int type) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        values.put("size", file.length());
        values.put("time", file.lastModified());
        values.put("type", type);

        totalSize += file.length();
        fileCount++;

        // Every call inserts a new row. runCleanup deletes the old type-0 rows first so that a
        // rescan does not count files twice.
        dbHelper.insert(values);
    }

    public void scanPaths(int type, String... paths) {
        for (String path : paths) {
            recordFilesRecursive(type, path);
        }
    }

    /**
     * Deletes indexed files together with their rows and returns the byte total left by its own
     * subtraction. Column 0 is used as the path and column 1 as the size.
     */
    public long trimCache(int type) {

        long totalSize = getTotalSize(type);

        log("database total: "+totalSize/(1024.0*1024)+" MB");
        log("size: "+this.totalSize/(1024.0*1024)+" MB");
        log("database count: "+getCountByType("0"));
        log("count: "+this.fileCount);

        Cursor cursor = null;
        // Example: 150 MB in five 30 MB files deletes the two oldest, leaving 90 MB. The check
        // comes after each deletion, so at least one file goes whenever a row exists. The row
        // query here is not filtered by type and is ordered oldest first.
        if (totalSize > 100 * 1024 * 1024) {
            // 超过 100MB：按时间从旧到新删除，直到低于 100MB
            cursor = dbHelper.queryRows(null, null, null, null, " time ", null);
            cursor.moveToFirst();
            do {
                if (cursor.isAfterLast()) break;
                FileUtils.delete(cursor.getString(0));
                dbHelper.deleteRows("path = ?", new String[]{cursor.getString(0)});
                log("delete file " + cursor.getString(0));
                totalSize -= cursor.getLong(1);
                cursor.moveToNext();
                if(totalSize < 100 * 1024 * 1024) {
                    log("totalSize: "+(totalSize/(1024.0*1024))+"MB");
                    break;
                }
            } while (true);
        } else {
            // 否则删除七天前的文件
            cursor = dbHelper.queryRows(" time < ? ", new String[]{System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 + ""}, null, null, " time ", null);
            cursor.moveToFirst();
            do {
                if (cursor.isAfterLast()) break;
                // Subtracting each deleted file's size keeps the returned total in step with what
                // was removed.
                totalSize -= cursor.getLong(1);
                FileUtils.delete(cursor.getString(0));
                dbHelper.deleteRows("path = ?", new String[]{cursor.getString(0)});
                cursor.moveToNext();
            } while (true);
        }
        cursor.close();

        return totalSize;
    }

    /**
     * SQLite's total() returns 0.0 rather than null on no rows, so the cursor always has one row.
     * Type 0 sums only type-0 rows; any other value sums the whole table.
     */
    public long getTotalSize(int type) {
        Cursor cursor = null;
        if (type == 0) {
            cursor = dbHelper.rawQuery("select total(size) as size from " + TableName.CacheManager.getTableName() + " where type = ? ", new String[]{type + ""});
        } else {
            cursor = dbHelper.rawQuery("select total(size) as size from " + TableName.CacheManager.getTableName(), new String[0]);
        }

        cursor.moveToFirst();

        long totalSize = cursor.getLong(0);
        cursor.close();
        return totalSize;
    }

    /**
     * A null or empty type counts every row; any other value counts only rows whose type equals
     * that string.
     */
    public long getCountByType(String type) {

        Cursor cursor = null;
        if (!TextUtils.isEmpty(type)) {
            cursor = dbHelper.rawQuery("select count(*) as total from " + TableName.CacheManager.getTableName() + " where type = ? ", new String[]{type});
        } else {
            cursor = dbHelper.rawQuery("select count(*) as total from " + TableName.CacheManager.getTableName(), new String[0]);
        }

        cursor.moveToFirst();

        long totalCount = cursor.getLong(0);
        cursor.close();
        return totalCount;
    }

    private static void log(String message) {
        logger.debug(message);
    }


    private void startScan() {
        runCleanup();
    }

    private void runCleanup() {
        clearCacheRecords();

        log("开始扫描文件...");
        // Type 0 tags these temp-folder files, the same type that clearCacheRecords deletes and
        // trimCache receives.
        scanPaths(0, AppFileProvider.getFilePath("temp"), PathUtils.getTempDir());
        log("扫描完成，开始清理...");
        trimCache(0);
        log("清理结束，服务停止");
        stopSelf();
    }

    private void clearCacheRecords() {
        dbHelper.deleteRows(" type = ? ", new String[]{"0"});
    }

    // 异步清空全部缓存
    public static void cleanAllAsync(@NonNull Handler handler, @NonNull Runnable runnable) {
        // Every deletion runs on a pooled thread. The runnable is posted to the given handler only
        // after all the clear steps have returned.
        TaskPoolFactory.submit2(() -> cleanAllThenPost(handler, runnable));
    }

    private static void cleanAllThenPost(Handler handler, Runnable runnable) {
        clearWorkCache();
        TplDownloadDBManager.getInstance().release();
        TplDownloadDBManager.getInstance().clearJsonObjects();

        /* 文件清缓存 */
        clearTempAndVideoCache();           /* 清除临时文件夹内容 */
        clearMusicCache();                  /* 清除下载的音乐 */
        clearMediaFiles();
        clearFontCache();                   /* 清除下载的字体 */
        clearMaskLayoutCache();             /* 清除下载的遮罩 */
        clearStickingCache();               /* 清除下载道具贴纸 */

        /* Glide 清缓存 */
        GlideLoader.clearDiskCache();

        // Posting moves the callback to the handler's thread, for example the main thread when the
        // handler uses the main looper.
        handler.post(() -> run(runnable));
    }

    private static void run(@NonNull Runnable runnable) {
        runnable.run();
    }

    /**
     * Each size getter returns a byte count from FileUtils.totalSize over its folders. Being
     * static synchronized, it waits for any clear helper that is running.
     */
    public static synchronized long getFontCacheSize() {
        return FileUtils.totalSize(MediaFontManager.fontDir);
    }

    public static synchronized long getMaskLayoutCacheSize() {
        return FileUtils.totalSize(MaskLayoutDownloadManager.rootDir);
    }

    public static synchronized long getMusicCacheSize() {
        // Adds MediaFileManager's difference figure to the size of the music folder on disk.
        return FileUtils.totalSize(AppFileProvider.getFilePath("music")) + MediaFileManager.getCacheDifference();
    }

    public static synchronized long getMediaFilesSize() {
        return MediaFileManager.getSize();
    }

    public static synchronized long getStickingCacheSize() {
        return FileUtils.totalSize(StickingManager.getWorkDir());
    }

    public static synchronized long getWorkCacheSize() {
        return FileUtils.totalSize(MediaPrepare.getWorkDir(WorkSpace.PRIMARY), MediaPrepare.getWorkDir(WorkSpace.SECONDARY));
    }

    public static synchronized long getVideoCacheSize() {
        return FileUtils.totalSize(AppFileProvider.getFilePath("videoCache"));
    }

    public static synchronized void clearFontCache() { FileUtils.delete(MediaFontManager.fontDir); }

    public static synchronized void clearMaskLayoutCache() {
        FileUtils.delete(MaskLayoutDownloadManager.rootDir);
    }

    public static synchronized void clearMusicCache() {
        FileUtils.delete(AppFileProvider.getFilePath("music"));
        MediaFileManager.getCacheSize();
    }

    public static synchronized void clearMediaFiles() {
        MediaFileManager.getOtherCacheSize();
    }

    public static synchronized void clearStickingCache() {
        FileUtils.delete(StickingManager.getWorkDir());
    }

    public static synchronized void clearWorkCache() {
        FileUtils.delete(MediaPrepare.getWorkDir(WorkSpace.PRIMARY));
    }

    public static synchronized void clearTempAndVideoCache() {
        // Removes both the temp folder that the scan indexes and the video cache folder.
        String temp = AppFileProvider.getFilePath("temp");
        String video = AppFileProvider.getFilePath("videoCache");
        FileUtils.delete(temp);
        FileUtils.delete(video);
    }
}
