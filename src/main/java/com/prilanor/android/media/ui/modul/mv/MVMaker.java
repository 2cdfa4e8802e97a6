/*
 * Turns the photo list held by a PhotoManager into an MP4 video by drawing each photo through a
 * PhotoPlayback and handing every drawn frame to a VideoEncoder. startExport must run first: it
 * builds the encoder and the playback, sizes the canvas and starts encoding. run() then feeds the
 * photos in list order and uses both objects, so it relies on that setup. createGLRenderer passes
 * the encoder's surface on to the playback once the playback exists.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.maker.BaseLocalMediaMaker;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.motion.Size2D;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MakerAgent;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.vision.PhotoPlayback;

import java.io.File;

public class MVMaker extends BaseLocalMediaMaker implements VideoRenderer, Runnable {
    private VideoEncoder videoEncoder;
    private PhotoManager photoManager;
    /**
     * Starts at 480x480 and is overwritten with the manager's output size on each export.
     */
    private Size2D canvasSize = new Size2D(480, 480);
    private PhotoPlayback photoPlayback;

    public MVMaker(Context context, @NonNull PhotoManager photoManager, String tag) {
        super(context, tag);
        this.photoManager = photoManager;
    }

    @Override
    public void createGLRenderer(Surface surface) {
        // Does nothing until startExport has created the playback.
        if (photoPlayback != null)
            photoPlayback.createGLRenderer(surface);
    }

    @Override
    public void run() {
        if (photoManager != null)
            for (int i = 0; i < photoManager.getPhotoCount(); i++) {
                // Each photo is rendered as a bitmap of type 3 and queued as the next image. The
                // inner loop then draws frames until the playback reports none left, signalling
                // the encoder once per frame; j counts those frames for the log.
                Bitmap bitmap = photoManager.generateBitmap(i, 3);
                photoPlayback.addNextImage(bitmap);
                int j = 0;
                while (photoPlayback.hasNextFrame()) {
                    photoPlayback.drawFrame();
                    videoEncoder.frameAvailable();
                    j++;
                }
                Log.e("MVMaker", "index: " + j);
            }
        // Signals the end of the stream after the last photo, even when the manager holds no
        // photos.
        videoEncoder.frameCompleted(true);
    }

    public boolean startExport(@NonNull MediaMakerCallback callback) {
        setCallback(callback);
        this.callback = callback;
        // The requested size comes from the manager's aspect ratio, for example 480x480 for ratio
        // 1, and MediaCoreKits.pickResolution may adjust it.
        Size2i outputSize = MediaCoreKits.pickResolution(photoManager.getOutputSize().getWidth(), photoManager.getOutputSize().getHeight());
        // The output name is the current time in milliseconds, so each export writes a new file in
        // the output work directory.
        String workFile = MediaPrepare.getWorkDir(WorkSpace.OUTPUT) + File.separator + System.currentTimeMillis() + ".mp4";
        videoEncoder = Hand.newVideoEncoder(new MakerAgent(this), this, outputSize, workFile);
        // Each photo gets the manager's per-photo duration, 2000 ms unless changed.
        photoPlayback = new PhotoPlayback(this, photoManager.getDurationPerPhoto());
        canvasSize.copyFrom(photoManager.getOutputSize());
        // The total length is the sum of the photos' durations, for example 6 photos at 2000 ms
        // give 12000 ms.
        videoEncoder.setVideoDuration(photoManager.getTotalDuration());
        videoEncoder.start();
        return true;
    }
}
