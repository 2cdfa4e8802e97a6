/*
 * Lists the stages of media buffering, from idle through loading to end.
 */
package com.prilanor.android.ui.custom.player;

public enum BufferState {
    BUFFER_IDLE,
    BUFFER_START,
    BUFFER_LOADING,
    BUFFER_END,
}
