/*
 * Sets up a work root (the app's external files directory if available, else the device data
 * directory), creates the internal work directories under it and the external ones under shared
 * storage, then unpacks bundled asset zips for stickers, music and watermarks. State is static:
 * basePath, application and isChinese are set by init or initWithActivity. getWorkDir, getWorkFile
 * and getPath read basePath directly, so they must run after one of those, while getBasePath
 * initializes on demand. Asset copies and extractions finish in async callbacks, so parsed music
 * info reaches MediaActionContext's media data after init has returned.
 */
package com.prilanor.android.media.ui.common.file;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutManager;
import com.prilanor.android.media.ui.modul.sticking.manager.StickingManager;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.AssetsLoader;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MediaData;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaPrepare {

    private static final Logcat logger = Logcat.forClass(MediaPrepare.class);
    /**
     * This is read once when the class loads; the external directories are created under this
     * path, not under basePath.
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String basePath;
    private static Application application;
    /**
     * Defaults to true until init overwrites it; parseMusicJson uses it to choose between the IDCN
     * and IDEN keys.
     */
    private static boolean isChinese = true;

    private MediaPrepare() {
    }

    private static void initInternalStickers() {
        String[] pngPaths = new String[MediaData.INTERNAL_STICKER.length];
        for (int i = 0; i < pngPaths.length; i++) {
            pngPaths[i] = getWorkDir(WorkSpace.STICKER_INTERNAL) + File.separator + MediaData.INTERNAL_STICKER[i];
        }

        // The match is exact, so any other total, smaller or larger, leads to a fresh copy and
        // extraction.
        if (46810 == FileUtils.getDirSize(getWorkDir(WorkSpace.STICKER_INTERNAL))) return;

        InputStream zipStream = AssetsLoader.open("internal.zip");
        // With no bundled asset there is nothing to restore, and the method returns without
        // logging.
        if (zipStream == null) return;

        final String path = getWorkDir(WorkSpace.STICKER_ZIP) + File.separator + "internal.zip";
        // The copy runs asynchronously; extraction starts only from the callback after a
        // successful copy, and it extracts the zip at the destination path.
        FileUtils.copyStreamAsync(zipStream, path, false, (fileName, isSucceed) -> {
            if (isSucceed) {
                extractInternalStickers(path, fileName, isSucceed);
            }
        });

    }

    private static void initMusics() {
        // This builds the path from basePath directly, not through getWorkDir, so the folder is
        // not created here.
        String outPath = basePath + File.separator + WorkSpace.MUSIC_INTERNAL;
        // Here too an exact size match counts as already unpacked; any other size restarts the
        // copy, extraction and parsing chain.
        if (2527325 != FileUtils.getDirSize(outPath)) {
            final String path = basePath + File.separator + WorkSpace.MUSIC + File.separator + "musics.zip";
            InputStream zipStream = AssetsLoader.open("musics.zip");
            if(zipStream == null) return;

            // On success, unzipMusics extracts into outPath and then parses music.json; a failed
            // copy is only logged.
            FileUtils.copyStreamAsync(zipStream, path, false, (fileName, isSucceed) -> {
                if (isSucceed) {
                    unzipMusics(path, outPath, fileName, isSucceed);
                } else {
                    logger.error("musics.zip copy failed-->path: " + fileName);
                }
            });

        } else {
            // The music is already unpacked, so music.json is read from the existing folder
            // without copying.
            parseMusicJson(outPath);
        }
    }

    /**
     * 获取工作根目录，未初始化时先进行初始化
     *
     * @return 工作根目录
     */
    public static String getBasePath() {
        // Only runs initialization lazily. If there is no application and no activity, init
        // receives null and falls back to the data directory.
        if (TextUtils.isEmpty(basePath)) {
            if (application == null && MediaActionContext.getInstance() != null
                    && MediaActionContext.getInstance().isActivityAlive()) {
                application = MediaActionContext.getInstance().getPagerActivity().getApplication();
            }
            // cleanCache is true here, so the first lazy call also runs smartClean(true, true),
            // which empties every internal work directory before the assets are prepared.
            init(application, true, isChinese);
        }
        return basePath;
    }

    /**
     * The work root (the same as getBasePath).
     */
    public static String getRootDir() {
        return getBasePath();
    }

    /**
     * A work directory that is sure to exist (the same as getWorkDir).
     */
    public static String getPath(@NonNull String path) {
        return getWorkDir(path);
    }

    /**
     * 获取指定的工作目录，并确保目录一定存在
     *
     * @param path 工作目录下的一级路径
     * @return 完整路径
     */
    public static String getWorkDir(@NonNull String path) {
        // No lazy initialization happens here; before init or initWithActivity, basePath is null
        // and string concatenation yields a path beginning with "null".
        String full = basePath + File.separator + path;
        FileUtils.ensureDir(full);
        return full;
    }

    /**
     * 获取指定的工作文件
     *
     * @param path 指定路径
     * @param name 指定名称
     * @return 完整路径
     */
    public static String getWorkFile(@NonNull String path, @NonNull String name) {
        // The directory part is created if missing, but the file itself is not.
        return getWorkDir(path) + File.separator + name;
    }

    public static void init(@NonNull Application app, boolean cleanCache, boolean isChinese) {
        logger.error("init()----> clean: " + cleanCache);

        // This is stored before any async music parsing starts, because that callback reads the
        // field later to pick the ID key.
        MediaPrepare.isChinese = isChinese;
        MediaPrepare.application = app;

        // A null app falls back to the data directory, as does an external directory that
        // FileUtils.isAvailable rejects.
        File file = app != null ? app.getExternalFilesDir(null) : null;
        if (file != null && FileUtils.isAvailable(file)) {
            basePath = file.getAbsolutePath();
        } else {
            basePath = Environment.getDataDirectory().getAbsolutePath();
        }

        // Directories are created before cleaning and unpacking, because both build their paths
        // from basePath.
        for (String d : WorkSpace.INTERNAL_DIRS) {
            FileUtils.ensureDir(basePath + File.separator + d);
        }

        for (String d : WorkSpace.EXTERNAL_DIRS) {
            FileUtils.ensureDir(externalStoragePath + File.separator + d);
        }
        FileUtils.prepareDir(basePath);

        //CLEAN CACHE
        if (cleanCache) MediaCleaner.smartClean(true, true);

        // Prepare Other.
        MediaCoreKits.initVenus(app);
        initInternalStickers();
        MediaWatermarkFileManger.prepareWatermark();
        MaskLayoutManager.unpackModel();
        StickingManager.extractDefaultAssets();
        initMusics();
    }

    private static void extractInternalStickers(String fileName, String newFilePath, boolean isSucceed) {
        // The first parameter holds the path of the copied zip, which is extracted into the
        // internal sticker directory; the result is only logged.
        ZipKits.extract(fileName, getWorkDir(WorkSpace.STICKER_INTERNAL), null, new ZipCallback() {
            @Override
            public void onResult(String fileName, boolean result, String extras) {
                if (!result) {
                    logger.error("内置贴纸解压失败-->path: " + fileName + "; reason: " + extras);
                } else {
                    logger.error("extractInternalStickers()");
                }
            }
        });
    }

    private static void unzipMusics(String filePath, String outPath, String newFilePath, boolean isSucceed) {
        // parseMusicJson receives the path that the extraction callback reports, not outPath
        // itself.
        ZipKits.extract(filePath, outPath, null, new ZipCallback() {
            @Override
            public void onResult(String path, boolean result, String extras) {
                if(result) {
                    parseMusicJson(path);
                }else {
                    logger.error("音乐解压失败-->path: " + path + "; reason: " + extras);
                }
            }
        });
    }

    /**
     * Reads music.json asynchronously and publishes every entry in one call; a single malformed
     * entry throws JSONException, so nothing is published.
     */
    private static void parseMusicJson(String path) {
        final String musicJsonPath = path + File.separator + "music.json";
        FileUtils.readFileAsync(musicJsonPath, new FileUtils.FileCallback() {
            @Override
            public void onResult(String content, boolean isSucceed) {
                if (isSucceed) {
                    try {
                        JSONArray array = new JSONArray(content);
                        List<MusicInfo> infos = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // The ID follows the isChinese flag given to init, while the alias
                            // follows the system language. For key "a1", the files are path/a1.mp3
                            // and path/a1.1.png.
                            infos.add(new MusicInfo(
                                    "native",
                                    json.getString(isChinese ? "IDCN" : "IDEN"),
                                    json.getString(!SystemKits.isOverseas(application) ? "alias" : "alias_en"),
                                    path + File.separator + json.getString("key") + ".mp3",
                                    path + File.separator + json.getString("key") + ".1.png"));
                        }
                        MediaActionContext.getMediaData().putMusicInternal(infos);
                    } catch (JSONException e) {
                        logger.warn(e);
                        logger.error("解析内置音乐失败");
                    }
                } else {
                    // On failure, the callback's content string is logged as it is.
                    logger.error(content);
                }
            }
        });
    }

    /**
     * 通过Activity初始化工作目录并预准备内置资源
     *
     * @param activity 用于获取外部文件目录的Activity
     */
    public static boolean initWithActivity(@NonNull Activity activity) {
        // Same setup as init, except that it does not call prepareDir or MediaCoreKits.initVenus.
        File file = activity.getExternalFilesDir(null);
        // A null external directory falls back to the data directory, as in init.
        if (file != null && FileUtils.isAvailable(file)) {
            basePath = file.getAbsolutePath();
        } else {
            basePath = Environment.getDataDirectory().getAbsolutePath();
        }

        for (String d : WorkSpace.INTERNAL_DIRS) {
            FileUtils.ensureDir(basePath + File.separator + d);
        }

        for (String d : WorkSpace.EXTERNAL_DIRS) {
            FileUtils.ensureDir(externalStoragePath + File.separator + d);
        }

        // The asset steps run in a different order than in init, but each one only reads basePath
        // and starts its own work.
        initInternalStickers();
        initMusics();
        MaskLayoutManager.unpackModel();
        StickingManager.extractDefaultAssets();
        MediaWatermarkFileManger.prepareWatermark();
        //CLEAN CACHE
        MediaCleaner.smartClean(true, false);
        // The result is true in every case; failures inside the asset steps are not reported.
        return true;
    }

    public static void release() {

    }
}
