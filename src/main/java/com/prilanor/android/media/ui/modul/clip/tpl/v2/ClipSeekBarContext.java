/*
 * Couples a ClipSeekBar with its PickBlock, thumbnail loader and config: the constructor builds
 * them around the input video path and hands them, with a shared bitmap vector, to the seek bar's
 * prepare. Seek, fling and block events come back here, are forwarded to the optional callback,
 * and request a redraw through postInvalidate. release stops the loader and empties the shared
 * vector.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import java.util.Vector;

final class ClipSeekBarContext implements SeekBarView.SeekBarListener,
        SeekBarView.FlingListener, PickBlock.BlockListener {

    interface SeekBarContextCallback{
        void onSeekMoved(int seekState, float percent);
        void onSeekRangeChanged(int contentLength, int innerOffset, float percent, float right);
    }

    private SeekBarContextCallback callback;

    private ClipSeekBar seekBar;
    private PickBlock pickBlock;
    private ThumbConfig thumbConfig;
    private MetaData metaData;
    private VideoThumbLoader thumbLoader;
    private Vector<Bitmap> thumbs;

    ClipSeekBarContext(@NonNull ClipSeekBar seekBar, @NonNull MetaData inputMeta, SeekBarContextCallback seekbarcallback) {

        Logcat.forObject(this);
        this.thumbs = new Vector<>();
        this.seekBar = seekBar;
        this.callback=seekbarcallback;
        this.metaData = inputMeta;
        this.pickBlock = new PickBlock(seekBar.getContext(), this, true, true, true);
        this.thumbLoader = new VideoThumbLoader();
        this.thumbConfig = new ThumbConfig(inputMeta.path);

        thumbLoader.setConfig(thumbConfig);

        this.seekBar.prepare(thumbLoader, thumbs, pickBlock);
        this.seekBar.setSeekListener(this);
        this.seekBar.setFlingListener(this);
    }

    @Override
    public void onBlockChanged(int contentLength, int innerOffset, float left, float right, float length) {

        if(null!=callback){
            callback.onSeekRangeChanged(contentLength,innerOffset,left,right);
        }

        // The block's right edge is passed on as the seek bar's offset limit.
        seekBar.setOffsetLimit((int) right);

        invalidateSeekBar();
    }

    @Override
    public void onFlingUpdate(int flingState, float percent) {

        invalidateSeekBar();
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean userScroll) {
        if(null!=callback){
            callback.onSeekMoved(seekState,percent);
        }
        invalidateSeekBar();
    }

    int getCurrentDuration() {
        // Selected width in pixels times the time factor gives milliseconds: 200 px at a factor of
        // 50 is 10000 ms.
        return (int) (pickBlock.getSelectedWidth() * thumbConfig.getTimeFactor());
    }

    float getSeekPercent() {
        return seekBar.getPercent();
    }

    void invalidateSeekBar() {
        seekBar.postInvalidate();
    }

    public synchronized void setDurationLimit(int limit){
        // Caps the available duration at the video length: a 15000 ms limit on a 10000 ms clip
        // passes 15000 and 10000, which switches the bar to preview mode.
        seekBar.setOriginPercent(limit, Math.min(metaData.durationMs, limit));
    }

    void release() {
        thumbLoader.destroy();
        // Clearing the vector also empties the thumbnails the seek bar draws, since both hold the
        // same instance.
        thumbs.clear();
    }
}
