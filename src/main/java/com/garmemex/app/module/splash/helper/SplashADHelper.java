/*
 * Manages one cached splash video. The file lives as splash.mp4 in the downloadCache directory,
 * and its SplashADInfoEntity is stored as JSON under a single preference key. downloadSplash wipes
 * both and queues a new download, and only a successful download writes the entity. getSplashInfo
 * reads the entity back. isSplashCached and isSplashVideoReady compare it with the configured
 * startup_image_url and check that the file exists. The other methods build on these reads to pick
 * a link or to rewrite the stored entity.
 */
package com.garmemex.app.module.splash.helper;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.google.gson.Gson;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.utils.FileUtils;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.module.splash.entity.SplashADInfoEntity;

import java.io.File;

public class SplashADHelper {

    /**
     * One Gson instance both writes the entity in saveSplashInfo and reads it back in
     * getSplashInfo.
     */
    public static final Gson gson = new Gson();

    /**
     * An empty string under this key means nothing is cached, because getSplashInfo treats empty
     * or whitespace-only content as absent.
     */
    private static final String SP_KEY_SPLASH_INFO = "SP_KEY_SPLASH_INFO";

    /**
     * Clears the stored entity and deletes the video at the fixed path. Afterwards getSplashInfo
     * returns null and isSplashCached returns false until a new download succeeds.
     */
    public static void clearSplashCache() {
        SharedPreferencesUtils.putPreference(CoreApplication.getInstance2(), SP_KEY_SPLASH_INFO, "");

        String cache_path = AppFileProvider.getFilePath("downloadCache")
                + File.separator + "splash.mp4";

        File file = new File(cache_path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns "" while policy agreement is still needed or when nothing is stored. With a ready
     * video it returns the stored link. Otherwise it returns the configured startup_image_url.
     * Example: an entity is stored but its file is gone, so isSplashVideoReady is false and the
     * result is startup_image_url.
     */
    public static String getSplashUrl() {
        String url_str = "";
        if (!GlobalConfig.needsPolicyAgreement()) {
            if (SplashADHelper.getSplashInfo() != null) {
                if (SplashADHelper.isSplashVideoReady()) {
                    url_str = SplashADHelper.getSplashInfo().linkUrl;
                } else {
                    if (!GlobalConfig.needsPolicyAgreement()) {
                        url_str = GlobalConfig.getConfigInfo().startup_image_url;
                    }
                }
            }
        }
        return url_str;
    }

    /**
     * Returns null when there is no application instance, when nothing is stored, or when the JSON
     * cannot be parsed.
     */
    public static SplashADInfoEntity getSplashInfo() {
        if (CoreApplication.getInstance2() == null) {
            return null;
        }
        String content = SharedPreferencesUtils.getPreference(CoreApplication.getInstance2(), SP_KEY_SPLASH_INFO, null);
        // TextUtils.isEmpty is true for null, so together these checks reject a missing value, an
        // empty value and a whitespace-only value.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            try {
                return gson.fromJson(content, SplashADInfoEntity.class);
            } catch (Exception e) {
                // Wipes unparseable content so later calls return null at once instead of failing
                // to parse again.
                SharedPreferencesUtils.putPreference(CoreApplication.getInstance2(), SP_KEY_SPLASH_INFO, "");
                return null;
            }
        }
        return null;
    }

    /**
     * True only when both server paths are non-empty, they match ignoring case, and the stored
     * file still exists. Example: stored "A.MP4" and argument "a.mp4" match, so the result depends
     * on the file alone.
     */
    public static boolean isSplashCached(String serverPath) {
        SplashADInfoEntity splashADInfoEntity = getSplashInfo();
        if (splashADInfoEntity == null) {
            return false;
        }
        if (TextUtils.isEmpty(serverPath)) {
            return false;
        }
        if (TextUtils.isEmpty(splashADInfoEntity.serverPath)) {
            return false;
        }
        return splashADInfoEntity.serverPath.equalsIgnoreCase(serverPath) &&
                FileUtils.fileExists(splashADInfoEntity.filePath);
    }

    /**
     * The configured startup_image_url acts as the server path of the video. A cache downloaded
     * from any other path counts as not ready.
     */
    public static boolean isSplashVideoReady() {
        if (!GlobalConfig.needsPolicyAgreement()) {
            if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                return isSplashCached(GlobalConfig.getConfigInfo().startup_image_url);
            }
        }
        return false;
    }

    /**
     * The file name and directory here match cache_path, so the saved filePath points at the
     * downloaded file.
     */
    public static void downloadSplash(final String serverPath, String serverLinkUrl) {
        final String cache_path = AppFileProvider.getFilePath("downloadCache")
                + File.separator + "splash.mp4";
        // The clear runs before the empty check, so even an empty serverPath removes the old
        // cache.
        clearSplashCache();
        if (TextUtils.isEmpty(serverPath)) {
            return;
        }
        String dir = AppFileProvider.getFilePath("downloadCache");
        Downloader.getInstance().enqueueFile(dir, "splash.mp4", new TransferListener() {
            @Override
            public void onStart(@NonNull CacheState cacheState) {
            }

            @Override
            public void onTransfer(@NonNull CacheState cacheState) {
            }

            // Only the end state matters; the start and transfer callbacks do nothing.
            @Override
            public void onEnd(@NonNull CacheState cacheState) {
                // 32 marks a successful download
                if (cacheState.getState() == 32) {
                    Log.e("SplashADHelper", "onEnd: download splash video success");
                    // The entity is written only after the download succeeds. While the download
                    // runs, or after it fails, getSplashInfo returns null and the video counts as
                    // not cached.
                    SplashADHelper.saveSplashInfo(new SplashADInfoEntity(cache_path, serverPath, serverLinkUrl));
                } else {
                    Log.e("SplashADHelper", "onEnd: download splash video fail");
                }
            }
        }, serverPath, true);
    }

    /**
     * Has an effect only when policy agreement is no longer needed, the config says video, and an
     * entity is already stored. The stored entity is read a second time, its linkUrl is replaced,
     * and it is written back.
     */
    public static void updateLinkUrl(String linkUrl) {
        if (!GlobalConfig.needsPolicyAgreement()) {
            if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                if (getSplashInfo() == null) {
                    return;
                }
                SplashADInfoEntity infoEntity = getSplashInfo();
                infoEntity.linkUrl = linkUrl;
                saveSplashInfo(infoEntity);
            }
        }
    }

    /**
     * Skips a null entity and a missing application instance.
     */
    public static void saveSplashInfo(SplashADInfoEntity info) {
        if (info == null) {
            return;
        }
        if (CoreApplication.getInstance2() == null) {
            return;
        }
        String content;
        try {
            content = gson.toJson(info);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed serialization stores "", which getSplashInfo reads back as no entity.
            content = "";
        }
        SharedPreferencesUtils.putPreference(CoreApplication.getInstance2(), SP_KEY_SPLASH_INFO, content);
    }
}
