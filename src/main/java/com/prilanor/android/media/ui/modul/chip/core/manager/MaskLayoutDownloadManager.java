/*
 * Fetches a layout package named by its hash into a folder under app storage, unpacks it and
 * reports the outcome through a listener. download first looks for an unpacked folder holding a
 * .json file, then for a leftover zip, and only then queues a network transfer. When a transfer
 * completes, a delayed task starts extraction under a shared static lock. After extraction, the
 * posted check finds and reads the json file: success deletes the zip and reports the json path,
 * and failure deletes files and calls onFailed.
 */
package com.prilanor.android.media.ui.modul.chip.core.manager;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.IOUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;

import java.io.File;
import java.io.FileInputStream;

public class MaskLayoutDownloadManager {
    /**
     * Default is a folder under the data directory; the static block below replaces it with the
     * app's external files directory when that is available.
     */
    public static String rootDir = Environment.getDataDirectory().getAbsolutePath() +
            File.separator + WorkSpace.LAYOUT_DIR;

    static {
        File externalFile = ApplicationBase.getInstance().getExternalFilesDir(null);
        if (null != externalFile) {
            rootDir = externalFile.getAbsolutePath() + File.separator +
                    WorkSpace.LAYOUT_DIR;
        }
    }

    /**
     * Shared by every download; it guards only the zip check and the start of extraction after a
     * transfer, since the extraction itself runs in the background.
     */
    private static Object lock = new Object();
    private static void deleteFile(String filePath) {
        FileUtils.delete(filePath);
    }

    /**
     * onStart and onProgress are marked for the UI thread; onDownloaded receives the path of the
     * layout's json file, not the root folder.
     */
    public interface LayoutDownloadListener {
        @UiThread
        void onStart(CacheState task);

        @UiThread
        void onProgress(@NonNull CacheState task, MaskLayoutInfoEntity infoEntity, float progress);

        void onDownloaded(MaskLayoutInfoEntity infoEntity, String rootDir);

        void onFailed(MaskLayoutInfoEntity infoEntity);
    }

    /**
     * A null entity returns at once with no callback; the root folder is created on every call.
     */
    static void download(MaskLayoutInfoEntity infoEntity, LayoutDownloadListener listener) {
        if (null == infoEntity) return;
        FileUtils.mkdirs(rootDir);

        // Zip and folder share the upper-cased hash, e.g. hash "ab12" gives AB12.zip and folder
        // AB12 under rootDir.
        String zipName = normalizeHash(infoEntity.getFootageHash()) + ".zip";
        String zipPath = rootDir + File.separator + zipName;
        String localDirPath = rootDir + File.separator + normalizeHash(infoEntity.getFootageHash());

        // Already unpacked: the listener is told at once and nothing is downloaded.
        if (isDownloaded(infoEntity.getFootageHash())) {
            if (null != listener) {
                listener.onDownloaded(infoEntity, getJsonPath(infoEntity.getFootageHash()));
            }
        } else {
            // A zip left from an earlier run is unpacked without downloading again.
            if (FileUtils.exists(zipPath)) {
                unzipLayout(infoEntity, zipPath, localDirPath, listener);
            } else {
                Downloader.getInstance().enqueueFile(rootDir, zipName, new TransferListener() {
                    @Override
                    public void onStart(@androidx.annotation.NonNull CacheState task) {
                        if (listener != null) {
                            listener.onStart(task);
                        }
                    }

                    @Override
                    public void onTransfer(@androidx.annotation.NonNull CacheState task) {
                        if (null != listener) {
                            listener.onProgress(task, infoEntity, task.getProgress());
                        }
                    }

                    @Override
                    public void onEnd(@androidx.annotation.NonNull CacheState task) {
                        // An incomplete transfer reports onFailed; a complete one schedules
                        // extraction 100 ms later.
                        if (task.isComplete()) {
                            ThreadHelper.postDelayed(
                                    () -> installIfExists(zipPath, infoEntity, localDirPath, listener), 100L);
                        } else {
                            if (null != listener) {
                                listener.onFailed(infoEntity);
                            }
                        }
                    }

                    private static void installIfExists(String zipPath,
                                                        MaskLayoutInfoEntity infoEntity,
                                                        String localDirPath,
                                                        LayoutDownloadListener listener){
                        // If the zip is gone by then, nothing is extracted and the listener gets
                        // no callback.
                        synchronized (lock){
                            if(FileUtils.exists(zipPath)){
                                unzipLayout(infoEntity, zipPath, localDirPath, listener);
                            }
                        }
                    }
                }, infoEntity.getFootageUrl(), true);
            }
        }
    }

    /**
     * Null or empty gives "", otherwise the hash upper-cased with the default locale, e.g. "ab12"
     * gives "AB12".
     */
    static String normalizeHash(@NonNull String hash) {
        if (TextUtils.isEmpty(hash)) return "";
        return hash.toUpperCase();
    }

    /**
     * Returns the absolute path of the first .json file in the hash folder's listing, or "" when
     * the folder lists nothing or holds no json file.
     */
    public static String getJsonPath(@NonNull String hash){
        String path = rootDir + File.separator + normalizeHash(hash);
        if (CheckNullHelper.isArrayEmpty(new File(path).listFiles())) return "";
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".json")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * True only when getJsonPath found a json file and that file exists.
     */
    static boolean isDownloaded(@NonNull String hash) {
        return new File(getJsonPath(hash)).exists();
    }

    private static void unzipLayout(final MaskLayoutInfoEntity infoEntity,
                                    String zipPath,
                                    String localDirPath, LayoutDownloadListener listener) {
        // The result callback ignores the success flag and reason; the outcome is judged only by
        // checking for the json file on the posted thread.
        ZipKits.extractInBackground(zipPath, localDirPath, null, new ZipCallback() {
            @Override
            public void onResult(String path, boolean success, String reason) {
                ThreadHelper.post(() -> verifyExtraction(infoEntity, localDirPath, listener, zipPath));
            }

            private static void verifyExtraction(MaskLayoutInfoEntity infoEntity, String localDirPath, LayoutDownloadListener listener, String zipPath) {
                if (isDownloaded(infoEntity.getFootageHash())) {
                    String jsonStr;
                    try {
                        jsonStr = IOUtils.readToString(new FileInputStream(getJsonPath(infoEntity.getFootageHash())));
                        // A json file with null content counts as a failed install.
                        if (null == jsonStr) {
                            deleteFile(localDirPath + File.separator + normalizeHash(infoEntity.getFootageHash()));
                            if (null != listener) {
                                listener.onFailed(infoEntity);
                            }
                        } else {
                            // The zip is deleted only on success, so after a failed extraction it
                            // stays and the next download call unpacks it again.
                            FileUtils.delete(zipPath);
                            if (null != listener) {
                                listener.onDownloaded(infoEntity,
                                        getJsonPath(infoEntity.getFootageHash()));
                            }
                        }
                    } catch (Exception e) {
                        deleteFile(localDirPath + File.separator + normalizeHash(infoEntity.getFootageHash()));
                        if (null != listener) {
                            listener.onFailed(infoEntity);
                        }
                    }
                } else {
                    deleteFile(localDirPath + File.separator + normalizeHash(infoEntity.getFootageHash()));
                    if (null != listener) {
                        listener.onFailed(infoEntity);
                    }
                }
            }
        });
    }
}
