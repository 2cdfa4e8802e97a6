/*
 * Empty marker interface with no members; UploadTransferReceiver implements it.
 */
package com.prilanor.android.media.ui.core.transfer;

public interface MediaTransFlag {
}
