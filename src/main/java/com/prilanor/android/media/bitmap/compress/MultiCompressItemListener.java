/*
 * Listener for one image of a batch. All items share a one-element counter, the result map and the
 * path list. On success or error, each item stores a CompressFile under its path, increments the
 * counter, and asks notifyIfDone whether to report the batch.
 */
package com.prilanor.android.media.bitmap.compress;

import java.util.List;
import java.util.Map;

/**
 * 多张压缩中单张的回调，计数后判断是否全部完成
 */
class MultiCompressItemListener extends ImageCompressListener {
    final int[] counter;
    final List paths;
    final MultiImageCompressListener callback;
    final Map result;
    final String path;

    MultiCompressItemListener(int[] counter, MultiImageCompressListener callback, Map result, String path, List paths) {
        super();
        this.counter = counter;
        this.callback = callback;
        this.result = result;
        this.path = path;
        this.paths = paths;
    }

    @Override
    public void onStart() {
        // The batch onStart fires only while no item has finished, so several items that start
        // before the first one finishes each fire it.
        if (this.counter[0] == 0 && this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed item maps its path to itself, so the batch reports the original file in its
        // place.
        this.result.put(this.path, new CompressFile(this.path, this.path));
        int[] counter = this.counter;
        counter[0] = counter[0] + 1;
        ImageCompressKits.notifyIfDone(this.counter[0], this.paths, this.result, this.callback);
    }

    @Override
    public void onSuccess(CompressFile file) {
        this.result.put(this.path, file);
        int[] counter = this.counter;
        counter[0] = counter[0] + 1;
        ImageCompressKits.notifyIfDone(this.counter[0], this.paths, this.result, this.callback);
    }
}
