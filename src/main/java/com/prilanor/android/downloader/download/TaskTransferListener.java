/*
 * Forwards a CacheTask's callbacks to another listener after copying the reported state into
 * dstTask's state, so receivers always get dstTask's state object. When the end callback reports a
 * complete download whose file path differs from srcTask's file, the file is first copied to
 * srcTask's path in the background, and the end callback is then posted to the main thread;
 * otherwise it is forwarded at once.
 */
package com.prilanor.android.downloader.download;

import androidx.annotation.NonNull;

import com.prilanor.android.downloader.SimpleTransferListener;
import com.prilanor.android.downloader.TransferListener;
import com.prilanor.android.file.FileKits;

class TaskTransferListener extends SimpleTransferListener {

    final CacheTask srcTask;
    final CacheTask dstTask;

    TaskTransferListener(Downloader downloader, TransferListener src, CacheTask srcTask, CacheTask dstTask) {
        super(src);
        this.srcTask = srcTask;
        this.dstTask = dstTask;
    }

    private void dispatchError(CacheState state) {
        super.onError(syncState(state));
    }

    private void onCopyFinished(final CacheState state, String srcPath, boolean success) {
        Downloader.mainHandler.post(() -> dispatchError(state));
    }

    /**
     * Fields not copied here, such as bandwidth and exception, keep their previous values in
     * dstTask's state.
     */
    private CacheState syncState(@NonNull CacheState src) {
        CacheState origin = dstTask.getState();
        origin.state = src.state;
        origin.contentType = src.contentType;
        origin.size = src.size;
        origin.length = src.length;
        origin.lastModified = src.lastModified;
        origin.completed = src.completed;
        origin.code = src.code;
        origin.error = src.error;
        return origin;
    }

    @Override
    public void onStart(@NonNull CacheState state) {
        super.onStart(syncState(state));
    }

    @Override
    public void onComplete(@NonNull CacheState state) {
        super.onComplete(syncState(state));
    }

    @Override
    public void onError(@NonNull final CacheState state) {
        String originFileName = srcTask.getState().getFullAbsolutePath();
        if (!state.getFullAbsolutePath().equals(originFileName) && state.isComplete()) {
            FileKits.copyFileAsync(state.getFullAbsolutePath(), originFileName, false, (srcPath, success) -> onCopyFinished(state, srcPath, success));
        } else {
            super.onError(syncState(state));
        }
    }
}
