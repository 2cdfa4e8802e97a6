/*
 * Registers a local broadcast receiver when constructed, so upload status broadcasts reach the
 * given TransferCallback through UploadTransferReceiver. The receiver calls unregister itself once
 * the upload ends in success or failure. The constructor needs no further call before broadcasts
 * start arriving.
 */
package com.prilanor.android.media.ui.core.transfer;

import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;

public final class MediaTransfer {

    private final UploadTransferReceiver receiver;

    public MediaTransfer(@NonNull MediaActionContext actionContext, @NonNull TransferCallback callback) {
        // Only local broadcasts with this exact action reach the receiver.
        IntentFilter filter = new IntentFilter("com.selnelio.media.transfer.receiver");
        // The receiver holds this instance so it can unregister itself when the upload finishes.
        receiver = new UploadTransferReceiver(this, callback);
        BroadcastManager.registerLocalReceiver(receiver, filter);
    }

    /**
     * Need call when media work publish finished .
     */
    void unregister() {
        // Called by the receiver before it reports the final result.
        BroadcastManager.unregisterReceiver(receiver);
    }

}
