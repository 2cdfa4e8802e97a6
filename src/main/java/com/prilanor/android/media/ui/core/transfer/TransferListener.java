/*
 * Empty interface that declares no methods or constants.
 */
package com.prilanor.android.media.ui.core.transfer;

public interface TransferListener {
}
