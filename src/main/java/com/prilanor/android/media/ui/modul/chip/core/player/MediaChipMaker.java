/*
 * Saves the collage rendered by a JigsawPuzzleMaker to a new file in the media workspace, and this
 * class itself receives the save callbacks.
 */
package com.prilanor.android.media.ui.modul.chip.core.player;

import android.content.Context;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.maker.BaseLocalMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.PathUtils;

import selnelio.venus.vision.jigsaw.JigsawPuzzleMaker;

/**
 * 拼图输出工具
 */
public class MediaChipMaker extends BaseLocalMediaMaker {

    public MediaChipMaker(Context mContext, String biz) {
        super(mContext, biz);
    }

    public void saveChip(boolean movie, long minDurMS,
                         final JigsawPuzzleMaker renderMaker, MediaMakerCallback callback) {
        setCallback(callback);
        setAutoConvert(movie);
        String speUri;
        // Movie output goes to a new mp4 path with auto-convert on, and status (1, 0, null) is
        // reported to the callback before rendering. Otherwise a jpg path is used and auto-convert
        // is off.
        if (movie) {
            speUri = PathUtils.buildMp4Path(MediaPrepare.getWorkDir(WorkSpace.MEDIA_SPACE));
            if (null != this.callback)
                this.callback.onStatus(1, 0, null);
        } else {
            speUri = PathUtils.buildJpgPath(MediaPrepare.getWorkDir(WorkSpace.MEDIA_SPACE));
        }
        renderMaker.save(speUri, false,
                minDurMS, MediaChipMaker.this);
    }
}
