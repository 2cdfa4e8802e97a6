/*
 * Six constants naming buffering phases, from idle through start, loading, end, error and cancel.
 */
package com.prilanor.android.player;

public enum BufferState {
    BUFFER_IDLE, BUFFER_START, BUFFER_LOADING, BUFFER_END, BUFFER_ERROR, BUFFER_CANCEL
}
