package com.prilanor.android.player;

/**
 * Stages of loading (caching) a media source ahead of playback.
 */
public enum LoadingState {
    IDLE, START, LOADING, FINISH, CANCEL, ERROR
}
