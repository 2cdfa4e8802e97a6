/*
 * Callback given a holder of type S together with its position.
 */
package com.prilanor.android.ui.adpater.listener;

public interface OnHolerCoverListener<S> {
    void onCover(S holder, int position);
}
