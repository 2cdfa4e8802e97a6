/*
 * Receives the final upload outcome: the work meta, with its published flag already set, and
 * whether the upload succeeded.
 */
package com.prilanor.android.media.ui.core.transfer;

import androidx.annotation.NonNull;

import selnelio.medialib.media.controller.MediaWorkMeta;

public interface TransferCallback {
    void onTransferResult(@NonNull MediaWorkMeta info, boolean success);
}
