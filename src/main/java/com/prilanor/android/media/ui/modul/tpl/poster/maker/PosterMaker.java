/*
 * Renders one poster video from a bitmap and a source video. Callers first set the source, the
 * size and an optional transform; makeTpl then builds a PosterRender that writes a timestamped
 * .mp4 into the output workspace. makeTpl reads the video's metadata at once to set the encoder's
 * duration and, when the video has audio, attaches a transcoder for its sound. The render later
 * calls setupEngine, which feeds the stored bitmap, video and transform into the PosterEngine, so
 * these fields must still hold their values when rendering begins.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.maker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.tpl.common.maker.BaseTplMaker;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplContext;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.venus.PosterEngine;
import selnelio.venus.vision.Vision;
import selnelio.venus.voice.AudioTranscode;

final class PosterMaker extends BaseTplMaker implements PosterRender.TplRenderLoder {
    private final MediaManager mediaManager;
    public String videoPath;
    public int videoWidth;
    public int videoHeight;
    public Bitmap bitmap;
    public TplTransform transform;

    PosterMaker(@NonNull Context context, @NonNull MediaManager mediaManager, String tplDir) {
        super(context, tplDir);
        this.mediaManager = mediaManager;
    }

    /**
     * Optional; when it is null, setupEngine applies no transform.
     */
    public void setTransform(TplTransform transform) {
        this.transform = transform;
    }

    /**
     * Passed only to engine.addVideo; the output frame size comes from the template context in
     * makeTpl.
     */
    public void setSize(int video_width, int video_height) {
        this.videoWidth = video_width;
        this.videoHeight = video_height;
    }

    @Override
    public boolean setupEngine(@NonNull PosterEngine engine) {
        try {
            engine.addImage(bitmap);
            engine.addVideo(videoPath, videoWidth, videoHeight);
            if (transform != null) {
                engine.transform(
                        transform.getAnchorX(),
                        transform.getAnchorY(),
                        transform.getTranslateX(),
                        transform.getTranslateY(),
                        transform.getScaleX(),
                        transform.getScaleY(),
                        transform.getAngle()
                );
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void makeException(Exception e) {
        MediaActionContext.getInstance().showErrorDialog(PosterMaker.class.getCanonicalName() + ": encoder exception [encoder not supported]",
                MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support));
    }

    /**
     * setSource must come first, because videoPath is read here for metadata and audio before
     * rendering starts.
     */
    @Override
    public void makeTpl(String origin, @NonNull MediaMakerCallback callback) {
        super.makeTpl(origin, callback);

        final TplContext context = mediaManager.getConfig().getContext();

        final String outputPath = MediaPrepare
                .getWorkFile(WorkSpace.OUTPUT, System.currentTimeMillis() + ".mp4");

        // This object serves as both the render's loader and its IMakerClient; the output size is
        // the template context's width and height.
        PosterRender render = new PosterRender(this, this,
                context.getWidth(), context.getHeight(),
                outputPath);

        VideoEncoder encoder = render.getEncoder();
        MetaData metaData = MediaCoreKits.readMetaData(videoPath);
        encoder.setVideoDuration(metaData.durationMs);

        if (metaData.hasAudio()) {
            MediaInfo mediaInfo = Vision.getMediaInfo(videoPath);
            // Uses 2500000 when Vision returns no media info.
            int audioBitrate = mediaInfo == null ? 2500000 : mediaInfo.audioBitrate;
            AudioTranscode transcode = new AudioTranscode(videoPath, audioBitrate);
            encoder.setAudioSource(transcode);
        }

        // Starts the render's encoder; engine setup happens later, through
        // PosterRender.createGLRenderer.
        render.start();
    }

    public void setSource(Bitmap bitmap, String videoPath) {
        this.bitmap = bitmap;
        this.videoPath = videoPath;
    }
}
