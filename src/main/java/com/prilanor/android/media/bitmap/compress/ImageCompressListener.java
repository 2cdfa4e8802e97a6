/*
 * Callback for a single compression; only onSuccess must be implemented, and onStart and onError
 * do nothing by default.
 */
package com.prilanor.android.media.bitmap.compress;

/**
 *
 * 图形压缩回调
 *
 */
public abstract class ImageCompressListener {

    public void onStart() {
    }

    /**
     * 单张压缩
     * @param compressFile 原始和目标文件
     */
    public abstract void onSuccess(CompressFile compressFile);

    public void onError(Throwable e) {
    }
}
