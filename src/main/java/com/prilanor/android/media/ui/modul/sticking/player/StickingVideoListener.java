/*
 * Callbacks from StickingPlayer: first frame shown, video paused, and errors with code and text.
 */
package com.prilanor.android.media.ui.modul.sticking.player;

public interface StickingVideoListener {
    void onReady();

    void onVideoPause();

    void onError(int errorCode, String errorDesc);
}
