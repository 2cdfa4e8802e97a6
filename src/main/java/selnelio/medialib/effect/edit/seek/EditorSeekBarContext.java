/*
 * Drives the editor timeline: it binds to an EditorSeekBar as its panel, seek and fling listener,
 * loads a thumbnail strip through a VideoThumbLoader, and switches between a sticker slider and a
 * dubbing slider. bind must run before drawing or seeking, since the seek bar and thumb config are
 * set there; release stops capture and empties both sliders. Seek and block events become
 * millisecond values (pixel offset over content length times video duration) reported through
 * EditSeekBarCallback. Block changes go only to the slider of the active mode.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.FormatUtils;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.edit.EditorManager;
import selnelio.medialib.effect.edit.dubbing.DubbingSlice;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

import java.util.Vector;

public final class EditorSeekBarContext implements SeekBarView.SeekBarListener, SliderBlock.SliderBlockListener,
        SeekBarView.FlingListener, PanelView.PanelCallback, VideoThumbLoader.ThumbCallback {

    private final Paint paint;
    /**
     * Checked by the delayed capture task so a capture is not started after release.
     */
    private boolean released;

    private Context appContext;
    private EditorSeekBar seekBar;
    private VideoThumbLoader thumbLoader;
    private Rect srcRect, dstRect;

    /**
     * Slot 0 holds a null placeholder, so captured frames start at index 1.
     */
    private final Vector<Bitmap> thumbs;
    /**
     * dubbingMode picks which slider receives draws, touches and block changes.
     */
    private boolean enabled, dubbingMode;
    /**
     * thumbsReady is set by bind and gates both drawing and onMeasured.
     */
    private boolean thumbsReady, capturingLastThumb;

    private Bitmap lastThumb;

    private SeekBarSlider<StickerBlock, StickerInfo> stickerSlider;
    private SeekBarSlider<DubbingBlock, DubbingSlice> dubbingSlider;

    private EditSeekBarCallback callback;

    public EditorSeekBarContext(@NonNull Context activity, @NonNull EditSeekBarCallback callback) {
        Logcat.forObject(this);
        paint = DrawHelper.createTextPaint();
        srcRect = new Rect();
        dstRect = new Rect();
        this.thumbs = new Vector<>();
        this.enabled = true;
        this.appContext = activity.getApplicationContext();
        this.callback = callback;
        this.capturingLastThumb = false;

        thumbLoader = new VideoThumbLoader();
        // Both sliders get this context to reach the seek bar and the thumb loader.
        stickerSlider = new StickerSlider(appContext, this);
        dubbingSlider = new DubbingSlider(appContext, this);
        paint.setFilterBitmap(true);

    }

    /**
     * 初始化缩略图数据
     */
    private void prepareThumbs() {
        // Sizing runs only for heights between 0 and 500 exclusive; thumbnails are square.
        if (this.seekBar.getMeasuredHeight() < 500 && this.seekBar.getMeasuredHeight() > 0) {
            seekBar.setOrigin((int) (this.seekBar.getMeasuredWidth() * 2.0f / 5.0f));
            // Two thirds of the height made even, e.g. 150 gives 100.
            final int height = FormatUtils.adjustToEven((int) (this.seekBar.getMeasuredHeight() * 2.0f / 3.0f), true);
            final float width = this.seekBar.getMeasuredWidth() * 1.0f;
            final float thumbSize = height;

            // Milliseconds per thumbnail is 15000 divided by how many thumbnails fit across, e.g.
            // width 1000 and size 100 give 1500, so the view always spans 15 s.
            thumbLoader.getConfig().update(15000.0f / (width / thumbSize), thumbSize, thumbSize, 0);
            this.seekBar.setContentLength(thumbLoader.getConfig().getLength());
        }

        // The leading null keeps captured frames at index 1 onward, matching the i + 1 lookup in
        // draw.
        if (thumbLoader.getConfig().valid() && thumbs.isEmpty() && !thumbLoader.isDestroyed()) {
            // 保存缩略图
            thumbs.ensureCapacity(thumbLoader.getCount() + 1);
            thumbs.add(null);

            this.seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Release during the 500 ms delay cancels the capture.
                    if (released) {
                        return;
                    }
                    // 开始截取缩略图
                    thumbLoader.flowShoot(true, EditorSeekBarContext.this);
                }
            }, 500);

            invalidateView();
        }
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap thumb, int no, int progress) {
        if (!thumbLoader.isDestroyed()) {
            thumbs.add(thumb);
            invalidateView();
        }
    }

    @Override
    public void onThumbComplete() {
        // When capturingLastThumb is set and lastThumb exists, it replaces slot 1, the first drawn
        // thumbnail.
        if (capturingLastThumb) {
            if (this.lastThumb != null) {
                thumbs.set(1, this.lastThumb);
            }
        }
    }

    private void invalidateView() {
        if (seekBar != null) {
            // postInvalidate lets this run from any thread; before bind there is nothing to
            // redraw.
            seekBar.postInvalidate();
        }
    }

    public synchronized void reset() {
        clearBlocks();
        enabled = true;

        invalidateView();
    }

    public synchronized void unlockSeek() {
        enabled = false;
        if (seekBar != null) {
            seekBar.unlock();
        }
        invalidateView();
    }

    /**
     * Call before any draw or seek, since those use seekBar and the thumb config set here.
     */
    public void bind(@NonNull EditorSeekBar seekBar, @NonNull String configPath) {
        this.seekBar = seekBar;
        this.seekBar.removeCallback(null);
        this.seekBar.addCallback(this);
        this.released = false;
        this.thumbLoader.setConfig(new ThumbConfig(configPath));

        this.seekBar.setSeekListener(this);
        this.seekBar.setFlingListener(this);

        // Set before prepareThumbs so later onMeasured calls also size the strip.
        this.thumbsReady = true;
        if (this.seekBar.getMeasuredWidth() != 0) {
            prepareThumbs();
        }
        this.enabled = false;

        // Loads blocks for the current mode only.
        loadBlocks();
    }

    public void seekTo(float percent, boolean remark) {
        seekBar.setPercent(percent);
        // remark true moves the seek bar without a dubbing callback.
        if (!remark && dubbingMode) {
            final MetaData metaData = thumbLoader.getConfig().getMetaData();
            final SliderBlock block = dubbingSlider.getCurrent();
            if (block != null) {
                final float blockOffset = block.getOffset();
                final float blockWidth = block.getBlockWidth();
                // Example: offset 300 px, content length 6000 px and a 60000 ms video give 3000
                // ms; endPos comes from the width, so it is a duration.
                int startPos = (int) (blockOffset / seekBar.getContentLength() * metaData.durationMs);
                int endPos = (int) (blockWidth / seekBar.getContentLength() * metaData.durationMs);
                callback.onDubbingSelected(0, true, block, startPos, endPos);
            } else {
                callback.onDubbingSelected(0, false, null, -1, -1);
            }
        }
    }

    public synchronized void release() {
        // Destroying the loader makes onThumbShoot drop late frames, and the flag stops a pending
        // capture.
        this.released = true;
        thumbLoader.destroy();
        thumbs.clear();
        stickerSlider.clear();
        dubbingSlider.clear();
    }

    /**
     * 通知滑览变化
     */
    private void notifyPercent(int flags, float percent) {
        callback.onPercentChanged(flags, percent);
        invalidateView();
    }

    /**
     * 通知进度状态
     */
    private void notifySeekState(int flags) {
        final MetaData metaData = thumbLoader.getConfig().getMetaData();

        if (dubbingMode) {
            final SliderBlock block = dubbingSlider.getCurrent();
            if (block != null) {
                final float blockOffset = block.getOffset();
                final float blockWidth = block.getBlockWidth();
                int startPos = (int) (blockOffset / seekBar.getContentLength() * metaData.durationMs);
                int endPos = (int) (blockWidth / seekBar.getContentLength() * metaData.durationMs);
                callback.onDubbingSelected(flags, true, block, startPos, endPos);
            } else {
                callback.onDubbingSelected(flags, false, null, -1, -1);
            }
        } else {
            if (stickerSlider.getCurrent() != null) {
                final float blockOffset = stickerSlider.getCurrent().getOffset();
                final float blockWidth = stickerSlider.getCurrent().getBlockWidth();
                // True when the playhead falls inside the sticker block, by the same test as
                // DubbingSlider.getCurrent.
                final boolean delUp = seekBar.getOffset() + blockOffset < 0.1
                        && seekBar.getOffset() + blockOffset > -blockWidth - 0.1;

                int startPos = (int) (blockOffset / seekBar.getContentLength() * metaData.durationMs);
                int endPos = (int) (blockWidth / seekBar.getContentLength() * metaData.durationMs);
                callback.onStickerSelected(flags, delUp, stickerSlider.getCurrent(), startPos, endPos);
            }
        }
    }

    @Override
    public void onBlockEdit(int flags, int seekState, float offset, float width, float percent) {
        final MetaData metaData = thumbLoader.getConfig().getMetaData();
        int startPos = (int) (offset / seekBar.getContentLength() * metaData.durationMs);
        int endPos = (int) (width / seekBar.getContentLength() * metaData.durationMs);
        // Only sticker mode reports, and only when stickerSlider has a current block; seekState
        // becomes the callback flags.
        if ((dubbingMode ? dubbingSlider : stickerSlider).getCurrent() != null && !dubbingMode) {
            callback.onStickerSelected(seekState, true, stickerSlider.getCurrent(), startPos, endPos);
            // Flags value 16 skips the percent notification.
            if (16 != flags) {
                notifyPercent(flags, percent);
            }
        }
    }

    /* seek callback -- start */
    @Override
    public void onSeekUpdate(int flags, float percent, boolean byUser) {
        // Reports the percent, then the block under the playhead with flags 0.
        notifyPercent(flags, percent);
        notifySeekState(0);
    }

    @Override
    public void onFlingUpdate(int flags, float percent) {
        // Fling reports the percent only, not block state.
        notifyPercent(flags, percent);
    }

    /* seek callback -- end */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touches go to the active mode's slider and are always consumed.
        if (dubbingMode) {
            dubbingSlider.onTouch(event);
        } else {
            stickerSlider.onTouch(event);
        }
        return true;
    }

    @Override
    public void onMeasured(int w, int h) {
        if (thumbsReady) {
            prepareThumbs();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        try {
            // When the bitmap cache throws, this frame is skipped.
            MediaCacheManager.getBitmapCache();
        } catch (Exception ex) {
            return;
        }

        if (!thumbsReady) {
            return;
        }

        Bitmap bitmap;
        final ThumbConfig config = thumbLoader.getConfig();
        // Vertical margin that centres the thumbnails; the slider reuses it for block rectangles.
        final int padding = (seekBar.getMeasuredHeight() - config.getHeight()) / 2;

        // index 0 of thumbs is a placeholder slot, so thumbnails start at index 1
        for (int i = 0, count = thumbLoader.getCount(); i < count; i++) {
            // Slot i reads index i + 1; slots not captured yet or recycled use the placeholder.
            if (i + 1 >= thumbs.size() || thumbs.get(i + 1).isRecycled()) {
                bitmap = MediaCacheManager.getBitmap(appContext, "null-placeholder");
            } else {
                bitmap = thumbs.get(i + 1);
            }

            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, config.getWidth(), config.getHeight());
            // x is i times thumb width plus scroll offset plus origin, as in EditorSeekBar.
            dstRect.offsetTo(i * config.getWidth() + seekBar.getOffset() + seekBar.getOrigin(), padding);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }

        // Blocks are painted over the thumbnails, and the playhead last, on top.
        if (dubbingMode) {
            dubbingSlider.draw(canvas, padding);
        } else {
            stickerSlider.draw(canvas, padding);
        }

        paint.setColor(Color.WHITE);
        // A white bar 6 px wide centred on the origin marks the playhead.
        canvas.drawRect(seekBar.getOrigin() - 3, 0, seekBar.getOrigin() + 3, seekBar.getMeasuredHeight(), paint);
    }

    /**
     * The argument for the inactive mode is ignored, as is a null one; this holds for each block
     * method below.
     */
    public synchronized void updateBlock(@Nullable StickerInfo sticker, @Nullable DubbingSlice dubbing) {
        if (dubbingMode) {
            if (dubbing != null) {
                dubbingSlider.replace(dubbing);
            }
        } else {
            if (sticker != null) {
                stickerSlider.replace(sticker);
            }
        }

        invalidateView();
    }

    public synchronized void removeBlock(@Nullable StickerInfo sticker, @Nullable DubbingSlice dubbing) {
        if (dubbingMode) {
            if (dubbing != null) {
                dubbingSlider.remove(dubbing);
            }
        } else {
            if (sticker != null) {
                stickerSlider.remove(sticker);
            }
        }

        invalidateView();
    }

    public synchronized void addBlock(@Nullable StickerInfo sticker, @Nullable DubbingSlice dubbing) {
        Log.e("EditorSeekBarContext", "addSlideBlock: 添加一个滑块");
        if (dubbingMode) {
            if (dubbing != null) {
                dubbingSlider.append(dubbing);
            }
        } else {
            if (sticker != null) {
                stickerSlider.append(sticker);
            }
        }

        invalidateView();
    }

    public synchronized void selectBlock(@Nullable StickerInfo sticker, @Nullable DubbingSlice dubbing) {
        if (dubbingMode) {
            if (dubbing != null) {
                dubbingSlider.select(dubbing, true);
            }
        } else {
            if (sticker != null) {
                stickerSlider.select(sticker, true);
            }
        }

        invalidateView();
    }

    public synchronized void deselectBlock(@Nullable StickerInfo sticker, @Nullable DubbingSlice dubbing) {
        if (dubbingMode) {
            if (dubbing != null) {
                dubbingSlider.select(dubbing, false);
            }
        } else {
            if (sticker != null) {
                stickerSlider.select(sticker, false);
            }
        }

        invalidateView();
    }

    public synchronized void clearBlocks() {
        if (dubbingMode) {
            dubbingSlider.hasCurrent();
        } else {
            stickerSlider.hasCurrent();
        }
        invalidateView();
    }

    public synchronized void loadBlocks() {
        if (dubbingMode) {
            // Dubbing slices come from copyDubbingSlices(false), stickers from getStickers.
            dubbingSlider.replaceAll(EditorManager.getInstance().copyDubbingSlices(false));
        } else {
            stickerSlider.replaceAll(EditorManager.getInstance().getStickers());
        }

        invalidateView();
    }

    public synchronized void setDubbingMode(boolean enable) {
        // The XOR is false when the mode is unchanged, so nothing happens.
        if (!(dubbingMode ^ enable)) {
            return;
        }
        dubbingMode = enable;
        if (dubbingMode) {
            // Entering dubbing re-enables and seeks to 0 without a dubbing callback; leaving calls
            // unlockSeek.
            reset();
            seekTo(0f, true);
        } else {
            unlockSeek();
        }
    }

    public EditorSeekBar getSeekBar() {
        return seekBar;
    }

    public VideoThumbLoader getThumbLoader() {
        return thumbLoader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSeeking() {
        // Requires bind first, since seekBar is null until then.
        return seekBar.isSeeking();
    }

    /**
     * startMs and durationMs are derived from pixel offset and width over content length, times
     * the video duration.
     */
    public interface EditSeekBarCallback {
        void onPercentChanged(int flags, float percent);

        /**
         * 贴纸滑块状态改变
         *
         * @param onTime  当前播放位置是否在滑块内
         * @param current 当前滑块
         */
        void onStickerSelected(int flags, boolean onTime, @NonNull SliderBlock<StickerInfo> current, int startMs, int durationMs);

        /**
         * 音乐配音滑块状态改变
         *
         * @param onTime  当前播放位置是否在滑块内
         * @param current 当前滑块
         */
        void onDubbingSelected(int flags, boolean onTime, @Nullable SliderBlock<DubbingSlice> current, int startMs, int durationMs);
    }
}
