/*
 * Batch callback; onSuccess gets one CompressFile per input path in input order, and onStart and
 * onError do nothing by default.
 */
package com.prilanor.android.media.bitmap.compress;

import java.util.List;

/**
 *
 * 多图形压缩回调
 */
public abstract class MultiImageCompressListener {

    public void onStart() {
    }

    public abstract void onSuccess(List<CompressFile> compressFiles);

    public void onError(Throwable e) {
    }
}
