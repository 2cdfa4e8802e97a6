/*
 * Runnable that fills path with repeated UUID text to at least size bytes via fillWithRandom, then
 * passes path and the result to callback when one is set.
 */
package com.selnelio.tools;

class FillTask implements Runnable {
    final String path;
    final long size;
    final FileUtils.FileCallback callback;

    FillTask(String path, long size, FileUtils.FileCallback callback) {
        this.path = path;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean result = FileUtils.fillWithRandom(path, size);
        if (null != callback) {
            callback.onResult(path, result);
        }
    }
}
