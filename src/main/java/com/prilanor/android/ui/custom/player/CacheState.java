/*
 * Lists the stages of media caching, including error and completion.
 */
package com.prilanor.android.ui.custom.player;

public enum CacheState {
    CACHE_IDLE,
    CACHE_START,
    CACHE_CACHING,
    CACHE_ERROR,
    CACHE_COMPLETE
}
