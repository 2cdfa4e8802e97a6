/*
 * Static file helpers for an Android app: they read text, bytes and Base64, write streams and
 * strings, copy, prefix, delete and measure files and directory trees. Most I/O runs on the
 * caller's thread. Each Async variant starts its own new Thread and reports through FileCallback
 * on that worker thread, while early checks that fail answer synchronously or return false before
 * any thread starts. Write paths usually clear the destination with delete and create parent
 * folders with ensureDirs first, so getParentPath, exists and ensureDirs sit under most methods.
 * The closing block mostly forwards to the members above under other names, with a few small
 * checks of its own.
 */
package com.selnelio.tools;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

public final class FileUtils {
    private static final Logcat logger = Logcat.obtain(FileUtils.class);

    private FileUtils() {
    }

    /**
     * Any path that cannot be opened gives "", so a caller cannot tell a missing file from an
     * empty one; readString closes the stream it is given.
     */
    public static String readFile(@NonNull String path) {
        try {
            return readString(new FileInputStream(path));
        } catch (FileNotFoundException ignore) {
            return "";
        }
    }

    /*================================================================================
     * 流总线
     ================================================================================*/
    public static void readStreamAsync(@NonNull final InputStream stream, @NonNull final FileCallback callback) {
        // Reads on a fresh thread, so the callback fires off the caller's thread, with the whole
        // text and true, or with the exception message and false; the stream is closed in the
        // finally block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(readString(stream), true);
                } catch (Exception e) {
                    logger.exception(e);
                    callback.onResult(e.getLocalizedMessage(), false);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * A missing path, or one that fails to open, is answered at once on the calling thread with
     * null and false; otherwise reading continues through readStreamAsync.
     */
    public static void readFileAsync(@NonNull String path, @NonNull FileCallback callback) {
        if (exists(path)) {
            try {
                readStreamAsync(new FileInputStream(path), callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onResult(null, false);
            }
        } else {
            callback.onResult(null, false);
        }
    }

    /**
     * Returns true on every path; the real outcome reaches the callback. If the path exists and
     * isOverlay is false, nothing is written and the callback gets the path with true at once.
     * With isOverlay the old entry is deleted first and the copy runs on a new thread via
     * writeStream.
     */
    public static boolean writeStreamAsync(@NonNull final InputStream stream, @NonNull final String path,
                             boolean isOverlay, final FileCallback callback) {
        if (exists(path)) {
            if (isOverlay) {
                // The old entry is removed before the new write starts, whether it is a file or a
                // whole directory tree.
                delete(path);
            } else {
                if (null != callback) {
                    callback.onResult(path, true);
                }
                return true;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = writeStream(stream, path);
                if (null != callback) {
                    callback.onResult(path, result);
                }
            }
        }).start();
        return true;
    }

    /**
     * Copies the stream into the file at path in 4 KiB chunks and returns whether it finished. A
     * path with no parent folder, such as "a.txt", yields a null parent, which makes ensureDirs,
     * and so this method, return false. Once past that check, closing the wrapper in finally
     * closes the caller's stream too.
     */
    public static boolean writeStream(@NonNull InputStream stream, @NonNull String path) {
        if (!ensureDirs(getParentPath(path))) {
            return false;
        }

        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            bis = new BufferedInputStream(stream);
            // "rw" mode with seek(0) does not truncate, so setLength(0) drops any older, longer
            // content.
            raf = new RandomAccessFile(path, "rw");
            raf.setLength(0);
            raf.seek(0);
            int len;
            byte[] buffer = new byte[4 * 1024];
            while (-1 != ( len = bis.read(buffer) )) {
                raf.write(buffer, 0, len);
            }

            bis.close();
            raf.close();
            return true;
        } catch (Exception e) {
            logger.exception(e);
            return false;
        } finally {
            try {
                if (null != bis)
                    bis.close();
                if (null != raf)
                    raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /*================================================================================
     * 复制
     ================================================================================*/
    public static boolean copyFileAsync(@NonNull final String target, @NonNull final String source,
                                 boolean isCover, final FileCallback callback) {
        // Here target is the file read and source the file written, as in copyFile. Equal path
        // strings, a missing target, or an existing source without isCover return false at once.
        // Otherwise this returns true, and the copy result arrives later on a new thread with
        // source as the callback's result.
        if (target.equals(source)) {
            logger.error("文件相同");
            return false;
        } else {
            if (!exists(target)) {
                logger.error("源文件不存在", target);
                return false;
            }

            if (exists(source) && !isCover) {
                logger.error("目标文件已存在");
                return false;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = copyFile(target, source);
                    if (null != callback) {
                        callback.onResult(source, result);
                    }
                }
            }).start();
        }
        return true;
    }

    /**
     * Copies target into source and returns true on success. Empty paths, equal path strings
     * (compared as written, not resolved) or a missing target give false.
     */
    public static boolean copyFile(@NonNull final String target, @NonNull final String source) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(source)) {
            return false;
        }

        if (target.equals(source)) {
            logger.error("文件相同");
            return false;
        } else {
            if (!exists(target)) {
                logger.error("原文件不存在");
                return false;
            }

            // Any existing output is deleted up front, so a failure later in this method leaves no
            // old copy of source behind.
            delete(source);
            if (!ensureDirs(getParentPath(source))) {
                return false;
            }
        }

        RandomAccessFile targetRaf = null;
        RandomAccessFile sourceRaf = null;
        try {
            targetRaf = new RandomAccessFile(target, "r");
            sourceRaf = new RandomAccessFile(source, "rw");
            // Pre-sizes the output to the input's exact length, so the finished file matches
            // target byte for byte in size.
            sourceRaf.setLength(targetRaf.length());
            targetRaf.seek(0);
            sourceRaf.seek(0);

            int len;
            byte[] buffer = new byte[4 * 1024];
            while (-1 != ( len = targetRaf.read(buffer) )) {
                sourceRaf.write(buffer, 0, len);
            }

            targetRaf.close();
            sourceRaf.close();
            return true;
        } catch (Exception e) {
            logger.exception(e);
            return false;
        } finally {
            try {
                if (null != targetRaf)
                    targetRaf.close();
                if (null != sourceRaf)
                    sourceRaf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /*================================================================================
     * 删除
     ================================================================================*/
    public static long deleteFile(File file) {
        // Deletes depth first for directories and returns the summed lengths measured before each
        // delete, whether or not that delete succeeded; null gives 0.
        long size = 0;
        if (null != file) {
            if (file.isDirectory()) {
                // isEmpty is false only when the directory has entries, so the recursion runs only
                // when there is something to remove.
                if (!isEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                    for (File f : file.listFiles()) {
                        if (null != f) {
                            size += deleteFile(f);
                        }
                    }
                }
            }

            // For a directory this adds the length File reports for the directory entry itself, on
            // top of its children's totals.
            size += file.length();
            // The entry is renamed to a nanoTime name in the same parent and deleted under that
            // name, so the original name is gone as soon as the rename succeeds; if renaming
            // fails, the original is deleted in place. Children were removed above because
            // File.delete does not remove a non-empty directory.
            File newPath = new File(file.getParent(), System.nanoTime() + "");
            if (file.renameTo(newPath)) {
                newPath.delete();
            } else {
                file.delete();
            }
        }
        return size;
    }

    /**
     * With keepDir set, a directory keeps itself and only its children are removed. Plain files and
     * keepDir false delete the path itself. Missing or empty paths are skipped.
     */
    public static long deleteFiles(boolean keepDir, String... paths) {
        long size = 0;
        if (null != paths) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (allExist(file)) {
                        // A kept directory's children are each removed with keepDir false, so only
                        // the top folder survives; e.g. clearing /a that holds a/b/c.txt removes b
                        // and c.txt and leaves /a.
                        if (!keepDir || file.isFile()) {
                            size += deleteFile(file);
                        } else {
                            if (!isEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                                for (File f : file.listFiles()) {
                                    size += deleteFiles(false, f.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * Removes every given path outright, folders included; missing or empty paths add 0.
     */
    public static long delete(@NonNull String... paths) {
        return deleteFiles(false, paths);
    }

    // Deletes the entries of the directory that differ from the excluded paths and returns the freed bytes
    public static long sizeExcluding(@NonNull final String targetDir, String... excludes) {
        long size = 0;
        if (exists(targetDir)) {
            File file = new File(targetDir);
            // A plain file is deleted outright; excludes apply only to a directory's direct
            // children.
            if (file.isFile()) {
                size += deleteFile(file);
            } else {
                if (!isEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                    for (File f : file.listFiles()) {
                        // Excludes must equal the child's absolute path exactly; e.g. with
                        // targetDir /d and excludes /d/keep, /d/keep stays and every other child
                        // of /d goes. A null excludes array removes all children.
                        if (null == excludes || !Arrays.asList(excludes).contains(f.getAbsolutePath())) {
                            size += deleteFiles(false, f.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return size;
    }

    /*================================================================================
     * 写入字节
     ================================================================================*/
    public static boolean writeString(@NonNull String filePath, @NonNull String value) {
        // Replaces the file: the old one is deleted and parent folders are created, then value is
        // written with FileWriter's default charset; false comes only from an IOException.
        delete(filePath);
        ensureDirs(getParentPath(filePath));

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(new File(filePath)));
            writer.write(value);
            writer.flush();
            closeQuietly(writer);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(writer);
        }
        return true;
    }

    // Writes the given bytes in front of the file's content
    public static boolean writeBytes(@NonNull final String target, @Nullable final String temp, byte[] source, int off, int len) {
        if (!exists(target)) {
            logger.error("原文件不存在");
            return false;
        }

        RandomAccessFile targetRaf = null;
        RandomAccessFile sourceRaf = null;
        try {
            targetRaf = new RandomAccessFile(target, "r");
            // The output goes to temp, or to target plus the suffix "temp" when temp is empty;
            // target itself is only read here.
            sourceRaf = TextUtils.isEmpty(temp) ? new RandomAccessFile(target + "temp", "rw") : new RandomAccessFile(temp, "rw");
            // Output length is the original length plus len; e.g. a 100-byte target with len 10
            // gives 110 bytes, the 10 new bytes first. off and len must lie within source.
            sourceRaf.setLength(targetRaf.length() + len);
            sourceRaf.seek(0);

            sourceRaf.write(source, off, len);
            int length;
            byte[] buffer = new byte[4 * 1024];
            while (-1 != ( length = targetRaf.read(buffer) )) {
                sourceRaf.write(buffer, 0, length);
            }

            targetRaf.close();
            sourceRaf.close();

            // With no temp given, exists(temp) is false and the "temp" file replaces target
            // through renameFile with overlay. With temp given, that file now exists, so the
            // result stays at temp and target keeps its old content.
            if (!exists(temp)) {
                return renameFile(target + "temp", getFileName(target), true);
            }
            return true;
        } catch (Exception e) {
            logger.exception(e);
            return false;
        } finally {
            try {
                if (null != targetRaf)
                    targetRaf.close();
                if (null != sourceRaf)
                    sourceRaf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Writes copies of a UUID string until at least the given length is reached
    public static boolean fillWithRandom(@NonNull String path, long length) {
        delete(path);
        ensureDirs(getParentPath(path));

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            String uuid = UUID.randomUUID().toString();
            // i advances by the UUID's 36 characters and whole copies are written, so the file
            // ends at the first multiple of 36 not below length; e.g. length 100 writes 3 copies,
            // 108 bytes, and 0 or less leaves an empty file. The same UUID repeats throughout, one
            // byte per character.
            for (int i = 0; i < length; i += uuid.length()) {
                raf.writeBytes(uuid);
            }
            raf.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*================================================================================
     * 编码
     ================================================================================*/
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is only printed, so callers can close in
        // finally without another try.
        if (null == closeable) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 转换到base64
    public static void readBase64Async(@NonNull final String path, @NonNull final FileCallback callback) {
        // Missing files, or files over 2 MiB (2,097,152 bytes by totalSize), are refused at once
        // on the calling thread with "" and false. Otherwise encoding runs on a new thread, and an
        // empty file or a read failure also yields "" and so false.
        if (exists(path) && totalSize(path) <= 2 * 1024 * 1024) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = encodeBase64(path);
                    callback.onResult(result, !TextUtils.isEmpty(result));
                }
            }).start();
        } else {
            callback.onResult("", false);
        }
    }

    /**
     * Reads the whole file into memory and encodes it with the DEFAULT flag, so the text carries
     * line breaks; any failure returns "".
     */
    private static String encodeBase64(@NonNull String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream stream = new BufferedOutputStream(bytes);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            byte[] buffer = new byte[4 * 1024];
            int len;
            while (-1 != ( len = raf.read(buffer) )) {
                stream.write(buffer, 0, len);
            }

            stream.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stream to its end into a byte array and returns null on any exception; the
     * caller's stream is closed in finally either way.
     */
    public static byte[] readBytes(@NonNull InputStream reader) {
        try {
            BufferedInputStream stream = new BufferedInputStream(reader);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[4 * 1024];
            while (-1 != ( len = stream.read(buffer) )) {
                bo.write(buffer, 0, len);
            }
            return bo.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // base64转到本地文件
    static String decodeBase64ToFile(@NonNull String data) {
        // Every call writes the same fixed file under the temp dir, so a later decode replaces the
        // content behind a path returned earlier.
        String path = LocalStorageManager.getTempDir().getAbsolutePath() + File.separator + "decode";
        // Drops a data-URL header: for "data:image/png;base64,iVBOR" decoding starts at "iVBOR", 7
        // characters past the match; input without the marker is decoded as it is.
        int start = data.indexOf("base64,");
        if (start >= 0) {
            data = data.substring(start + 7);
        }

        // getBytes uses the platform default charset.
        ByteArrayInputStream bytes = new ByteArrayInputStream(data.getBytes());
        BufferedInputStream stream = new BufferedInputStream(bytes);
        Base64InputStream base64is = new Base64InputStream(stream, Base64.DEFAULT);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            // the same file is reused, so drop what an earlier decode left
            raf.setLength(0);
            byte[] buffer = new byte[4 * 1024];
            int len;
            while (-1 != ( len = base64is.read(buffer) )) {
                raf.write(buffer, 0, len);
            }
            // Returns the path on success and "" on any failure, which DecodeTask reads as
            // failure.
            return path;
        } catch (Exception ignore) {
            return "";
        } finally {
            try {
                if (null != raf) {
                    raf.close();
                }
                base64is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*================================================================================
     * 目录
     ================================================================================*/
    public static int countFiles(@NonNull String path) {
        // A plain file counts as 1, a directory as its direct entries only (not recursively), and
        // a missing path or unlistable directory as 0.
        int count = 0;
        if (exists(path)) {
            File file = new File(path);
            if (file.isFile()) {
                return 1;
            }

            File[] files = file.listFiles();
            if (null != files) {
                count = files.length;
            }
        }
        return count;
    }

    public static String getFileName(String filePath) {
        // Null gives ""; otherwise the last name segment, e.g. "/a/b.txt" gives "b.txt".
        return null == filePath ? "" : new File(filePath).getName();
    }

    /**
     * newName is placed in filePath's own folder. Without isOverlay an existing target gives
     * false; with it the target is deleted first. Returns File.renameTo's result, or false when
     * filePath is missing.
     */
    public static boolean renameFile(@NonNull String filePath, @NonNull String newName, boolean isOverlay) {
        if (exists(filePath)) {
            String targetPath = getParentPath(filePath) + File.separator + newName;
            if (!isOverlay && exists(targetPath)) {
                return false;
            }
            delete(targetPath);
            return new File(filePath).renameTo(new File(targetPath));
        }
        return false;
    }

    public static long sizeOf(File file) {
        // Subdirectories with entries are walked recursively; an empty or unlistable subdirectory
        // adds its own File.length instead. Null or missing gives 0.
        long size = 0;
        if (null != file && file.exists()) {
            if (file.isDirectory()) {
                if (!isEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                    for (File f : file.listFiles()) {
                        if (null != f) {
                            if (f.isDirectory() && null != f.listFiles() && f.listFiles().length > 0) {
                                size += sizeOf(f);
                            } else {
                                size += f.length();
                            }
                        }
                    }
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    public static long totalSize(String... paths) {
        // Sums sizeOf over the paths; null, empty or missing paths add 0.
        long size = 0;
        if (null != paths) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    size += sizeOf(new File(path));
                }
            }
        }
        return size;
    }

    public static String getParentPath(String filePath) {
        // Null gives null, as does a path with no parent such as "a.txt"; callers pass this to
        // ensureDirs, which then returns false.
        return null == filePath ? null : new File(filePath).getParent();
    }

    /**
     * True when no path has any entry by countFiles: a missing path or empty directory counts as
     * empty, a plain file does not; a null or empty array gives true.
     */
    public static boolean isEmpty(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                if (countFiles(path) > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null array or no arguments gives true; any null or missing element gives false.
     */
    public static boolean allExist(File... files) {
        if (null != files) {
            for (File file : files) {
                if (null == file || !file.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null or empty names count as missing; a null array or no arguments give true.
     */
    public static boolean exists(String... paths) {
        if (null != paths) {
            for (String name : paths) {
                if (TextUtils.isEmpty(name) || !new File(name).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Existing entries are skipped; the first empty name or failed mkdirs stops with false,
     * leaving folders made earlier in place; zero dirs give true.
     */
    public static boolean ensureDirs(String... dirs) {
        for (String dir : dirs) {
            if (exists(dir)) {
                continue;
            }

            if (TextUtils.isEmpty(dir) || !new File(dir).mkdirs()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns on the first folder that ensureDirs can find or create. The result is true if a new
     * .nomedia file was made there, and false if one already existed or creation threw; later
     * folders are not touched. True comes back without creating anything only when no folder can
     * be ensured.
     */
    public static boolean createNoMedia(String... targetDirs) {
        for (String dir : targetDirs) {
            if (ensureDirs(dir)) {
                try {
                    return new File(dir + File.separator + ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    public static void printFilesByTime(String path) {
        // listFiles is null for a missing path or a plain file, so nothing is printed.
        File[] files = new File(path).listFiles();
        if (null == files) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file, File newFile) {
                // The long difference is reduced to its sign rather than cast to int, since a cast
                // could overflow and flip the order for times far apart.
                long diff = file.lastModified() - newFile.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }

        });

        // Sorted oldest first, so walking backwards prints newest first, name then date, to
        // standard output.
        for (int i = files.length - 1; i > -1; i--) {
            System.out.println(files[i].getName());
            System.out.println(new Date(files[i].lastModified()));
        }
    }

    /**
     * Decodes with the platform default charset and reads to the end; any exception yields "", and
     * the stream is closed in finally.
     */
    public static String readString(@NonNull InputStream inStream) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4 * 1024];
            int length;
            while (-1 != ( length = in.read(buffer) )) {
                builder.append(buffer, 0, length);
            }
            return builder.toString();
        } catch (Exception e) {
            logger.exception(e);
            return "";
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static double toMegabytes(long bytes) {
        // Divides by 1,048,576; e.g. 1,572,864 bytes gives 1.5.
        return bytes * 1.0 / (1024 * 1024);
    }

    /*================================================================================
     * The names the callers use for the members above
     ================================================================================*/
    public static boolean isFileExists(String path) { return exists(path); }

    public static boolean fileExists(String path) { return exists(path); }

    public static boolean isFileExist(String path) { return exists(path); }

    public static boolean isFilesExist(String... paths) { return exists(paths); }

    public static boolean isFileMissing(String path) { return !exists(path); }

    public static boolean notExists(String path) { return !exists(path); }

    public static boolean isMissing(String path) { return !exists(path); }

    /**
     * Unlike exists, a null path is checked here and gives false; a missing path is not a
     * directory.
     */
    public static boolean isDirectory(String path) { return null != path && new File(path).isDirectory(); }

    /**
     * True for null, missing or plain-file paths.
     */
    public static boolean isInvalidDir(String path) { return !isDirectory(path); }

    /**
     * Through isEmpty, a missing path counts as empty and a plain file as not empty.
     */
    public static boolean isEmptyDir(String path) { return isEmpty(path); }

    /** An existing, non-empty file. */
    public static boolean isValidFile(String path) { return null != path && new File(path).isFile() && new File(path).length() > 0; }

    public static boolean isValidPath(String path) { return isValidFile(path); }

    /**
     * Requires read access as well as existence.
     */
    public static boolean isAvailable(File file) { return null != file && file.exists() && file.canRead(); }

    /** An existing folder this app can read and write. */
    public static boolean isAccessible(String dir) { return isDirectory(dir) && new File(dir).canRead() && new File(dir).canWrite(); }

    /**
     * Plain File.length: for a directory this is not the total of its contents, which getFileSize
     * gives through sizeOf; null gives 0.
     */
    public static long getFileLength(String path) { return null == path ? 0 : new File(path).length(); }

    public static long length(String path) { return getFileLength(path); }

    public static long getFileSize(String path) { return null == path ? 0 : sizeOf(new File(path)); }

    public static long getDirSize(String dir) { return getFileSize(dir); }

    public static long getSize(String path) { return getFileSize(path); }

    public static long getDirsSize(String... dirs) { return totalSize(dirs); }

    public static boolean ensureDir(String dir) { return ensureDirs(dir); }

    public static boolean mkdirs(String dir) { return ensureDirs(dir); }

    public static boolean makeDirs(String dir) { return ensureDirs(dir); }

    public static boolean prepareDir(String dir) { return ensureDirs(dir); }

    public static boolean prepareDirs(String... dirs) { return ensureDirs(dirs); }

    public static String getParentDir(String path) { return getParentPath(path); }

    public static String getParent(String path) { return getParentPath(path); }

    /** With keepDir the folder stays and only what is in it goes. */
    public static long deleteDir(boolean keepDir, String path) { return deleteFiles(keepDir, path); }

    /**
     * Keeps dir itself and removes everything inside it.
     */
    public static long clearDir(String dir) { return deleteFiles(true, dir); }

    public static long clearDirs(String... dirs) { return deleteFiles(true, dirs); }

    public static String readText(String path) { return readFile(path); }

    public static String readFileText(String path) { return readFile(path); }

    /**
     * Asynchronous overload; the text arrives through callback as in readFileAsync.
     */
    public static void readText(String path, FileCallback callback) { readFileAsync(path, callback); }

    /**
     * Synchronous, same as writeStream.
     */
    public static boolean copyStream(InputStream stream, String path) { return writeStream(stream, path); }

    public static boolean copyStreamAsync(InputStream stream, String path, boolean isOverlay, FileCallback callback) {
        return writeStreamAsync(stream, path, isOverlay, callback);
    }

    /**
     * Runs asynchronously and returns true at once; the outcome comes through callback as in
     * writeStreamAsync.
     */
    public static boolean writeFile(InputStream stream, String path, boolean isOverlay, FileCallback callback) {
        return writeStreamAsync(stream, path, isOverlay, callback);
    }

    public static double toMegaBytes(long bytes) { return toMegabytes(bytes); }

    public static double bytesToMB(long bytes) { return toMegabytes(bytes); }

    /**
     * result holds a path, text, Base64 or an error message depending on the caller; on failure it
     * may be null, "" or the exception message, so check success first.
     */
    public interface FileCallback {
        void onResult(String result, boolean success);
    }

    public static final class FileMeta {
        public FileMeta(String name, long length, String md5, String path) {
        }
    }
}
