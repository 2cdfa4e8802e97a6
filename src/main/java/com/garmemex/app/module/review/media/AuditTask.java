/*
 * Splices frames sampled from video ranges and still images into one picture through
 * ImageSplicing, then reports the resulting paths to a listener. start() gives the splicer its
 * output path, sizes an ImageReader from the expected tile count, and posts runSplicing to the
 * "splicing" handler. The splicer renders into the reader's surface, and an image becoming
 * available there triggers onSplicingFinished. setSize and setSegmentSeconds only affect a run
 * when they are called before start().
 */
package com.garmemex.app.module.review.media;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Handler;

import selnelio.venus.helper.Hand;
import selnelio.venus.vision.ImageSplicing;

import java.util.ArrayList;
import java.util.List;

public class AuditTask {

    public interface CompletionListener {
        void onComplete(String[] paths);
    }

    public static class VideoParam {
        public String path;
        public long startMs;
        public long endMs;

        public VideoParam(String path, long startMs, long endMs) {
            this.path = path;
            this.startMs = startMs;
            this.endMs = endMs;
        }
    }

    CompletionListener listener = null;
    List<VideoParam> videoParams = new ArrayList<>();
    List<String> imagePaths = new ArrayList<>();
    private ImageSplicing splicer;
    private Handler handler;

    private int segmentSeconds = 5;
    private String outputPath = "";
    private int width = 720;
    private int height = 1280;

    public AuditTask(String path,
                     String key,
                     List<VideoParam> videoParams,
                     List<String> imagePaths,
                     CompletionListener listener) {
        this.outputPath = path;
        this.listener = listener;
        splicer = new ImageSplicing();
        handler = Hand.newHandler("splicing");
        // The caller's lists are copied into this task's own lists, so later changes to them do
        // not alter the job.
        this.videoParams.addAll(videoParams);
        this.imagePaths.addAll(imagePaths);
    }

    private void startSplicing() {
        int imageCount = imagePaths.size();

        int readerWidth = width / 3;
        int readerHeight = height / 3;

        for (int i = 0; i < videoParams.size(); i++) {
            VideoParam param = videoParams.get(i);
            // Each video adds one tile per whole segment: with 5-second segments, a 0 to 12000 ms
            // range adds 12000 / 5000 = 2, because integer division drops the remainder.
            imageCount = (int) (imageCount + (param.endMs - param.startMs) / (segmentSeconds * 1000L));
        }

        // Grid of the spliced image grows with the number of frames and images
        if (imageCount >= 5) {
            readerWidth *= 3;
            readerHeight *= 2;
        }
        else if (imageCount < 3) {
            if (imageCount >= 2) {
                readerWidth *= 2;
            }
        }
        else {
            readerWidth *= 2;
            readerHeight *= 2;
        }

        // With the default 720x1280 the base tile is 240x426. Five or more tiles give a 720x852
        // reader (3 columns, 2 rows), three or four give 480x852, two give 480x426, and fewer keep
        // 240x426.
        ImageReader reader = ImageReader.newInstance(
                readerWidth,
                readerHeight,
                PixelFormat.RGBA_8888, 1);
        // Both the availability callback and runSplicing are posted to the same handler, so they
        // run one after another on its thread.
        reader.setOnImageAvailableListener(this::onSplicingFinished, handler);

        handler.post(() -> this.runSplicing(reader));
    }

    private void runSplicing(ImageReader reader) {

        // The surface is attached before any input is added. Video ranges are computed before the
        // still images are added, and then the whole set is computed and refreshed.
        splicer.setSurface(reader.getSurface());
        for (int i = 0; i < videoParams.size(); i++) {
            VideoParam param = videoParams.get(i);
            splicer.addVideoParam(param.path, param.startMs, param.endMs, segmentSeconds);
        }

        splicer.computeVideo();

        for (String path : imagePaths) {
            splicer.addImageWithPath(path);
        }
        splicer.compute();
        splicer.refresh();
    }

    private void onSplicingFinished(ImageReader reader) {
        if (listener != null) {
            listener.onComplete(splicer.getPathList());
        }

        reader.close();
    }

    public void start() {
        splicer.setOutputPath(outputPath);
        startSplicing();
    }

    public void setSegmentSeconds(int seconds) {
        this.segmentSeconds = seconds;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
