/*
 * Compresses images through Luban, forwarding its start, success and error events to an
 * ImageCompressListener and pairing each output with its source path in a CompressFile. The Luban
 * builder is not launched directly: its engine is built by reflection so that alpha handling can
 * be set from the source type before launch runs with the Context. notifyIfDone gathers the
 * per-path results of a batch into one list, in input order, for a MultiImageCompressListener.
 */
package com.prilanor.android.media.bitmap.compress;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.media.bitmap.BitmapKits;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 *
 * 图形压缩工具
 * <p>
 * 基于鲁班压缩
 *
 */
public class ImageCompressKits {

    /**
     * 压缩单张
     *
     * @param path 原始文件路径
     * @param callback 回调
     */
    public static void compress(Context context, final String path, int minSize, final ImageCompressListener callback) {
        // A null dir makes compressToDir fall back to the cache directory.
        compressToDir(context, path, null, minSize, callback);
    }

    /**
     * Output goes to dir, or to the app's external cache directory when dir is null or empty
     * (the internal cache directory when external storage is unavailable).
     * minSize is handed to Luban's ignoreBy threshold.
     */
    public static void compressToDir(Context context, final String path, String dir, int minSize, final ImageCompressListener callback) {
        Luban.Builder builder = Luban.with(context).load(path)
                .ignoreBy(minSize)
                .setTargetDir(TextUtils.isEmpty(dir) ? (context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getAbsolutePath() : dir)//压缩结束后输出到外部文件夹
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (callback != null) {
                            // The original path is kept next to the output path, so callers can
                            // tell which source produced which file.
                            CompressFile compressFile = new CompressFile(path, file.getAbsolutePath());
                            callback.onSuccess(compressFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
        //兼容透明度
        try {
            // Only a PNG source, as reported by BitmapKits.getImageType, turns on focusAlpha,
            // which keeps transparency.
            boolean focusAlpha = "png".equalsIgnoreCase(BitmapKits.getImageType(path));
            ReflectType type = ReflectType.fromInstance(builder);
            // The engine is built here and not through the builder's own launch, so that
            // focusAlpha can be set on it before launch is invoked.
            Object engine = type.invoke("build");

            type = ReflectType.fromInstance(engine);
            type.set("focusAlpha",focusAlpha);
            type.invoke("launch",new KeyValuePair<>(Context.class, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count is the number of finished items and resultMap holds one entry per distinct path. When
     * they match, the list follows paths, and a missing entry falls back to CompressFile(p, p). If
     * the same path appears twice, its second finish leaves the map at size 1 while count becomes
     * 2, so onError is reported. While count is below the map size, nothing is reported.
     */
    static void notifyIfDone(int count, List<String> paths, Map<String, CompressFile> resultMap, MultiImageCompressListener callback) {
        if (count == resultMap.size()) {
            List<CompressFile> results = new ArrayList<>(paths.size());
            for (String p : paths) {
                results.add(resultMap.get(p) != null ? resultMap.get(p) : new CompressFile(p, p));
            }
            if (callback != null) {
                callback.onSuccess(results);
            }
        } else if (count > resultMap.size()) {
            if (callback != null) {
                callback.onError(new Throwable("LuBan compress fail, maybe IndexOutOfBounds"));
            }
        }
    }

}
