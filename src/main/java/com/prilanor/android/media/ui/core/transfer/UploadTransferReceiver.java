/*
 * Handles upload status broadcasts. It reads the status and progress from the intent, updates the
 * shared progress dialog taken from MediaActionContext, and on completion sets the work meta's
 * published flag, unregisters through MediaTransfer and reports to TransferCallback. Status 0
 * updates progress, 1 fills the share info and reports success, and -1 reports failure; other
 * values are ignored. A success or failure broadcast stops further delivery to this receiver.
 */
package com.prilanor.android.media.ui.core.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;

import selnelio.medialib.R;
import selnelio.medialib.media.controller.MediaWorkMeta;

/**
 * 媒体传输广播
 */
final class UploadTransferReceiver extends BroadcastReceiver implements MediaTransFlag {

    private final MediaTransfer transfer;
    private final TransferCallback callback;
    /**
     * Replaced from the shared context on every broadcast that gets past the null check.
     */
    private MediaWorkMeta workMeta;

    UploadTransferReceiver(@NonNull MediaTransfer transfer, @NonNull TransferCallback callback) {
        this.transfer = transfer;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0, so a broadcast without a status is treated as a progress
        // update.
        int status = intent.getIntExtra("status", 0);
        int progress = intent.getIntExtra("progress", 0);

        // Without a shared context or dialog the broadcast is dropped, even a final one, so the
        // receiver stays registered and no callback fires.
        if (null == MediaActionContext.getInstance() || null == MediaActionContext.getInstance().getProgressDialog()) return;
        InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        workMeta = MediaActionContext.getInstance().getWorkMeta();

        switch (status) {
            case 0: {
                // Progress arrives as a percentage; for example 45 becomes 0.45f.
                dialog.setProgress(progress / 100f);
                dialog.setHintRes(R.string.media_publish_uploading);
                dialog.performShow();
            }
            break;
            case -1: {
                // Unregistering first keeps later broadcasts from reaching this receiver after the
                // result is reported.
                transfer.unregister();
                dialog.dismissSafely();
                workMeta.published = false;
                callback.onTransferResult(workMeta, false);
            }
            break;
            case 1:
                // URLs and poster are stored as received, so an absent extra sets null.
                workMeta.shareInfo.setShareUrl(intent.getStringExtra("shareUrl"));
                workMeta.shareInfo.setImageUrl(intent.getStringExtra("thumbUrl"));
                workMeta.shareInfo.setPoster(intent.getStringExtra("poster"));
                String shareTitle = intent.getStringExtra("intent_key_share_title");
                String shareMsg = intent.getStringExtra("intent_key_share_text");
                // Title and text only replace the existing share values when they are non-empty.
                if (!TextUtils.isEmpty(shareTitle)) {
                    workMeta.shareInfo.setTitle(shareTitle);
                }
                if (!TextUtils.isEmpty(shareMsg)) {
                    workMeta.shareInfo.setContent(shareMsg);
                }
                dialog.setProgress(1.0f);
                dialog.dismissSafely();
                workMeta.published = true;
                transfer.unregister();
                callback.onTransferResult(workMeta, true);
                break;
        }
    }
}
