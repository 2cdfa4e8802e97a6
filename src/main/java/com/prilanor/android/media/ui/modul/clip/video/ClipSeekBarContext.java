/*
 * Ties one ClipSeekBar to a PickBlock and a thumbnail loader for one media file, and passes block
 * and scroll changes on to a callback. The constructor builds the block, loader and config, hands
 * them and the shared thumbnail vector to the seek bar, and registers itself as seek, fling and
 * block listener. A block change caps the bar's scroll limit and reports the range; a scroll
 * update moves the block by the bar's offset and reports its left edge as a fraction of the
 * content length. Conversions between ms and px use the config's time factor.
 */
package com.prilanor.android.media.ui.modul.clip.video;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import java.util.Vector;

final class ClipSeekBarContext implements SeekBarView.SeekBarListener, SeekBarView.FlingListener, PickBlock.BlockListener {

    private ClipSeekBar seekBar;
    private final SeekBarContextCallback callback;
    private PickBlock pickBlock;
    private MetaData metaData;
    /**
     * The same vector the seek bar draws from; release clears it.
     */
    private Vector<Bitmap> thumbs = new Vector<>();
    private Logcat logcat = Logcat.forObject(this);
    private VideoThumbLoader thumbLoader;
    private ThumbConfig thumbConfig;

    ClipSeekBarContext(@NonNull ClipSeekBar clipSeekBar, @NonNull MetaData metaData, @NonNull SeekBarContextCallback callback) {
        this.seekBar = clipSeekBar;
        this.callback = callback;
        this.metaData = metaData;
        this.pickBlock = new PickBlock(seekBar.getContext(), this);
        this.thumbLoader = new VideoThumbLoader();
        this.thumbConfig = new ThumbConfig(metaData.path);
        thumbLoader.setConfig(thumbConfig);
        this.seekBar.prepare(thumbLoader, thumbs, pickBlock);
        this.seekBar.setSeekListener(this);
        this.seekBar.setFlingListener(this);
        this.pickBlock.setLocked(false, true, false);
    }

    /**
     * @param millis 裁剪开始的位置
     * @param left 左边界移动范围
     * @param right 右边界移动范围
     * @param pcg 裁剪时长占可用时长百分比
     */
    @Override
    public void onBlockChanged(int type, int millis, float left, float right, float pcg) {
        // The scroll limit becomes the block start plus the right edge's range, so scrolling
        // cannot pass the block's right end.
        seekBar.setOffsetLimit((int) (pickBlock.getBlockStart() + right));
        callback.onRangeChanged(type, millis, left, right);
        refreshView();
    }

    @Override
    public void onFlingUpdate(int flingState, float percent) {
        refreshView();
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean userScroll) {
        // Moves the block start back by the current scroll offset, then passes the bar's origin
        // and offset to the block before the position is reported.
        pickBlock.setBlock(pickBlock.getBlockStart() - seekBar.getOffset(), -1);
        pickBlock.configure(seekBar.getOrigin(), -1, seekBar.getOffset(), -1, -1, -1);
        callback.onBlockSeek(seekState, getRelativePosition());
        refreshView();
    }

    public ClipSeekBar getSeekBar() {
        return seekBar;
    }

    float getBlockPosition() {
        return pickBlock.getBlockStart();
    }

    int getStartMillis() {
        // Converts the block length in px to ms: 600 px at a factor of 50 gives 30000.
        return (int) (pickBlock.getBlockLength() * thumbConfig.getTimeFactor());
    }

    float getRelativePosition() {
        // Left edge over content length: an edge at 300 in 1200 px gives 0.25.
        return pickBlock.getLeftEdge() / seekBar.getContentLength();
    }

    float getProgressRatio() {
        // Fraction of the duration limit: 30000 ms of a 60000 ms limit gives 0.5.
        return (1f * getStartMillis()) / seekBar.getDurationLimit();
    }

    void refreshView() {
        // postInvalidate allows calls from threads other than the UI thread.
        seekBar.postInvalidate();
    }

    public synchronized void applySlice(MediaSlice mediaSlice, int min, int max) {
        // The available span is the shorter of the media duration and the maximum: a 45000 ms
        // video with a 60000 ms maximum gives 45000.
        seekBar.setOrigin(min, max, Math.min(metaData.durationMs, max));
    }

    public void updateBlock(int slideIndex) {
        pickBlock.setHintPosition(slideIndex);
        refreshView();
    }

    void release() {
        // The loader is destroyed before the vector is cleared, so onThumbShoot stops adding
        // bitmaps.
        if (thumbLoader != null) {
            thumbLoader.destroy();
        }
        thumbs.clear();
    }

    public int toMillis(int position) {
        // The int cast drops any fraction in both conversions.
        return (int) (position * thumbConfig.getTimeFactor());
    }

    public int toFrames(int millis) {
        return (int) (millis / thumbConfig.getTimeFactor());
    }

    public interface SeekBarContextCallback {

        /**
         * 裁剪范围变化
         * @param millis 裁剪开始的位置
         * @param left 左边界移动范围
         * @param right 右边界移动范围
         */
        void onRangeChanged(int type, int millis, float left, float right);

        /**
         * 计算滑动block的显示时长
         */
        void onBlockSeek(int type, float pcg);
    }
}
