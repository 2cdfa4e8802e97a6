/*
 * Builds a thumbnail loader and PickBlock for one video, hands them and a shared thumbnail list to
 * a ClipSeekBar, and listens to both the bar and the block. Range changes from the block and seek
 * progress from the bar are forwarded to the callback, and each event posts a redraw of the bar.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import java.util.Vector;

/**
 * 剪切进度条上下文(集成PickBlock，完成进度条上其插入块的操作及回调处理)
 *
 */
final class ClipSeekBarContext implements SeekBarView.SeekBarListener,
        SeekBarView.FlingListener, PickBlock.BlockListener {

    private SeekBarContextCallback callback;

    private ClipSeekBar seekBar;

    private MetaData metaData;

    //缩略图
    private Vector<Bitmap> thumbs = new Vector<>();

    private PickBlock block;//插入位置

    private VideoThumbLoader thumbLoader;

    private ThumbConfig thumbConfig;


    ClipSeekBarContext(@NonNull ClipSeekBar seekBar, @NonNull MetaData metaData, SeekBarContextCallback callback) {
        Logcat.forObject(this);
        this.seekBar = seekBar;
        this.callback = callback;
        this.metaData = metaData;

        block = new PickBlock(seekBar.getContext(), this);
        //缩略图加载器
        thumbLoader = new VideoThumbLoader();
        thumbConfig = new ThumbConfig(metaData.path);
        thumbLoader.setConfig(thumbConfig);

        this.seekBar.prepare(thumbLoader, thumbs, block);
        this.seekBar.setSeekListener(this);
        this.seekBar.setFlingListener(this);

        block.setLockFlags(true, true, true);
    }

    @Override
    public void onBlockChanged(int pickedIndex, int durationLimit, float start, float end, float length) {
        if (null != callback)
            callback.onRangeChanged(pickedIndex, durationLimit, start, end);
        // Caps how far the bar can scroll at the block's end value.
        seekBar.setOffsetLimit((int) end);
        refreshView();
    }

    @Override
    public void onFlingUpdate(int flingState, float percent) {
        refreshView();
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean userScroll) {
        if (null != callback) {
            callback.onPlayProgress(seekState, percent);
        }
        refreshView();
    }

    int getCurrentTime(){
        // The selected width in pixels times the time factor gives a time; e.g. 300 px at factor
        // 10 gives 3000.
        return (int) (block.getSelectWidth() * thumbConfig.getTimeFactor());
    }


    float getPercent() {
        return seekBar.getPercent();
    }

    void refreshView() {
        // postInvalidate lets these listener callbacks request a redraw from any thread.
        seekBar.postInvalidate();
    }

    public synchronized void updateDurationLimit(int durationLimit) {
        // The available duration is the shorter of the video and the limit, e.g. a 10000 ms video
        // with a 15000 ms limit gives 10000.
        seekBar.setOriginPercent(durationLimit, Math.min(metaData.durationMs, durationLimit));
    }

    void release() {
        // Destroying the loader first makes ClipSeekBar ignore thumbnails still arriving, so the
        // list stays empty after clearing.
        thumbLoader.destroy();
        thumbs.clear();
    }


    public interface SeekBarContextCallback {
        /**
         * Called when the picked range changes.
         */
        void onRangeChanged(int index, int durationLimit, float start, float end);

        /**
         * Called when the play progress changes.
         */
        void onPlayProgress(int seekState, float percent);
    }

}
