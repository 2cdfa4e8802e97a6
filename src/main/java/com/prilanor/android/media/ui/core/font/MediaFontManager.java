/*
 * Downloads fonts as zip archives into a font folder, extracts them, and turns the extracted file
 * into a Typeface kept in a cache keyed by name. A font's folder name is EncryptKits' output for
 * its fontName. A font counts as downloaded once its folder's assets/fonts holds a file, so status
 * checks and typeface loads go back to disk through getFontFilePathByName. download takes one of
 * three paths: report a font already on disk, extract a zip left behind, or enqueue a download
 * that extracts once complete. setFontList replaces the shared entity and name lists.
 */
package com.prilanor.android.media.ui.core.font;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFontManager {

    /**
     * Internal files path, replaced in the static block when an external files directory exists.
     */
    public static String fontDir = ApplicationBase.getInstance().getFilesDir().getAbsolutePath() + File.separator + WorkSpace.FONT_DIR;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held while a completed download starts extraction of its zip.
     */
    private static Object lock = new Object();
    public static ArrayList<MediaFontInfoEntity> fontEntities = new ArrayList<>();
    public static List<String> fontNames = new ArrayList<>();

    /**
     * Seeded with the two system fonts; cacheTypeface only adds, so the first typeface stored for
     * a name stays.
     */
    private static final ArrayMap<String, Typeface> typefaceCache = new ArrayMap<>();

    static {
        final File rootDir = ApplicationBase.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir can return null, in which case the internal path is kept.
        if (rootDir != null) {
            fontDir = rootDir.getAbsolutePath() + File.separator + WorkSpace.FONT_DIR;
        }
        // Seeding here means getTypeface resolves the two built-in names without any file.
        initSystemFonts();
    }

    public interface FontLoadStatesListener {
        void onLoaded(ArrayList<MediaFontInfoEntity> fontList);

        void onError(ClientError ce);
    }

    public interface FontDownLoadListener {

        @UiThread
        void onStart(CacheState cacheState);

        @UiThread
        void onProgress(@NonNull CacheState cacheState, MediaFontInfoEntity info, float progress);

        void onDownloaded(MediaFontInfoEntity fontData, Typeface typeface, String filePath);

        void onFailed(MediaFontInfoEntity fontData);
    }

    private MediaFontManager() {
    }

    public static ArrayList<String> toNameList(ArrayList<MediaFontInfoEntity> fontEntities) {
        if (fontEntities == null) {
            // Null in gives null out; otherwise order is kept and null names become "".
            return null;
        }
        ArrayList<String> nameList = new ArrayList<>();
        for (MediaFontInfoEntity fontInfoEntity : fontEntities) {
            nameList.add(fontInfoEntity.getName());
        }
        return nameList;
    }

    /**
     * 下载资源并解压
     */
    public static void download(MediaFontInfoEntity info, final FontDownLoadListener listener) {
        if (info == null) {
            return;
        }
        //noinspection ResultOfMethodCallIgnored
        FileUtils.ensureDir(fontDir);
        // The zip "K.zip" and the folder "K" share one key, which is the folder
        // getFontFilePathByName reads later.
        final String zipName = getCacheKey(info) + ".zip";
        final String zipPath = fontDir
                .concat(File.separator)
                .concat(zipName);
        final String unzipPath = fontDir.concat(File.separator).concat(getCacheKey(info));

        //字体已经下载并解压成功
        if (isEntityDownloaded(info)) {
            if (listener != null) {
                listener.onDownloaded(info, getTypeface(info.fontName), getFontFilePathByName(info.fontName));
            }
            return;
        }

        //zip文件存在,但是解压失败的,直接解压
        else if (new File(zipPath).exists()) {
            unzipFont(info, zipPath, unzipPath, listener);
        }

        //开始下载
        else {
            Downloader.getInstance().enqueueFile(fontDir, zipName, new TransferListener() {
                @Override
                public void onStart(@NonNull CacheState cacheState) {
                    if (listener != null) {
                        listener.onStart(cacheState);
                    }
                }

                @Override
                public void onTransfer(@NonNull CacheState cacheState) {
                    if (listener != null) {
                        listener.onProgress(cacheState, info, cacheState.getProgress());
                    }
                }

                @Override
                public void onEnd(@NonNull final CacheState cacheState) {
                    // A complete transfer is extracted 100 ms later on the main looper; an
                    // incomplete one reports onFailed.
                    if (cacheState.isComplete()) {
                        mainHandler.postDelayed(() -> {
                            synchronized (lock) {
                                // The zip may be gone by the time the delayed task runs, in which
                                // case nothing is reported.
                                if (new File(zipPath).exists()) {
                                    unzipFont(info, zipPath, unzipPath, listener);
                                }
                            }
                        }, 100);
                    } else if (listener != null) {
                        listener.onFailed(info);
                    }
                }
            }, info.fontDownloadUrl, true);
        }

    }

    private static void unzipFont(MediaFontInfoEntity info, String zipPath, String unzipPath, FontDownLoadListener listener) {
        // The success flag from ZipKits is not used; the outcome is judged by checking the font
        // file on disk.
        ZipKits.extract(zipPath, unzipPath, null, new ZipCallback() {
            @Override
            public void onResult(String targetPath, boolean success, String msg) {
                // Results reach the listener on the main looper, whatever thread ZipKits calls
                // back on.
                postToMain(() -> {
                    if (MediaFontManager.isEntityDownloaded(info)) {
                        try {
                            Typeface typeface = Typeface.createFromFile(getFontFilePath(info));
                            if (typeface == null) {
                                // An unreadable font has its extracted folder deleted, so the next
                                // download call falls back to the zip or to a new download.
                                FileUtils.delete(unzipPath);
                                Log.e("MediaFontManager", "onEnd: 解析字体文件失败");
                                if (listener != null) {
                                    listener.onFailed(info);
                                }
                                return;
                            } else {
                                // The zip is deleted only after the typeface loads.
                                FileUtils.delete(zipPath);
                            }
                            cacheTypeface(info.fontName, typeface);
                            if (listener != null) {
                                listener.onDownloaded(info, typeface, getFontFilePath(info));
                            }
                        } catch (Exception e) {
                            Log.e("MediaFontManager", "onEnd: 解析字体文件失败");
                            if (listener != null) {
                                listener.onFailed(info);
                            }
                        }
                    } else {
                        Log.e("MediaFontManager", "onEnd: 解析字体文件失败");
                        if (listener != null) {
                            listener.onFailed(info);
                        }
                    }
                });
            }
        });
    }

    public static boolean downloadByName(String name, boolean waitDownload, FontDownLoadListener fontDownLoadListener) {
        if (fontEntities == null || fontEntities.isEmpty()) {
            return false;
        }
        // Uses the first entry whose name matches ignoring case; false means the list is empty or
        // has no match.
        for (int i = 0; i < fontEntities.size(); i++) {
            if (fontEntities.get(i).getName().equalsIgnoreCase(name)) {
                MediaFontManager.download(fontEntities.get(i), fontDownLoadListener);
                return true;
            }
        }
        return false;
    }

    public static Typeface getTypeface(@NonNull String fontName) {
        // Cache hits include the two system names; otherwise the font is loaded from disk if
        // present, else null.
        Typeface typeface = typefaceCache.get(fontName);
        if (typeface == null) {
            if (isDownloaded(fontName)) {
                try {
                    typeface = Typeface.createFromFile(getFontFilePathByName(fontName));
                    if (typeface != null && !TextUtils.isEmpty(fontName)) {
                        cacheTypeface(fontName, typeface);
                    }
                } catch (Exception e) {
                    Log.e("MediaFontManager", "getFontByName: load font file fail");
                    return null;
                }
            }
        }
        return typeface;
    }

    private static String getCacheKey(MediaFontInfoEntity info) {
        if (info == null) {
            // A null entity maps to "".
            return "";
        }
        return encryptName(info.fontName);
    }

    private static String encryptName(String name) {
        return EncryptKits.encrypt(name, true);
    }

    /**
     * 添加默认字库
     */
    public static void initSystemFonts() {
        typefaceCache.put("系统字体", Typeface.DEFAULT);
        typefaceCache.put("系统加粗", Typeface.DEFAULT_BOLD);
    }

    public static void postToMain(@Nullable Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static String getFontFilePath(@NonNull MediaFontInfoEntity info) {
        return getFontFilePathByName(info.fontName);
    }

    public static String getFontFilePathByName(@NonNull String fontName) {
        // The layout is fontDir/<key>/assets/fonts; the first entry that listFiles returns is
        // taken as the font, and "" means none exists.
        String unzipPath = fontDir
                .concat(File.separator)
                .concat(encryptName(fontName).
                        concat("/assets/fonts"));
        if (CheckNullHelper.isArrayEmpty(new File(unzipPath).listFiles())) {
            return "";
        }
        return new File(unzipPath).listFiles()[0].getAbsolutePath();
    }

    public static boolean isEntityDownloaded(@NonNull MediaFontInfoEntity info) {
        return isDownloaded(info.fontName);
    }

    /**
     * 字体是否已下载
     */
    public static boolean isDownloaded(@NonNull String fontName) {
        return new File(getFontFilePathByName(fontName)).exists();
    }

    /**
     * 载入字体，并缓存下来
     */
    public static Typeface loadTypeface(@NonNull String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        Typeface typeface = null;
        if (isDownloaded(fontName)) {
            try {
                typeface = Typeface.createFromFile(getFontFilePathByName(fontName));
                cacheTypeface(fontName, typeface);
            } catch (Exception e) {
                Log.e("MediaFontManager", "saveCache: open font file fail");
            }
        }
        return typeface;
    }

    /**
     * 缓存上
     */
    public static Typeface cacheTypeface(@NonNull String fontName, @Nullable Typeface typeface) {
        // Null typefaces, empty names and names already cached are ignored; the argument is
        // returned unchanged.
        if (typeface != null && !TextUtils.isEmpty(fontName) && !typefaceCache.containsKey(fontName)) {
            typefaceCache.put(fontName, typeface);
        }
        return typeface;
    }

    public static void setFontList(ArrayList<MediaFontInfoEntity> fontList) {
        // fontEntities keeps its list object, but fontNames is replaced by a new list, so code
        // still holding the old one sees it empty; a null fontList throws at addAll.
        fontEntities.clear();
        fontNames.clear();
        fontEntities.addAll(fontList);
        fontNames = toNameList(fontEntities);
    }
}
