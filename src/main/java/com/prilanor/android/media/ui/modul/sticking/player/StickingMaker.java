/*
 * Exports a beat-sync video to a new MP4 in the video output work space by handing this maker and
 * the music path to StickingVideoMaker.save, after sending the callback a starting status.
 */
package com.prilanor.android.media.ui.modul.sticking.player;

import android.content.Context;
import android.os.Handler;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.maker.BaseLocalMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.PathUtils;

import selnelio.venus.vision.stick.StickingVideoMaker;

/**
 * 视频卡点导出视频制作器
 */
public class StickingMaker extends BaseLocalMediaMaker {

    public StickingMaker(Context context, Handler handler, String outputPath) {
        super(context, handler, outputPath);
    }

    /**
     * Each call builds a fresh MP4 path in VIDEO_OUTPUT and passes this maker to save as its
     * receiver.
     */
    public void exportVideo(StickingVideoMaker videoMaker, String musicPath, MediaMakerCallback callback) {
        setCallback(callback);
        String outputPath = PathUtils.buildMp4Path(MediaPrepare.getPath(WorkSpace.VIDEO_OUTPUT));
        // The callback is read back from the field set by setCallback; when it is null the initial
        // status 1 with progress 0 is skipped.
        MediaMakerCallback makerCallback = this.callback;
        if (makerCallback != null) {
            makerCallback.onStatus(1, 0.0F, null);
        }
        videoMaker.save(this, outputPath, false, musicPath);
    }
}
