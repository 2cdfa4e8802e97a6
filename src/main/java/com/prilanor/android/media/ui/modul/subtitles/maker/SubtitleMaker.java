/*
 * Exports a rolling-subtitle video by handing a RollingSubtitle an output path and this maker,
 * with results reported through the callback set just before.
 */
package com.prilanor.android.media.ui.modul.subtitles.maker;

import android.content.Context;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.mediakits.maker.BaseMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.venus.vision.RollingSubtitle;

import java.io.File;

public class SubtitleMaker extends BaseMediaMaker {

    public SubtitleMaker(Context context, String identifier) {
        super(context, identifier);
    }

    public void exportSubtitle(RollingSubtitle subtitle, String identifier, MediaMakerCallback callback) {
        this.setCallback(callback);
        try {
            // Output goes to the export workspace as the current millisecond count plus .mp4. Any
            // exception from path setup or export goes to makeException instead of being thrown.
            String path = MediaPrepare.getWorkDir(WorkSpace.EXPORT) + File.separator + System.currentTimeMillis() + ".mp4";
            subtitle.export(this, path);
        } catch (Exception e) {
            makeException(e);
        }
    }
}
