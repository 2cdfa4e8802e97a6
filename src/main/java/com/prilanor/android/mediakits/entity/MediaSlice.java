/*
 * Describes one clip: its file, crop, output size and metadata, plus a stopwatch. start records a
 * start time, getElapsedMs reads the elapsed time capped at maxDuration, and stopAt freezes that
 * time and writes it into crop.duration; all three are synchronized on the slice.
 */
package com.prilanor.android.mediakits.entity;

import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.MediaCoreKits;

import selnelio.venus.helper.Size2i;

import java.io.File;

public class MediaSlice implements Cloneable{

    public final String path;

    public final boolean hasAudio;

    public String name;

    public Size2i size;

    public CropInfo crop;

    public MetaData metaData;

    public boolean enabled;

    public int order;

    /** The frame rate the clip is cut at (the clip page sets it before cutting). */
    public int sampleRate;

    private int maxDuration;

    private boolean started;

    private boolean stopped;

    private long startTime;

    private int elapsed;

    boolean muted;

    public MediaSlice(String name, String file, int maxDuration, boolean srcAudio, boolean audio, boolean encodeAudio) {
        this(name, file, maxDuration, srcAudio, audio);
    }

    /**
     * super.clone copies fields by reference, so size and crop are then cloned to give the copy
     * its own objects; metaData stays shared.
     */
    @Override
    public MediaSlice clone() {
        MediaSlice ms = null;
        try {
            ms = (MediaSlice) super.clone();
        } catch (Exception ignored) {
            ms = new MediaSlice(name, path, maxDuration, hasAudio, muted);
        }
        ms.size = size.clone();
        ms.crop = crop.clone();
        return ms;
    }

    /**
     * The crop starts at 0, runs the full maxDuration, uses mode 2 and carries the source-audio
     * flag; size starts at 480x480.
     */
    public MediaSlice(String name, String file, int maxDuration, boolean srcAudio, boolean audio) {
        this.path = file;
        this.hasAudio = srcAudio;
        this.name = name;
        this.maxDuration = maxDuration;
        this.crop = new CropInfo(0, this.maxDuration, 2, srcAudio);
        this.muted = audio;
        this.size = new Size2i(480, 480);
    }

    public boolean deleteFile() {
        File fd = new File(path);
        if (fd.exists()) return fd.delete();
        return false;
    }

    /**
     * Before start the result is 0, while running it is now minus startTime, and once stopped the
     * stored value is kept. Each result is capped: with maxDuration 15000, 20000 ms of running
     * gives 15000.
     */
    public synchronized long getElapsedMs() {
        if (stopped) {
            elapsed = elapsed;
        } else {
            if (started) {
                elapsed = (int) (System.currentTimeMillis() - startTime);
            } else {
                elapsed = 0;
            }
        }

        elapsed = elapsed > maxDuration ? maxDuration : elapsed;
        return elapsed;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * With -1 the value stored by the last getElapsedMs read is kept rather than the current time;
     * the capped value then becomes crop.duration.
     */
    public synchronized void stopAt(int elapsed) {
        if (-1 != elapsed) this.elapsed = elapsed;
        stopped = true;
        getElapsedMs();
        this.crop.duration = this.elapsed;
    }

    /**
     * A null argument makes the metadata be read from path instead.
     */
    public void setMetaData(@Nullable MetaData data) {
        if (data == null) {
            metaData = MediaCoreKits.readMetaData(path);
        } else {
            metaData = data;
        }
    }

    public MediaSlice setSize(int width, int height) {
        size = new Size2i(width, height);
        return this;
    }

    /**
     * Calling again restarts timing from now and clears the stopped state.
     */
    public  synchronized void start() {
        stopped = false;
        started = true;
        startTime = System.currentTimeMillis();
    }
}
