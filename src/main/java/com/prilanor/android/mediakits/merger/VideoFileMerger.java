/*
 * Produces one video file from a list of clips or slices and reports the result through the
 * BaseMediaMaker callback events. When there is a single input whose length or aspect ratio
 * already fits the request, it copies the file instead of re-encoding it. Otherwise each input
 * becomes a VideoSection, its audio is gathered in an AudioStitch, and a VideoMerger exports both
 * with this object as its client. The callback must be set first, which is why both entry points
 * call setCallback before any event can fire.
 */
package com.prilanor.android.mediakits.merger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.ClipResult;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.BaseMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.FileUtils;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoSection;
import selnelio.venus.vision.VideoMerger;
import selnelio.venus.voice.AudioStitch;
import selnelio.venus.voice.SampleMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频合并：
 *  1.单个剪切后直接输出，再次执行复制动作
 *  2.多片段拼接，需要二次处理
 */
public final class VideoFileMerger extends BaseMediaMaker {

    static {
        Logcat.forClass(VideoFileMerger.class);
    }

    /**
     * Copy results are sent here so that makeException and makeCompleted are called on the main
     * thread, whatever thread finishes the copy.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoFileMerger(Context context, String outputTag) {
        super(context, outputTag);
    }

    /**
     * Returns false only for an empty or null list. In every other case it returns true, and
     * success or failure is reported later through the callback.
     */
    public boolean mergeClips(@NonNull String outputFile, @NonNull Size2i canvasSize, @NonNull List<ClipResult> clipResults, MediaMakerCallback callback) {
        setCallback(callback);
        FileUtils.ensureDir(FileUtils.getParentDir(outputFile));
        if (null == clipResults || clipResults.isEmpty()) {
            makeException(new Exception("clipResults is isEmpty"));
            return false;
        }
        // A single, unrotated clip is copied as-is if its crop duration is 0 (meaning it was never
        // cropped) or differs from the source duration by under 20 ms. For example, a 10000 ms
        // source with a 9990 ms crop differs by 10 ms and is copied. Rotated clips always go
        // through the full merge.
        if (1 == clipResults.size()
                && clipResults.get(0).file != null
                && clipResults.get(0).file.getRotation() <= 0) {
            ClipResult clipResult = clipResults.get(0);
            long disLength = Math.abs(clipResult.metaData.durationMs - clipResult.slice.crop.duration);
            // 未旋转
            if (clipResult.slice.crop.duration == 0
                    || disLength < 20) { // 裁剪未编辑 或时长约占全部 20ms 以内，则 透传
                return passThrough(clipResult.file.getUri(), outputFile);
            }
        }
        return buildFromClips(outputFile, clipResults, canvasSize);
    }

    public boolean mergeSlices(@NonNull String outputFile, @NonNull Size2i canvasSize, @NonNull List<MediaSlice> mediaSlices, @NonNull MediaMakerCallback callback) {
        setCallback(callback);
        FileUtils.ensureDir(FileUtils.getParentDir(outputFile));
        if (mediaSlices.isEmpty()) {
            makeException(new Exception("mediaSlices is isEmpty"));
            return false;
        }
        if (1 == mediaSlices.size()) {
            if (mediaSlices.get(0).metaData == null) {
                mediaSlices.get(0).setMetaData(null);
            }
            // Copying happens only when the float ratios are exactly equal. For example, a 0.5625
            // source on a 1080×1920 canvas, which is also 0.5625, is copied. A rotated source is
            // compared using the inverse of its ratio.
            float ratio = mediaSlices.get(0).metaData.aspectRatio;
            boolean isSameRatio = ratio == (canvasSize.width * 1.f / canvasSize.height)
                    && !mediaSlices.get(0).metaData.isRotated();
            boolean isSameRotateRatio = 1.f / ratio == (canvasSize.width * 1.f / canvasSize.height)
                    && mediaSlices.get(0).metaData.isRotated();
            if (isSameRatio || isSameRotateRatio) {
                return passThrough(mediaSlices.get(0).path, outputFile);
            }
        }
        return buildFromSlices(outputFile, mediaSlices, canvasSize);
    }

    /**
     * Reports started, then copies without blocking and returns true at once. The copy result
     * arrives later through onFileMerged.
     */
    private boolean passThrough(@NonNull String inputFile, @NonNull String outputFile) {
        makeStarted();
        // 2.单文件输出，执行的是copy动作
        FileUtils.copyFileAsync(inputFile, outputFile, true, (out, ok) -> {
            // 执行回调
            onFileMerged(outputFile, out, ok);
        });
        return true;
    }

    /**
     * The out argument is not used; the requested destination path is what gets reported.
     */
    private void onFileMerged(String desFile, String out, boolean result) {
        if (!result) {
            mainHandler.post(() -> makeException(new Exception("copy file failed: " + desFile)));
            return;
        }
        mainHandler.post(() -> completeMerge(desFile));
    }

    private void completeMerge(String desFile) {
        // This goes through makeCompleted, so a copied file can still be remuxed with the output
        // tag.
        this.makeCompleted(desFile);
    }

    private boolean mergeSections(@NonNull String outputFile, int totalDuration, @NonNull ArrayList<VideoSection> sections, ArrayList<String> files, @NonNull Size2i canvasSize) {
        if (sections.isEmpty()) {
            makeException(new Exception("sections is isEmpty"));
            return false;
        }
        AudioStitch audioStitch = new AudioStitch(new SampleMetric());
        int i = 0;
        // The files list is indexed in the same order as the sections, so both lists must be built
        // together with equal length.
        for (VideoSection section : sections) {
            audioStitch.addSection(files.get(i), (int)section.start, (int)section.duration, 1.f, 1.f);
            i++;
        }
        // 2.多文件merge输出
        new VideoMerger(this, sections, canvasSize, outputFile).export(audioStitch);
        return true;
    }

    public boolean buildFromClips(@NonNull String outputFile, @NonNull List<ClipResult> clipResults, @NonNull Size2i canvasSize) {
        int totalDuration = 0;
        ArrayList<VideoSection> sections = new ArrayList<>();
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < clipResults.size(); i++) {
            ClipResult item = clipResults.get(i);
            // Uses the clip's crop start, duration and scale mode, all taken from its slice.
            VideoSection section = new VideoSection(item.metaData.path, 1);
            section.start = item.slice.crop.start;
            section.duration = item.slice.crop.duration;
            section.scaleMode = item.slice.crop.mode;
            sections.add(section);
            totalDuration += section.duration;
            files.add(item.metaData.path);
        }
        return mergeSections(outputFile, totalDuration, sections, files, canvasSize);
    }

    public boolean buildFromSlices(@NonNull String outputFile, @NonNull List<MediaSlice> mediaSlices, @NonNull Size2i canvasSize) {
        int totalDuration = 0;
        ArrayList<VideoSection> sections = new ArrayList<>();
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < mediaSlices.size(); i++) {
            MediaSlice item = mediaSlices.get(i);
            // Unlike clips, the duration comes from getElapsedMs() instead of the crop, and no
            // scale mode is set.
            VideoSection section = new VideoSection(item.path, 1);
            section.start = item.crop.start;
            section.duration = item.getElapsedMs();
            sections.add(section);
            totalDuration += section.duration;
            files.add(item.path);
        }
        return mergeSections(outputFile, totalDuration, sections, files, canvasSize);
    }

}
