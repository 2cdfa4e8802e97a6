/*
 * Holds the editing state for one video edit: the source video, background music, dubbing track,
 * filter and font paths, and three track volumes. The filter and font setters check that the file
 * exists and keep the old value when it doesn't. setVolume ignores negative values.
 * setVideoSource(MetaData) links the transient metadata to the video path, and it clears the
 * editing state through reset() when a non-draft video replaces a different one. setConfig copies
 * the sources, filter, default font, volume and dubbing fields from another instance, and clone
 * gives a shallow copy.
 */
package com.prilanor.android.media.ui.modul.edit.video.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.OutputMeta;

import java.io.Serializable;

public final class EditorConfig implements Serializable, Cloneable {
    private static transient Logcat logcat = Logcat.obtain(EditorConfig.class);
    private static final long serialVersionUID = -429983888217056355L;

    private MusicInfo musicSource;
    private String videoSource;
    private String dubbingSource;
    private String applyFilter;
    private String applyFont;
    private String applyFontName;


    /**
     * 默认的字体和滤镜
     */
    private String defaultFilter;
    private String defaultFont;
    private boolean dubbingMode;

    /**
     * metaData and output are transient, so a deserialized instance has both null; calling
     * setVideoSource(null) reloads metaData from videoSource when that file exists.
     */
    private transient MetaData metaData;
    private transient OutputMeta output;
    /**
     * Each volume starts at 1.0. setVolume replaces a volume only with a non-negative value and
     * sets no upper limit.
     */
    private float originVolume = 1.0f;
    private float musicVolume = 1.0f;
    private float dubbingVolume = 1.0f;

    /**
     * defaultFont is assigned only when fontPath names an existing file; otherwise it stays null
     * and an error is logged.
     */
    public EditorConfig(String fontPath) {
        if (!FileUtils.fileExists(fontPath)) {
            logcat.error("font file is not exist");
        } else {
            defaultFont = fontPath;
        }
    }

    /**
     * Returns false and keeps the previous applied filter when the file is missing; on success the
     * path becomes the applied filter.
     */
    public boolean applyFilter(@NonNull String path) {
        logcat.error("applyFilter---> path: " + path);
        boolean result;
        if (!FileUtils.fileExists(path)) {
            logcat.error(path + " is not exist.");
            result = false;
        } else {
            result = true;
            this.applyFilter = path;
        }
        return result;
    }

    /**
     * The name and the path are stored together, and only when the font file exists, so a missing
     * file leaves both previous values untouched.
     */
    void applyFont(@NonNull String name, @NonNull String path) {
        logcat.error("applyFont---> name: " + name + "; path: " + path);
        if (!FileUtils.fileExists(path)) {
            logcat.error("Font " + name + " is not exist.");
        } else {
            applyFontName = name;
            applyFont = path;
        }
    }

    public String getApplyFilter() {
        return applyFilter;
    }

    public String getApplyFont() {
        return applyFont;
    }

    public String getDefaultFilter() {
        return defaultFilter;
    }

    public String getDefaultFont() {
        return defaultFont;
    }

    public String getDubbingSource() {
        return dubbingSource;
    }

    public float getDubbingVolume() {
        return dubbingVolume;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public MusicInfo getMusicSource() {
        return musicSource;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public float getOriginVolume() {
        return originVolume;
    }

    public OutputMeta getOutput() {
        return output;
    }

    public String getVideoSource() {
        return videoSource;
    }

    /**
     * 返回值[0]-视频，[1]-音乐，[2]-配音
     */
    public float[] getVolume() {
        return new float[]{originVolume, musicVolume, dubbingVolume};
    }

    public boolean isDubbingMode() {
        return dubbingMode;
    }

    /**
     * Music counts as available only when a MusicInfo is set and its own verify() check passes.
     */
    public boolean musicAvailable() {
        return musicSource != null && musicSource.verify();
    }

    /**
     * 重置用户可编辑的资源
     */
    public void reset() {
        // ================= 用户可编辑资源 ====================
        musicSource = null;
        // Applied font, font name, default filter, metaData and output are not cleared here;
        // volumes go back to 1 and dubbing mode is switched off.
        videoSource = null;
        defaultFont = null;
        dubbingSource = null;
        applyFilter = null;
        originVolume = 1f;
        musicVolume = 1f;
        dubbingVolume = 1f;
        dubbingMode = false;
    }

    /**
     * applyFont, applyFontName, defaultFilter and the transient metaData and output are not copied
     * from config.
     */
    public void setConfig(EditorConfig config) {
        musicSource = config.musicSource;
        videoSource = config.videoSource;
        dubbingSource = config.dubbingSource;
        defaultFont = config.defaultFont;
        applyFilter = config.applyFilter;
        originVolume = config.originVolume;
        musicVolume = config.musicVolume;
        dubbingVolume = config.dubbingVolume;
        dubbingMode = config.dubbingMode;
    }

    /**
     * Uses the same existence check as applyFilter, but stores the result as the default filter
     * instead of the applied one.
     */
    public boolean setDefaultFilter(@NonNull String path) {
        logcat.error("applyFilter---> path: " + path);
        boolean result;
        if (!FileUtils.fileExists(path)) {
            logcat.error(path + " is not exist.");
            result = false;
        } else {
            result = true;
            this.defaultFilter = path;
        }
        return result;
    }

    public void setDubbingMode(boolean dubbingMode) {
        this.dubbingMode = dubbingMode;
    }

    public void setDubbingSource(String dubbingTrack) {
        this.dubbingSource = dubbingTrack;
    }

    public void setMusicSource(MusicInfo musicInfo) {
        this.musicSource = musicInfo;
    }

    public void setOutput(OutputMeta output) {
        this.output = output;
    }

    public void setVideoSource(String mediaSource) {
        this.videoSource = mediaSource;
    }

    /**
     * An argument below 0 keeps that track's current volume. For example, setVolume(0.5f, -1f, 2f)
     * gives 0.5 for the video, keeps the old music volume, and gives 2.0 for dubbing.
     */
    public void setVolume(float volume, float music, float dubbing) {
        this.originVolume = 0f <= volume ? volume : this.originVolume;
        this.musicVolume = 0f <= music ? music : this.musicVolume;
        this.dubbingVolume = 0f <= dubbing ? dubbing : this.dubbingVolume;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same MusicInfo, MetaData and
     * OutputMeta objects as this instance.
     */
    @Override
    public EditorConfig clone() throws CloneNotSupportedException {
        return (EditorConfig) super.clone();
    }

    /**
     * metaData is stored before any reset(), and reset() does not touch metaData, so the new
     * metadata survives a reset.
     */
    public void setVideoSource(MetaData metaData) {
        this.metaData = metaData;

        // 视频源变化时，非草稿视频需重置编辑状态
        if (null != metaData) {
            // Only a change to a different, already set path enters this branch. When videoSource
            // is empty, the metadata is stored but videoSource stays unset.
            if (!TextUtils.isEmpty(videoSource) && !videoSource.equals(this.metaData.path)) {
                if (!metaData.path.contains("draft"))
                    reset();// 重置字段
                // Assigned after reset(), which nulls videoSource, so the new path survives the
                // reset.
                videoSource = this.metaData.path;
            }
        } else {
            // With no metadata given, metadata is read from the current videoSource file when that
            // file exists; otherwise metaData stays null.
            if (FileUtils.fileExists(videoSource)) {
                this.metaData = MediaCoreKits.readMetaData(videoSource);
            }
        }
    }
}
