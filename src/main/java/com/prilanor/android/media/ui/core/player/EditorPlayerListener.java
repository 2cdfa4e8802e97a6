/*
 * Adds one callback to the player callbacks, sent after audio tracks change.
 */
package com.prilanor.android.media.ui.core.player;

public interface EditorPlayerListener extends PlayerListener {

    void onTrackUpdated();
}
