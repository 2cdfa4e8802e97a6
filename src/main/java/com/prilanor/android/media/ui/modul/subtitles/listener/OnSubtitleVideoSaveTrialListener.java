/*
 * Callback for the start and end of a save trial and for closing it.
 */
package com.prilanor.android.media.ui.modul.subtitles.listener;

public interface OnSubtitleVideoSaveTrialListener {

    void onTrialStart();

    void onTrialEnd();

    void onClose();
}
