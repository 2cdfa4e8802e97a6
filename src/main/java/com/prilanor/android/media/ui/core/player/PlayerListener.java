package com.prilanor.android.media.ui.core.player;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 播放状态回调
 */
public interface PlayerListener {

    /**
     * The players in this package call this with false when a seek starts.
     */
    void onLoadingChanged(boolean loading);

    /**
     * 媒体尺寸变化
     * @param width 宽度
     * @param height 高度
     * @param rotation 角度
     */
    void onVideoSizeChanged(int width, int height, int rotation);

    /***
     * 播放状态模式
     * @param state 状态
     */
    void onPlayStateChanged(@PlayState int state);

    /**
     * 播放异常
     */
    void onError(int what, String message);

    /**
     * 播放进度回调
     * @param current 当前进度
     * @param duration 总长度
     */
    void onProgress(int current, int duration);


    /**
     * Source-retention marker only; no values are declared and nothing is checked at compile time.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayState {
    }
}
