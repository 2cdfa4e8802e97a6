/*
 * Wraps a trial state string and tests it against three fixed values. Null or any other value
 * makes all three checks false.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

import java.io.Serializable;

public class SubtitleSaveTrialEntity implements Serializable {

    public String onTrial;

    public boolean isOnClose() {
        return "close".equals(onTrial);
    }

    public boolean isOnFirst() {
        return "first".equals(onTrial);
    }

    public boolean isOnTrial() {
        return "onTrial".equals(onTrial);
    }
}
