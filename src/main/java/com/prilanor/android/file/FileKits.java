/*
 * Static file helpers built on java.io: existence checks, directory creation, copying, appending
 * and stream writes done with 8 KB RandomAccessFile loops, recursive size and deletion, and
 * marker-file creation. Most operations log a failure and report it as false, 0, "" or null
 * instead of throwing. ensureDirs and pathsExist are the guards the other methods run first.
 * copyFile clears its target through the clearAll, clearPaths, clearFiltered and deleteAndMeasure
 * chain, and copyFileAsync runs copyFile on a pool thread and reports back through FileCallback.
 * ensureDirs and the two create methods are synchronized on the class, so they run one at a time
 * with each other but not with the copy and delete methods.
 */
package com.prilanor.android.file;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.logcat.Logcat;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 文件工具类。
 * 集合常见文件操作行为
 */
public final class FileKits {
    private static final Logcat logger = Logcat.forClass(FileKits.class);
    private FileKits() {
    }

    /**
     * Appends the whole source to the end of an existing target. Unlike copyFile, it never creates
     * the target or its parent. Equal path strings are refused before any file is opened.
     */
    public static boolean appendFile(@NonNull String srcFilePath, @NonNull String targetFilePath) {
        if (srcFilePath.equals(targetFilePath)) {
            logger.error("文件相同");
            return false;
        }
        if (!pathsExist(srcFilePath)) {
            logger.error("源文件不存在");
            return false;
        }
        if (!pathsExist(targetFilePath)) {
            logger.error("目标文件不存在");
            return false;
        }

        try (RandomAccessFile src = new RandomAccessFile(srcFilePath, "r");
             RandomAccessFile target = new RandomAccessFile(targetFilePath, "rw")) {
            // Positioning at the current length makes every write land after the existing bytes,
            // so a 10-byte target and a 4-byte source give 14 bytes.
            target.seek(target.length());
            byte[] cache = new byte[8192];
            int len;
            while (-1 != (len = src.read(cache))) {
                target.write(cache, 0, len);
            }
            return true;
        } catch (Exception e) {
            logger.error(e);
        }
        return false;
    }

    /**
     * Overwrites targetFilePath with everything read from the stream, creating parent directories
     * first. A path with no parent part gives a null parent, which ensureDirs rejects, so the call
     * returns false. The buffering wrapper is not closed here, so inputStream stays open for the
     * caller.
     */
    public static boolean writeStream(@NonNull InputStream inputStream, @NonNull String targetFilePath) {
        String parentPath = getParentPath(targetFilePath);
        if (!ensureDirs(parentPath))
            return false;
        try (RandomAccessFile target = new RandomAccessFile(targetFilePath, "rw")) {
            InputStream src = new BufferedInputStream(inputStream);
            long fileLength = 0;
            target.seek(0);
            byte[] buffer = new byte[8192];
            int len;
            while (-1 != (len = src.read(buffer))) {
                target.write(buffer, 0, len);
                fileLength += len;
            }
            // Writing starts at offset 0 of a possibly longer old file, and cutting the length to
            // the bytes written drops the old tail: a 100-byte file overwritten by 30 bytes ends
            // at 30 bytes.
            target.setLength(fileLength);
            return true;
        } catch (Exception e) {
            logger.error(e);
        }
        return false;
    }

    /**
     * Replaces the target with a byte copy of the source. clearAll first deletes whatever is at
     * the target path, a whole directory tree included, and only then is the parent directory
     * ensured.
     */
    public static boolean copyFile(@NonNull String srcFilePath, @NonNull String targetFilePath) {
        if (srcFilePath.equals(targetFilePath)) {
            logger.error("文件相同");
            return false;
        }
        if (!pathsExist(srcFilePath)) {
            logger.error("原文件不存在");
            return false;
        }
        clearAll(targetFilePath);
        String parentPath = getParentPath(targetFilePath);
        if (!ensureDirs(parentPath))
            return false;
        try (RandomAccessFile src = new RandomAccessFile(srcFilePath, "r");
             RandomAccessFile target = new RandomAccessFile(targetFilePath, "rw")) {
            // Preallocates the source's size. The final setLength trims to the bytes actually
            // read, which differ only if the source changed length during the copy.
            target.setLength(src.length());
            long fileLength = 0;
            src.seek(0);
            target.seek(0);
            byte[] buffer = new byte[8192];
            int len;
            while (-1 != (len = src.read(buffer))) {
                target.write(buffer, 0, len);
                fileLength += len;
            }
            target.setLength(fileLength);
            return true;
        } catch (Exception e) {
            logger.error(e);
        }
        return false;
    }

    /**
     * True means the copy was started, not that it worked; the result goes to the callback on a
     * pool thread. Equal paths return false with no callback. An existing target is refused unless
     * delete is set.
     */
    public static boolean copyFileAsync(@NonNull String srcFilePath, @NonNull String targetFilePath, boolean delete, FileCallback callback) {
        if (!pathsExist(srcFilePath)) {
            logger.error("源文件不存在", srcFilePath);
            return false;
        }
        if (srcFilePath.equals(targetFilePath)) {
            logger.error("目标文件和源文件重复");
            return false;
        }

        if (pathsExist(targetFilePath)) {
            if (!delete) {
                logger.error("目标文件已存在");
                return false;
            }
        }
        // With delete set, the existing target is not removed here; copyFile removes it later
        // through clearAll on the pool thread.
        TaskPoolFactory.execute2(() -> copyWithCallback(srcFilePath, targetFilePath, callback));
        return true;
    }

    /**
     * Returns the absolute path of parent/fileName, creating an empty file when none exists. An
     * existing file is kept unless recreate is set, in which case it is deleted and created again.
     * An empty parent or name, or an IOException, gives "".
     */
    public static synchronized String createFile(String parent, String fileName, boolean recreate) {
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(fileName))
            return "";
        File tempFile = new File(parent, fileName);
        if (tempFile.exists() && recreate) {
            tempFile.delete();
        } else if (tempFile.exists()) {
            return tempFile.getAbsolutePath();
        }
        try {
            tempFile.createNewFile();
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            logger.error(e);
        }
        return "";
    }

    /**
     * Follows the same create-or-recreate steps as createFile for a single path, then applies the
     * read and write flags. File.setReadable and File.setWritable apply these to the owner only,
     * and their results are not checked.
     */
    public static synchronized String createFileWithPermissions(String path, boolean read, boolean write, boolean recreate) {
        if (TextUtils.isEmpty(path))
            return "";
        try {
            File file = new File(path);
            if (file.exists() && recreate) {
                file.delete();
                file.createNewFile();
            } else if (!file.exists()) {
                file.createNewFile();
            }
            file.setReadable(read);
            file.setWritable(write);
            return file.getAbsolutePath();
        } catch (IOException e) {
            logger.error(e);
        }
        return "";
    }

    /**
     * Deletes a file or a tree depth-first and returns the summed length of every entry, counting
     * dir.length() for directories too, unlike getFileSize, which counts only files. The size is
     * counted whether or not the deletion succeeds, and a null or missing dir returns 0.
     */
    public static long deleteAndMeasure(File dir) {
        if (!filesExist(dir)) return 0;
        long size = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (!DataKits.isEmpty(files)) {
                for (File file : files) {
                    size += deleteAndMeasure(file);
                }
            }
        }
        long length = dir.length();
        size += length;
        // 先重命名再删除，重命名失败则直接删除
        File temp = new File(dir.getParent(), String.valueOf(System.nanoTime()));
        boolean ret = dir.renameTo(temp);
        if (ret) {
            temp.delete();
        } else {
            dir.delete();
        }
        return size;
    }

    /**
     * With subDir set and a directory path, each direct child is passed back with subDir false, so
     * every accepted child, file or subdirectory, is deleted whole while the directory itself
     * stays. Otherwise the path itself is deleted when the filter is null or accepts it, so the
     * filter never sees a directory passed with subDir set. Missing paths are skipped, and the
     * result is the byte total from deleteAndMeasure.
     */
    public static long clearFiltered(boolean subDir, FileFilter filter, String... filePaths) {
        if (DataKits.isEmpty(filePaths))
            return 0;
        long size = 0;
        for (String filePath : filePaths) {
            if (!pathsExist(filePath)) continue;
            File file = new File(filePath);
            if (subDir && !file.isFile()) {
                if (!DataKits.isEmpty(file.listFiles())) {
                    for (File f : file.listFiles()) {
                        size += clearFiltered(false, filter, f.getAbsolutePath());
                    }
                }
            } else if (filter == null || filter.accept(file)) {
                size += deleteAndMeasure(file);
            }
        }
        return size;
    }

    /**
     * A null filter means every entry reached is deleted; clearPaths(true, dir) empties dir but
     * keeps it.
     */
    public static long clearPaths(boolean subDir, String... filePath) {
        return clearFiltered(subDir, null, filePath);
    }

    /**
     * With subDir false, each path, file or directory, is deleted outright.
     */
    public static long clearAll(@NonNull String... filePath) {
        return clearPaths(false, filePath);
    }

    public static File getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * Counts only the direct children of a directory, not deeper descendants. A regular file
     * counts as 1, and a missing path or an unlistable directory counts as 0.
     */
    public static int getFileCount(@NonNull String root) {
        if (!pathsExist(root))
            return 0;
        File file = new File(root);
        if (file.isFile())
            return 1;
        File[] files = file.listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Returning true means clearFiltered deletes that entry.
     */
    public interface FileFilter {
        boolean accept(File src);
    }

    /**
     * Called once for each started copyFileAsync, on the pool thread, with the target path and
     * copyFile's result.
     */
    public interface FileCallback {
        void onResult(String targetFilePath, boolean result);
    }

    public static final class FileMeta {
        public final String name;
        public FileMeta(String path, long size, String name, String suffix) {
            this.name = name;
        }
    }

    /**
     * getName keeps the text after the last separator, so "a/b/c.txt" gives "c.txt", and null
     * gives "".
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            File file = new File(filePath);
            return file.getName();
        }
    }

    /**
     * Sums the lengths of regular files recursively. Directories add nothing themselves, and an
     * empty or unlistable directory gives 0.
     */
    public static long getFileSize(File file) {
        if (!filesExist(file)) return 0;
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        } else {
            File[] children = file.listFiles();
            if (DataKits.isEmpty(children))
                return 0;
            for (File f : children) {
                if (f.isDirectory()) {
                    size += getFileSize(f);
                } else {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Empty entries are skipped and missing paths add 0, so ("", "/x/missing") totals 0.
     */
    public static long getTotalSize(String... paths) {
        if (DataKits.isEmpty(paths))
            return 0;
        long totalSize = 0;
        for (String path : paths) {
            if (TextUtils.isEmpty(path))
                continue;
            totalSize += getFileSize(new File(path));
        }
        return totalSize;
    }

    /**
     * Returns null for null input and for a name with no separator such as "a.txt"; passing that
     * null on to ensureDirs gives false.
     */
    public static String getParentPath(String filePath) {
        if (filePath == null) {
            return null;
        } else {
            File file = new File(filePath);
            return file.getParent();
        }
    }

    /**
     * True when no paths are given or no path has an entry by getFileCount; a missing path counts
     * as empty.
     */
    public static boolean areEmpty(String... paths) {
        if (DataKits.isEmpty(paths))
            return true;
        for (String path : paths) {
            if (getFileCount(path) > 0)
                return false;
        }
        return true;
    }

    public static boolean pathExists(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        return new File(filePath).exists();
    }

    /**
     * False for an empty array, or as soon as any entry is null or missing.
     */
    public static boolean filesExist(File... files) {
        if (DataKits.isEmpty(files))
            return false;
        for (File file : files) {
            if (file == null || !file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for no paths, an empty string or any missing path. An existing regular file counts as
     * present.
     */
    public static boolean pathsExist(String... filePaths) {
        if (DataKits.isEmpty(filePaths))
            return false;
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath))
                return false;
            if (!new File(filePath).exists())
                return false;
        }
        return true;
    }

    private static void copyWithCallback(String srcFilePath, String targetFilePath, FileCallback callback) {
        boolean result = copyFile(srcFilePath, targetFilePath);
        if (callback != null) callback.onResult(targetFilePath, result);
    }

    /**
     * Creates each directory if needed and recreates an empty .success file inside it. Returns
     * false at the first directory or marker that cannot be made, and true when no directories are
     * given.
     */
    public static boolean hasSuccessMarker(String... dirs) {
        if (DataKits.isEmpty(dirs))
            return true;
        for (String dir : dirs) {
            if (!ensureDirs(dir))
                return false;
            if (!pathsExist(createFile(dir, ".success", true))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same steps as hasSuccessMarker but writes a .nomedia file, which tells the
     * Android media scanner to skip the directory.
     */
    public static boolean createNoMedia(String... dirs) {
        if (DataKits.isEmpty(dirs))
            return true;
        for (String dir : dirs) {
            if (!ensureDirs(dir))
                return false;
            if (!pathsExist(createFile(dir, ".nomedia", true))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the name on every dot: "photo.jpg" gives name "photo" and suffix "jpg", a name
     * without a dot gives the whole name and "", and "a.b.c" gives "a" and "b". A missing path
     * returns null.
     */
    public static FileMeta getFileMeta(String filePath) {
        if (pathsExist(filePath)) {
            File file = new File(filePath);
            String[] meta = file.getName().split("\\.");
            return new FileMeta(file.getParent(), file.length(), meta.length == 1 ? file
                    .getName() : meta[0], meta.length == 1 ? "" : meta[1]);
        }
        return null;
    }

    /**
     * Returns false at the first empty entry or failed mkdirs, leaving later entries untouched. An
     * existing path, even a regular file, counts as success, and no entries gives true.
     */
    public static synchronized boolean ensureDirs(String... dirs) {
        if (DataKits.isEmpty(dirs))
            return true;
        for (String dir : dirs) {
            if (TextUtils.isEmpty(dir)) {
                logger.error("发现空路径");
                return false;
            }
            if (!pathsExist(dir) && !new File(dir).mkdirs()) {
                logger.error("目录创建失败: " + dir);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the stream to its end into memory and closes it through the buffering wrapper. Any
     * failure is logged and gives null, so callers must check the result.
     */
    public static byte[] readBytes(@NonNull InputStream inputStream) {
        try (InputStream src = new BufferedInputStream(inputStream);
             ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while (-1 != (len = src.read(buffer))) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * Multiplying by 1.0 forces floating-point division, so 1536 bytes give 1.5.
     */
    public static double bytesToKb(long srcBytes) {
        return srcBytes * 1.0 / 1024;
    }

    /**
     * Divides by 1024 twice, so 1048576 bytes give 1.0.
     */
    public static double bytesToMb(long srcBytes) {
        return srcBytes * 1.0 / 1024 / 1024;
    }
}
