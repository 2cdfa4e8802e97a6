/*
 * Holds cut settings for a clip: start, duration, play mode, audio flag, a Transform and a size.
 * Every shorter constructor delegates to the four-argument one, filling in start 0, duration 0,
 * mode 1 and audio on where an argument is not given.
 */
package com.prilanor.android.mediakits.entity;

import selnelio.venus.helper.ScaleMode;
import selnelio.venus.helper.Size2i;

public final class CropInfo implements Cloneable, ScaleMode {

    public boolean hasAudio = true;
    /**
     * 起始播放位置
     */
    public int start = 0;
    /**
     * 播放模式
     */
    public int mode = 1;
    /**
     * 转换相关
     */
    public final Transform transform = new Transform(0, 0);
    /**
     * 截取时长
     */
    public int duration;

    public CropInfo() {
        this(0, 0, 1, true);
    }

    /**
     * Shallow copy: the clone shares the same Transform and size objects, so editing transform on
     * either instance shows in both.
     */
    @Override
    public CropInfo clone() {
        try {
            return (CropInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Size2i size;

    /**
     * The size field is left out of this text.
     */
    @Override
    public String toString() {
        return "CropInfo [\n" +
                "start = " + start + "\n" +
                "duration = " + duration + "\n" +
                "mode = " + mode + "\n" +
                "has_audio = " + hasAudio + "\n" +
                "]\n" + transform.toString();
    }

    public CropInfo(int mode) {
        this(0, 0, mode, true);
    }

    public CropInfo(int mode, boolean audio) {
        this(0, 0, mode, audio);
    }

    public CropInfo(int start, int duration) {
        this(start, duration, 1, true);
    }

    public CropInfo(int start, int duration, int mode) {
        this(start, duration, mode, true);
    }

    public CropInfo(int start, int duration, int mode, boolean audio) {
        this.mode = mode;
        this.start = start;
        this.duration = duration;
        this.hasAudio = audio;
    }
}
