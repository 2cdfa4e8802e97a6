/*
 * Keeps three watermark file paths in a static array (slots for del, zh or en, and hd) and
 * restores them from the bundled watermark.zip when the MD5 hashes of the first two files differ
 * from the stored values. A completed download can replace slot 1. prepareWatermark extracts the
 * English set asynchronously and then, when MediaActionContext has a config, downloads the topic
 * watermark. getWatermarkPath returns slot 1 and falls back to a .png sibling or a fresh
 * extraction when that file is absent.
 */
package com.prilanor.android.media.ui.common.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.security.HashType;

import java.io.File;
import java.io.InputStream;

public class MediaWatermarkFileManger {

    /**
     * Log entries are tagged with MediaPrepare, not this class.
     */
    private static final Logcat logger = Logcat.forClass(MediaPrepare.class);

    /**
     * All entries are null until unzipWatermark fills the three slots; a finished download may
     * later replace slot 1.
     */
    private static String[] watermarkPaths = new String[3];
    /**
     * These are MD5 values compared without regard to case; unzipWatermark checks only the first
     * two.
     */
    private static String[] watermarkHashes = new String[]{
            "F2382C37EDB7D533827CFB73036FFD96",
            "529A614FD23C4C113AA9A7D9A11750B6",
            "",
    };

    /**
     * 下载水印（下载最新水印设置topic）
     *
     * @param url 水印地址
     */
    public static void downloadWatermark(String url) {
        // A null or empty URL does nothing, and slot 1 keeps its current value.
        if (!TextUtils.isEmpty(url)) {
            Downloader.getInstance().enqueueUrls(MediaPrepare.getBasePath() + File.separator + WorkSpace.WATERMARK, new TransferListener() {
                @Override
                public void onStart(@NonNull CacheState state) {

                }

                @Override
                public void onTransfer(@NonNull CacheState state) {

                }

                @Override
                public void onEnd(@NonNull CacheState state) {
                    // Slot 1 is replaced only when the finished transfer reports state code 32 and
                    // its URL equals the requested one; other endings leave the bundled path in
                    // place.
                    if (state.getState() == 32 && state.getUrl().equals(url)) {
                        watermarkPaths[1] = state.getFullAbsolutePath();
                    }
                }
            }, false, url);
        }
    }

    public static void unzipWatermark(boolean isChinese, boolean isSync) {
        String base = MediaPrepare.getBasePath() + File.separator + WorkSpace.WATERMARK;
        // The paths are set before any hash check, so getWatermarkPath sees them even if
        // extraction later fails.
        watermarkPaths[0] = base + File.separator + "del";
        watermarkPaths[1] = base + File.separator + (isChinese ? "zh" : "en");
        watermarkPaths[2] = base + File.separator + "hd";

        String hash0 = EncryptKits.hashFile(watermarkPaths[0], HashType.MD5, true);
        // Extraction runs when either the del file or the language file does not match its stored
        // hash.
        if (!watermarkHashes[0].equalsIgnoreCase(hash0) || !(isChinese ? watermarkHashes[1] : watermarkHashes[1]).equalsIgnoreCase(EncryptKits.hashFile(watermarkPaths[1], HashType.MD5, true))) {
            logger.error("解压水印。。。");
            final String path = MediaPrepare.getBasePath() + File.separator + WorkSpace.WATERMARK_ZIP + File.separator + "watermark.zip";
            InputStream waterStream = AssetsLoader.open("watermark.zip");
            if (waterStream != null) {
                if (isSync) {
                    // In sync mode, the copy happens on the calling thread and extraction follows,
                    // without checking the copy result.
                    FileUtils.copyStream(waterStream, path);
                    ZipKits.extract(path, base, null, new ZipCallback() {
                        @Override
                        public void onResult(String filePath, boolean result, String extras) {
                            if (!result) {
                                logger.error("图片解压失败-->path: " + filePath + "; reason: " + extras);
                            }
                        }
                    });
                } else {
                    // In async mode, extraction starts only after the callback reports a
                    // successful copy.
                    FileUtils.copyStreamAsync(waterStream, path, false, new FileUtils.FileCallback() {
                        @Override
                        public void onResult(String filePath, boolean isSucceed) {
                            if (!isSucceed) return;
                            ZipKits.extract(path, base, null, new ZipCallback() {
                                @Override
                                public void onResult(String filePath, boolean result, String extras) {
                                    if (!result) {
                                        logger.error("图片解压失败-->path: " + filePath + "; reason: " + extras);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public static void prepareWatermark() {
        // This always restores the English set asynchronously, which also resets slot 1 to the en
        // path before any download replaces it.
        unzipWatermark(false, false);
        if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getConfig() != null) {
            logger.error("MediaActionContext.obtain() != null  line 178");
            // A successful download then overwrites slot 1 with the downloaded file's path.
            downloadWatermark(MediaActionContext.getInstance().getConfig().getTopicWatermark());
        } else {
            logger.error("MediaActionContext.obtain() == null  line 182");
        }
    }

    public static String getWatermarkPath() {
        String path = watermarkPaths[1];
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!FileUtils.exists(path)) {
            // Example: a missing ".../en" is retried as ".../en.png", while a missing ".../zh"
            // skips straight to re-extraction.
            if (!path.endsWith("zh")) {
                path = path + ".png";
                if (FileUtils.exists(path)) {
                    return path;
                }
            }
            // This resets slot 1 to the English path, discarding a downloaded one, and the async
            // copy may not have finished before the next check, so this can still return an empty
            // string.
            unzipWatermark(false, false);
            if (FileUtils.exists(watermarkPaths[1])) {
                return watermarkPaths[1];
            }
            return "";
        }
        return watermarkPaths[1];
    }

    /**
     * 水印路径
     *
     * @return 水印路径数组
     */
    public static String[] getWatermarkPaths() {
        // The internal array itself is returned, so a caller's writes change the paths that this
        // class uses.
        return watermarkPaths;
    }
}
