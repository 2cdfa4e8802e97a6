package com.prilanor.android.compress.zip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.ValueCallback;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.List;

/**
 * Unzips archives (optionally with a password) and checks whether an archive already stands
 * unzipped in a folder.
 */
public final class ZipKits {

    private ZipKits() {
    }

    private static ZipFile open(@NonNull String zipPath, @Nullable String password) {
        return null == password || password.isEmpty()
                ? new ZipFile(zipPath) : new ZipFile(zipPath, password.toCharArray());
    }

    /**
     * Unzips zipPath into destDir on the calling thread and reports the result to callback
     * (destDir on success, the error message on failure).
     */
    public static boolean extract(@NonNull String zipPath, @NonNull String destDir, @Nullable String password,
                                  @Nullable ZipCallback callback) {
        boolean success;
        String message;
        try (ZipFile zipFile = open(zipPath, password)) {
            File dir = new File(destDir);
            if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new java.io.IOException("cannot create " + destDir);
            }
            zipFile.extractAll(destDir);
            success = true;
            message = "success";
        } catch (Exception e) {
            success = false;
            message = e.getLocalizedMessage();
        }
        if (null != callback) {
            if (success) {
                callback.onProgress(zipPath, 1f);
            }
            callback.onFinish(success ? destDir : null, success, message);
        }
        return success;
    }

    public static boolean unzip(@NonNull String zipPath, @NonNull String destDir, @Nullable String password,
                                @Nullable ZipCallback callback) {
        return extract(zipPath, destDir, password, callback);
    }

    public static boolean unzip(@NonNull String zipPath, @NonNull String destDir, @Nullable String password,
                                @NonNull ValueCallback<Boolean> callback) {
        boolean success = extract(zipPath, destDir, password, null);
        callback.onComplete(success);
        return success;
    }

    public static boolean decompress(@NonNull String zipPath, @NonNull String destDir, @Nullable String password,
                                     @Nullable ZipCallback callback) {
        return extract(zipPath, destDir, password, callback);
    }

    /**
     * As extract, on the shared task pool.
     */
    public static void extractInBackground(@NonNull String zipPath, @NonNull String destDir, @Nullable String password,
                                           @Nullable ZipCallback callback) {
        TaskPoolFactory.execute(() -> extract(zipPath, destDir, password, callback));
    }

    /**
     * True when every file of the archive stands in destDir with its size.
     */
    public static boolean verify(@Nullable String zipPath, @Nullable String destDir, @Nullable String password) {
        if (null == zipPath || null == destDir || !new File(zipPath).isFile() || !new File(destDir).isDirectory()) {
            return false;
        }
        try (ZipFile zipFile = open(zipPath, password)) {
            List<FileHeader> headers = zipFile.getFileHeaders();
            if (headers.isEmpty()) {
                return false;
            }
            for (FileHeader header : headers) {
                File target = new File(destDir, header.getFileName());
                if (header.isDirectory()) {
                    if (!target.isDirectory()) {
                        return false;
                    }
                } else if (!target.isFile() || target.length() != header.getUncompressedSize()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUnzipped(@Nullable String zipPath, @Nullable String destDir, @Nullable String password) {
        return verify(zipPath, destDir, password);
    }
}
