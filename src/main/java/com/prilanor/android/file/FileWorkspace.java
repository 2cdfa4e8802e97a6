/*
 * Manages a directory layout under one root. Subclasses name the root and the persistent, media
 * and temporary subdirectories, and this class creates, measures and clears them. The constructor
 * resolves the root, records whether media is hidden, creates the root and every subdirectory,
 * then logs the result. Because of that order, the abstract getters run during construction,
 * before subclass fields are set, so they can rely only on context or constants. getFile resolves
 * and creates directories, getSize walks them with FileKits.getFileSize, and clearCache empties
 * them with FileKits.clearPaths.
 */
package com.prilanor.android.file;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.logcat.Logcat;

import java.io.File;

public abstract class FileWorkspace implements  Workspace {
    protected final Logcat logger = Logcat.forObject(this);

    protected final Context context;
    private final String rootPath;
    private final boolean isPrivate;
    private final boolean prepared;

    protected FileWorkspace(@NonNull Context context) {
        // Assigned before getRootDir runs because overrides such as FileProviderSample's read
        // context.
        this.context = context;
        // getRootDir gives null while shared storage is unavailable; the app's files directory
        // then holds the workspace.
        File rootDir = getRootDir();
        this.rootPath = (rootDir != null ? rootDir : context.getFilesDir()).getAbsolutePath();
        this.isPrivate = isMediaHidden();
        // A subdirectory that cannot be created leaves prepared false, but the object is still
        // built.
        this.prepared = prepareDirs(context);
        // toString calls getSize, so this log line walks every workspace directory.
        logger.error("初始化结果: " + this);
    }

    @WorkerThread
    private boolean prepareDirs(@NonNull Context context) {
        // A root failure is only logged; the loop below still runs and decides the result.
        if(!FileKits.ensureDirs(rootPath)){
            logger.error(String.format("主目录(%s)创建失败!!!", rootPath));
        }
        if(isMediaHidden()){
            FileKits.createNoMedia(rootPath);
        }
        String[] dirs = DataKits.concatArray(getMediaDirs(), getPersistDirs(), getTempDirs());
        for (String dir : dirs) {
            if(!FileKits.ensureDirs(getFile(dir).getAbsolutePath())){
                logger.error(String.format("目录(%s)创建失败!!!", getFile(dir).getAbsolutePath()));
                return false;
            }
        }
        return true;
    }

    /**
     * When folder names are given, only those are emptied and allEmpty is ignored. Otherwise the
     * temp directories are emptied, plus the persist and media directories when allEmpty is set.
     * clearPaths with subDir true removes each directory's contents but keeps the directory, and
     * the result is the bytes counted by deleteAndMeasure.
     */
    public long clearCache(boolean allEmpty, @Nullable String... tempFolder) {
        long totalSize = 0L;
        if(!DataKits.isEmpty(tempFolder)){
            for (String folder : tempFolder) {
                totalSize += FileKits.clearPaths(true, getFile(folder).getAbsolutePath());
            }
            logger.error(FileKits.bytesToMb(totalSize) + "MB files cleaned.");
            return totalSize;
        }
        for (String tempDir : getTempDirs()) {
            totalSize += FileKits.clearPaths(true, getFile(tempDir).getAbsolutePath());
        }
        if(allEmpty) {
            for (String persistDir : getPersistDirs()) {
                totalSize += FileKits.clearPaths(true, getFile(persistDir).getAbsolutePath());
            }
            for (String mediaDir : getMediaDirs()) {
                totalSize += FileKits.clearPaths(true, getFile(mediaDir).getAbsolutePath());
            }
        }

        logger.error(FileKits.bytesToMb(totalSize) + "MB files cleaned.");
        return totalSize;
    }

    /**
     * Joins rootPath and the relative path, and creates that path as a directory if nothing exists
     * there; "temp" under root "/r" gives "/r/temp".
     */
    public File getFile(@NonNull String relativePath) {
        File file = new File(rootPath + File.separator + relativePath);
        FileKits.ensureDirs(file.getAbsolutePath());
        return file;
    }

    /**
     * Sums the named folders, or all three groups when no names are given. getFile creates the
     * folders as a side effect.
     */
    public final long getSize(@Nullable String... tempFolder) {
        long totalSize = 0L;
        if(!DataKits.isEmpty(tempFolder)){
            for (String folder : tempFolder) {
                totalSize += FileKits.getFileSize(getFile(folder));
            }
            return totalSize;
        }
        String[] dirs = DataKits.concatArray(getMediaDirs(), getPersistDirs(), getTempDirs());
        for (String dir : dirs) {
            totalSize += FileKits.getFileSize(getFile(dir));
        }
        return totalSize;
    }

    /**
     * 100 * 1024 * 1024 = 104857600 bytes, computed in int and then widened; toString shows it as
     * 100.0.
     */
    public long getMaxSize(){
        return 100 * 1024 * 1024;
    }

    @Override
    public @NonNull String toString() {
        return "FileWorkspace{" +
            "root='" + rootPath + '\'' +
            ", private=" + isPrivate +
            ", size=" + FileKits.bytesToMb(getSize()) +
            ", maxSize=" + FileKits.bytesToMb(getMaxSize()) +
            ", prepared=" + prepared +
            '}';
    }

    public abstract String[] getPersistDirs();
    public abstract String[] getMediaDirs();
    public abstract String[] getTempDirs();
    public abstract File getRootDir();
    public abstract boolean isMediaHidden();
}
