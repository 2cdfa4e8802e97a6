/*
 * Links a ThumbSeekBar to its own VideoThumbLoader and PickBlock and relays their events. The
 * constructor creates the loader and block, hands them and a shared thumbnail vector to the bar
 * through prepare, and registers itself for seek, fling and block events. Each event triggers a
 * redraw; block changes and seek stops are also passed to the callback. release destroys the
 * loader and empties the shared thumbnails.
 */
package com.prilanor.android.media.ui.modul.cover;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.PickBlock;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import java.util.Vector;

final class ThumbSeekBarContext implements SeekBarView.SeekBarListener, SeekBarView.FlingListener, PickBlock.BlockListener {

    private ThumbSeekBar seekBar;
    private PickBlock block; // 缩略图视图块

    private ThumbConfig thumbConfig;
    private VideoThumbLoader thumbLoader; // 流式缩略图加载器
    private final SeekBarContextCallback callback;

    private Vector<Bitmap> thumbs = new Vector<>();

    ThumbSeekBarContext(@NonNull ThumbSeekBar seekBar, @NonNull MetaData metaData, @NonNull SeekBarContextCallback callback) {
        Logcat.forObject(this);
        this.seekBar = seekBar;
        this.callback = callback;

        block = new PickBlock(seekBar.getContext(), this);
        thumbLoader = new VideoThumbLoader();
        thumbConfig = new ThumbConfig(metaData.path); // 创建一个缩略图配置对象
        thumbLoader.setConfig(thumbConfig);


        this.seekBar.prepare(thumbLoader, thumbs, block);
        this.seekBar.setSeekListener(this); // 设置拖动监听
        this.seekBar.setFlingListener(this); // 设置滚动监听
        this.block.setDisabledHandles(true, false, true);
    }

    @Override
    public void onBlockChanged(int blockId, int blockIndex, float co, float deltaX, float offset, boolean isVideo) {
        callback.onSeekProgress(blockId, co, deltaX);
        // The block's deltaX also becomes the bar's offset limit.
        seekBar.setOffsetLimit((int) deltaX);
        refresh();
    }

    @Override
    public void onFlingUpdate(int flingState, float percent) {
        refresh();
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean userScroll) {
        callback.onSeekStopped(seekState, percent);
        refresh();
    }

    float getProgressRatio() {
        // Block offset, plus its length when moving right, over the content length, capped at 1:
        // offset 300, length 60 and content 600 give 0.6.
        float x = (block.getOffset() + ((block.isMovingRight()) ? block.getLength() : 0)) * 1f / seekBar.getContentLength();
        return x > 1f ? 1f : x;
    }

    public ThumbConfig getThumbConfig() {
        return thumbConfig;
    }

    void refresh() {
        // postInvalidate allows this to be called from a thread other than the main thread.
        seekBar.postInvalidate();
    }

    void setBlockPosition(float position) {
        block.setProgressRatio(position);
    }

    void setBlockBitmap(@NonNull  Bitmap bitmap) {
        block.setBitmap(bitmap);
    }

    void release() {
        // The loader is destroyed first, so ThumbSeekBar drops any thumbnails that arrive
        // afterward and the cleared vector stays empty.
        thumbLoader.destroy();
        thumbs.clear();
    }

    public interface SeekBarContextCallback {
        void onSeekProgress(int blockIndex, float time, float x);

        void onSeekStopped(int seekState, float percent);
    }
}
