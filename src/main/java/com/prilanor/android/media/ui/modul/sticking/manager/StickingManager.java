/*
 * Fetches and unpacks beat-sync music templates and the bundled default template. downloadMusic
 * checks the network, then either reports an already unpacked template, unzips an archive left in
 * the work directory, or downloads the archive from the footage URL and unzips it. Archives are
 * named by the upper-cased footage hash, and getMusicCachePath gives the matching unzip directory,
 * which StickingMusicEntity falls back to as its local path. extractDefaultAssets copies the
 * bundled zip to disk, unpacks it into a folder named by its MD5 and points the shared default
 * entity at that folder. Unzip results are posted through the component's handler before the
 * listener hears them.
 */
package com.prilanor.android.media.ui.modul.sticking.manager;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.downloader.TransferListener;
import com.prilanor.android.downloader.download.CacheState;
import com.prilanor.android.downloader.download.Downloader;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutManager;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.security.MD5Utils;

import selnelio.medialib.R;

import java.io.File;
import java.io.InputStream;

public class StickingManager {
    private static Logcat logger = Logcat.forClass(MaskLayoutManager.class);
    /**
     * 卡点视频的默认模板
     */
    private static StickingMusicEntity defaultEntity = StickingMusicEntity.getDefault();

    /**
     * The network is checked before the entity, so with no network a toast shows even for a null
     * entity. A null listener is allowed, since every callback is guarded.
     */
    public static void downloadMusic(ViewComponent component, StickingMusicEntity entity, StickingDownloadListener downloadListener) {
        if (!NetWorkUtils.isNetworkAvailable(component.getAppContext())) {
            component.showToast(component.getAppString(R.string.media_common_no_network_error_str));
            return;
        }

        if (entity == null) {
            return;
        }

        final String workDir = MediaPrepare.getPath(WorkSpace.STICKING_MUSIC);
        final String zipName = buildFileName(entity.getFootageHash(), true);
        final String zipPath = workDir.concat(File.separator).concat(zipName);

        // A non-empty local directory counts as downloaded, so the listener gets
        // onDownloadComplete without any start or progress call.
        if (entity.isLocalFile()) {
            if (downloadListener != null) {
                downloadListener.onDownloadComplete(entity);
            }
            return;
        }

        // An archive left from an earlier run is unzipped instead of being fetched again.
        if (FileUtils.exists(zipPath)) {
            unzipMusic(component.getHandler(), entity, zipPath, entity.getLocalPath(), downloadListener);
        } else {
            Downloader.create(component.getAppContext(), component.getHandler())
                    .download(workDir, zipName, new TransferListener() {

                        @Override
                        public void onStart(@NonNull CacheState state) {
                            if (downloadListener != null) {
                                downloadListener.onDownloadStart(entity);
                            }
                        }

                        @Override
                        public void onComplete(@NonNull CacheState state) {
                            // The state's progress value is what reaches onDownloadProgress here.
                            if (downloadListener != null) {
                                downloadListener.onDownloadProgress(entity, state.getProgress());
                            }
                        }

                        @Override
                        public void onError(@NonNull CacheState state) {
                            // A complete state still unzips, but only if the archive is on disk;
                            // an incomplete state reports failure, and a complete state with no
                            // archive reports nothing.
                            if (state.isComplete()) {
                                if (FileUtils.exists(zipPath)) {
                                    unzipMusic(component.getHandler(), entity, zipPath, entity.getLocalPath(), downloadListener);
                                }
                            } else {
                                if (downloadListener != null) {
                                    downloadListener.onDownloadFailed(entity);
                                }
                            }
                        }
                    }, entity.getFootageUrl());
        }
    }

    /**
     * Does nothing when the asset cannot be opened; unpacking runs from the write callback, once
     * the zip has been written.
     */
    public static void extractDefaultAssets() {
        String outDir = MediaPrepare.getPath(WorkSpace.STICKING_ASSETS);
        InputStream in = AssetsLoader.open("sticking.zip");
        String outPath = outDir + File.separator + "sticking.zip";

        if (in != null) {
            FileUtils.writeStreamAsync(in, outPath, true, (file, success) ->
                    unpackConfig(outDir, outPath, file, success)
            );
        }
    }

    /**
     * 默认模板对象
     */
    public static StickingMusicEntity getDefaultEntity() {
        return defaultEntity;
    }

    public static String getWorkDir() {
        return MediaPrepare.getPath(WorkSpace.STICKING_MUSIC);
    }

    /**
     * Returns "" for an empty hash; e.g. "ab12" gives "AB12.zip" with isZip and "AB12" without.
     */
    static String buildFileName(@NonNull String footageHash, boolean isZip) {
        if (TextUtils.isEmpty(footageHash)) {
            return "";
        }

        return footageHash.toUpperCase().concat(isZip ? ".zip" : "");
    }

    /**
     * The archive and its unzip directory share the STICKING_MUSIC work dir and differ only by the
     * .zip suffix.
     */
    public static String getMusicCachePath(@NonNull String footageHash, boolean isZip) {
        return TextUtils.isEmpty(footageHash) ? "" : MediaPrepare.getPath(WorkSpace.STICKING_MUSIC).concat(File.separator).concat(buildFileName(footageHash, isZip));
    }

    /**
     * configPath is the written file path from the write callback. The folder is named by that
     * file's MD5, so an unchanged zip reuses its non-empty folder and a changed zip unpacks into a
     * new one.
     */
    private static void unpackConfig(String workDir, String zipPath, String configPath, boolean success) {
        String md5 = MD5Utils.fileMD5(new File(configPath));
        String unzipDir = workDir + File.separator + md5;

        if (FileUtils.exists(unzipDir) && !FileUtils.isEmpty(unzipDir)) {
            defaultEntity.setLocalPath(unzipDir);
        } else {
            // On failure the default entity keeps its earlier local path and only a log line is
            // written.
            ZipKits.unzip(zipPath, unzipDir, null, new ZipCallback() {
                @Override
                public void onResult(String path, boolean success, String reason) {
                    if (success) {
                        defaultEntity.setLocalPath(path);
                    } else {
                        logger.i("卡点视频默认配置解压失败-->path: " + path + "; reason: " + reason);
                    }
                }
            });
        }
    }

    /**
     * Success is judged by isLocalFile, not by the callback's flag, so the archive is deleted only
     * when the entity's directory has content and is kept otherwise.
     */
    private static void unzipMusic(Handler handler, StickingMusicEntity entity, String zipPath,
                                   String unzipPath, StickingDownloadListener downloadListener) {
        ZipKits.decompress(zipPath, unzipPath, null, new ZipCallback() {
            @Override
            public void onResult(String path, boolean success, String reason) {
                // Posting moves the result onto the handler's thread, which the @UiThread listener
                // methods expect.
                handler.post(() -> notifyResult(entity, zipPath, downloadListener));
            }

            void notifyResult(StickingMusicEntity entity, String zipPath, StickingDownloadListener downloadListener) {
                if (entity.isLocalFile()) {
                    FileUtils.delete(zipPath);
                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete(entity);
                    }
                } else {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(entity);
                    }
                }
            }
        });
    }

    public interface StickingDownloadListener {
        @UiThread
        void onDownloadStart(StickingMusicEntity entity);

        @UiThread
        void onDownloadProgress(StickingMusicEntity entity, float progress);

        @UiThread
        void onDownloadComplete(StickingMusicEntity stickingMusicEntity);

        @UiThread
        void onDownloadFailed(StickingMusicEntity entity);
    }
}
