package com.selnelio.tools.media;

import android.app.Activity;
import android.media.AudioManager;

import androidx.annotation.Nullable;

/**
 * The system's media settings for a screen that plays media.
 */
public final class SysMediaUtils {

    private SysMediaUtils() {
    }

    /**
     * While the activity is in front, its volume keys change the media (music) volume, the stream
     * the editor's players use. A null activity is ignored.
     */
    public static void init(@Nullable Activity activity) {
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }
}
