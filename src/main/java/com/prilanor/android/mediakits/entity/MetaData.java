/*
 * Holds probed facts about a media file (size, duration, bitrates, rotation, frame rate, audio
 * presence) and a pan state for cropping it to another aspect ratio. fitScale sets a pan limit and
 * resets the Transformer to the snapshot taken in the constructor; clampTranslate then moves it
 * while keeping the total translation within those limits.
 */
package com.prilanor.android.mediakits.entity;

import androidx.annotation.Nullable;

import com.selnelio.tools.media.MediaUtils;

import selnelio.venus.helper.MediaInfo;

public class MetaData {

    public String path;

    public final int width;

    public final int height;

    public int durationMs;

    public final int totalBitrate;

    public final int audioBitrate;

    public final int rotation;

    public final float aspectRatio;

    public final int frameRate;

    private final int audio;

    /**
     * With null info, every size, bitrate and duration is 0, the aspect ratio is 1 and the frame
     * rate is 15.
     */
    public MetaData(@Nullable final MediaInfo info, String path) {
        this.path = path;
        if (info != null) {
            this.width = info.width;
            this.height = info.height;
            this.durationMs = info.durationMs;
            this.rotation = info.rotation;
            // A zero frame rate falls back to the capture rate read from the file, and then to 15.
            if (info.frameRate == 0) {
                int fractionFrameRate = MediaUtils.getCaptureFrameRate(path);
                this.frameRate = fractionFrameRate != 0 ? fractionFrameRate : 15;
            } else {
                this.frameRate = info.frameRate;
            }
            // Aspect ratio of the displayed picture: 1920x1080 with rotation 90 gives 1080 / 1920
            // = 0.5625.
            this.aspectRatio = rotation % 180 == 0 ? width * 1.0f / height : height * 1.0f / width;
            this.audio = (info.sampleRate > 0) ? 1 : 0;
            this.totalBitrate = info.videoBitrate + info.audioBitrate;
            this.audioBitrate = info.audioBitrate;
        } else {
            this.rotation = width = height = 0;
            this.durationMs = 0;
            this.aspectRatio = 1.0f;
            this.frameRate = 15;
            this.audio = 0;
            this.totalBitrate = this.audioBitrate = 0;
        }

        // Snapshot of the untouched transform, with pivot (0, 0), that fitScale's restore returns
        // to.
        this.transformer = new Transformer(0, 0);
        this.transformer.saveParent();
    }

    public boolean isValid() {
        return this.durationMs > 0 && (this.totalBitrate > 0 || this.audioBitrate > 0);
    }

    public int getDisplayWidth() {
        return !isRotated() ? width : height;
    }

    public int getDisplayHeight() {
        return !isRotated() ? height : width;
    }

    /**
     * Duration in seconds times frame rate, rounded: 10000 ms at 30 fps gives 300.
     */
    public int getFrameCount() {
        return Math.round(durationMs / 1000f * frameRate);
    }

    public boolean isRotated() {
        return rotation % 180 == 90;
    }

    public boolean hasAudio() {
        return audio > 0;
    }

    private Transformer transformer;

    private int limitX;

    private int limitY;

    /**
     * The pan limit is half the overflow on the wider axis, taken from the displayed width and height:
     * 1920x1080 with expect 1.0 gives limitX 420. Only one limit is set per call, and the other
     * keeps its earlier value.
     */
    public void fitScale(float expect) {
        if (aspectRatio >= expect) {
            limitX = (int) ((getDisplayWidth() - getDisplayHeight() * expect) / 2);
        } else {
            limitY = (int) ((getDisplayHeight() - getDisplayWidth() / expect) / 2);
        }
        transformer.restore();
    }

    /**
     * Each delta is cut so the running translation stays within plus or minus its limit, and the
     * delta actually applied is returned: limitX 420, translateX 400 and dx 50 give 20. A limit
     * that fitScale never set stays 0, which blocks movement on that axis.
     */
    public float[] clampTranslate(float dx, float dy) {
        dx = transformer.getTranslateX() + dx < -limitX ? -limitX - transformer.getTranslateX() : (transformer.getTranslateX() + dx > limitX ? limitX - transformer.getTranslateX() : dx);
        dy = transformer.getTranslateY() + dy < -limitY ? -limitY - transformer.getTranslateY() : (transformer.getTranslateY() + dy > limitY ? limitY - transformer.getTranslateY() : dy);
        transformer.translate(dx, dy);
        return new float[]{dx, dy};
    }
}
