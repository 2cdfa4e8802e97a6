/*
 * Wires one media slice to a ClipSeekBar. It creates the PickBlock and a VideoThumbLoader for the
 * slice path, hands them and a shared thumbnail vector to the seek bar, and registers itself for
 * seek, fling and slider events. Slider moves and finished seeks are forwarded to the
 * SeekBarContextCallback. Block pixel positions are converted back to milliseconds using the slice
 * duration and the seek bar's content length, and release destroys the loader and clears the
 * shared thumbnails.
 */
package selnelio.medialib.media.clip;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import java.util.Vector;

final class ClipSeekBarContext implements SeekBarView.SeekBarListener, SeekBarView.FlingListener, SliderBlock.SliderBlockListener {

    private Vector<Bitmap> thumbs = new Vector<>();
    private ClipSeekBar seekBar;
    private PickBlock block;
    private VideoThumbLoader thumbLoader;
    private MediaSlice slice;
    private final SeekBarContextCallback callback;

    ClipSeekBarContext(@NonNull ClipSeekBar seekBar, @NonNull MediaSlice slice,
                       @NonNull SeekBarContextCallback callback) {
        this.seekBar = seekBar;
        this.callback = callback;
        this.slice = slice;
        this.block = new PickBlock(seekBar.getContext(), "", this);
        this.thumbLoader = new VideoThumbLoader();
        // The loader's config must be set before prepare, because prepare reads it back through
        // getConfig.
        this.thumbLoader.setConfig(new ThumbConfig(slice.path));
        this.seekBar.prepare(thumbLoader, thumbs, block);
        this.seekBar.setSeekListener(this);
        this.seekBar.setFlingListener(this);
        this.block.setFlags(false, false, false);
    }

    @Override
    public void onSliderChanged(int key, int direction, float ox, float oy, float dx) {
        this.callback.onSlideChanged(block.moved, key, direction, ox, oy);
        invalidateSeekBar();
    }

    void finishSlide() {
        Log.e("ClipSeekBarContext", "finishSlide");
        this.block.resetState();
    }

    float getBlockOffset() {
        return block.blockWidth;
    }

    int getPickIndex() {
        // Converts the block's pixel length to milliseconds. A length of 250 on 1000 px of content
        // for a 10000 ms video gives 2500.
        return (int) Math.round(Math.round(block.getLength()) * 1.0
                * slice.metaData.durationMs / seekBar.getContentLength());
    }

    public double getPickProgress() {
        return Math.round(block.getPosition()) * 1.0 / seekBar.getContentLength();
    }

    /**
     * Converts the block position, not its length, in the same way; in that example, position 300
     * gives 3000 ms.
     */
    public int getPickEnd() {
        return (int) Math.round(Math.round(block.getPosition()) * 1.0
                * slice.metaData.durationMs / seekBar.getContentLength());
    }

    void invalidateSeekBar() {
        seekBar.postInvalidate();
    }

    @Override
    public void onFlingUpdate(int flingState, float percent) {
        invalidateSeekBar();
    }

    public void applyLimits(int min, int max) {
        // The available duration is the shorter of the video and max, so an 8000 ms video with max
        // 5000 gives 5000.
        seekBar.setLimits(slice.crop.start, slice.crop.duration, min, max,
                Math.min(slice.metaData.durationMs, max));
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean userScroll) {
        // After a scroll, the block's origin and offset are resynced with the seek bar before the
        // progress is reported.
        block.setLimits(seekBar.getOrigin(), -1,
                seekBar.getOffset(), -1, -1, -1);
        this.callback.onSlideFinished(seekState, getPickProgress());
        invalidateSeekBar();
    }

    void setSlideEnabled(boolean flag) {
        block.pushEnabled = flag;
        if (block.pushEnabled) {
            block.setFlags(false, false, false);
        }
    }

    void smoothSeek(float direction) {
        Log.e("ClipSeekBarContext", "smoothSeek: delta" + direction);
        block.moveHandle(direction);
    }

    void release() {
        thumbLoader.destroy();
        thumbs.clear();
    }

    public void updatePlayProgress(boolean playing, int current, int total) {
        seekBar.updatePlayProgress(playing, current, total);
    }

    public interface SeekBarContextCallback {
        void onSlideFinished(int what, double progress);

        void onSlideChanged(boolean moved, int direction, int what, float dx, float dy);
    }
}
