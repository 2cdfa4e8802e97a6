/*
 * Drives the shared media progress dialog from a download's lifecycle: onStart opens it,
 * onTransfer passes it the progress, and onEnd reports the result. Only a finished transfer hands
 * the file's absolute path to the callback, while a network failure shows a toast instead.
 */
package com.garmemex.app.module.webview.iml;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.widget.dialog.MediaProgressDialog;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.garmemex.app.R;

class ProgressDialogTransferListener
        implements TransferListener {
    /**
     * Receives the local file's absolute path once the transfer finishes.
     */
    final ListenerUtils.SimpleCallback callback;

    ProgressDialogTransferListener(LocalJsInterface localJsInterface, ListenerUtils.SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEnd(@NonNull CacheState state) {
        MediaProgressDialog.show();
        // 32: transfer done, 128: network failure
        switch (state.getState()) {
            case 32:
                callback.complete(state.getFullAbsolutePath());
                return;
            case 128:
                WebViewJsInterface.showToastRes(R.string.selnelio_transfer_network_error);
                return;
            // Any other end state is ignored, so the callback is not called.
            default:
                return;
        }
    }

    @Override
    public void onStart(@NonNull CacheState state) {
        MediaProgressDialog.showDefault();
    }

    @Override
    public void onTransfer(@NonNull CacheState state) {
        MediaProgressDialog.setProgress(state.getProgress());
    }
}
