/*
 * A scrolling seek bar that draws a row of video thumbnails inside the band between its two
 * handles and draws a PickBlock selection over them. prepare must run first to hand over the
 * thumbnail loader, the shared bitmap vector and the block; setOrigin then supplies the durations
 * in ms and forces a re-measure. onMeasure sizes the thumbnail band and calls initConfigs, which
 * sizes the thumb config, sets the scroll limit, configures the block and starts the loader, whose
 * bitmaps come back through onThumbShoot. Each draw recomputes the content length from the config
 * and moves the block to the current origin.
 */
package com.prilanor.android.media.ui.modul.clip.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.media.BitmapUtil;

import java.util.Vector;

public final class ClipSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {
    private PickBlock block;
    private VideoThumbLoader thumbContext;
    private ThumbConfig thumbConfig;
    private Logcat logcat = Logcat.forObject(this);
    private Paint paint = new Paint();
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    /**
     * Index 0 holds the null placeholder added in initConfigs, so thumbnail i lives at index i +
     * 1; prepare swaps in the vector shared with ClipSeekBarContext.
     */
    private Vector<Bitmap> thumbs = new Vector<>();
    /**
     * Two thirds of the measured height, used by the thumb config and the block as the thumbnail
     * row height.
     */
    private int availableHeight;
    private int durationMin;
    private int durationLimit;
    /**
     * Playable span in ms, capped by the duration limit; with the limit it bounds the block and
     * the width of the thumbnail band.
     */
    private int availableDuration;
    /**
     * Band between the two handles; its right edge stops early when the available duration is
     * narrower than the room between the handles.
     */
    private RectF thumbClipRect = new RectF();
    /**
     * Saved block and scroll state; a d of 0 means no saved block end, so initConfigs uses the
     * full available duration instead.
     */
    private Store store = new Store();

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public PickBlock getBlock() {
        return block;
    }

    public int getDurationLimit() {
        return durationLimit;
    }

    /**
     * Runs from onMeasure once the bounds are known. The time factor is ms per pixel, so durations
     * are divided by it: with a factor of 50, a 60000 ms limit becomes an offset limit of 1200.
     */
    protected void initConfigs() {
        // The width passed excludes both handles, so thumbnails only fill the space between them.
        this.thumbConfig.updatePrecise((int) (getMeasuredWidth() - 2 * block.getHandWidth()), durationLimit, availableHeight, 0);
        float timeFactor = this.thumbConfig.getTimeFactor();
        setOffsetLimit((int) (durationLimit / timeFactor)); //底层初始化需要段时限制,根据时间设置偏移
        block.configure(store.a, getContentLength(), store.b, store.d == 0 ? availableDuration / timeFactor : store.d, (int) (durationMin / timeFactor), availableDuration / timeFactor);
        block.setMinSpan(-1, availableDuration, timeFactor);
        // Starts the thumbnail stream at most once per vector: after the placeholder below is
        // added the vector is no longer empty, and a running or destroyed loader is skipped as
        // well.
        if (thumbConfig.valid() && !thumbContext.isFlowShooting() && (thumbs.isEmpty() && !thumbContext.isDestroyed())) {
            thumbs.ensureCapacity(thumbContext.getCount() + 1);
            // Placeholder at index 0; thumbnails that arrive later are appended after it, which is
            // why onDraw reads index i + 1.
            thumbs.add(null);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Starts streaming 500 ms later on the UI thread; each bitmap is delivered to
                    // onThumbShoot.
                    thumbContext.flowShoot(true, ClipSeekBar.this);
                }
            }, 500);
            invalidate();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (!isInEditMode() && thumbConfig != null) {

                final float maxWidth = thumbConfig.getLength(), itemWidth = thumbConfig.getWidth();
                /**
                 * 决定内容总长度,若减少,block与窗口边界差距会减少,反之会增大
                 */
                setContentLength(Math.round(maxWidth));
                float timeFactor = thumbConfig.getTimeFactor();

                //当横向滑动时刷新视频publish位置及范围
                block.configure(getOrigin(), getContentLength(), -1, -1, (int) (durationMin / timeFactor), availableDuration / timeFactor);

                // Save and restore keep the clip and the shift limited to the thumbnails; the
                // block is drawn after the restore so handles outside the band stay visible.
                int id = canvas.save();
                canvas.clipRect(thumbClipRect);
                // Shifts x so that thumbnail 0 at x = 0 starts at the band's left edge.
                canvas.translate(thumbClipRect.left, 0);

                //绘制多个视频缩略图
                if (thumbContext != null) {
                    for (int i = 0; i < thumbContext.getCount(); i++) {

                        Bitmap bitmap;
                        // Slots not yet filled draw a cached placeholder bitmap instead.
                        if (i + 1 < thumbs.size()) {
                            bitmap = thumbs.get(i + 1);
                        } else bitmap = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
                        if (BitmapUtil.allBitmapsAlive(bitmap)) {
                            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            dstRect.set(0, 0, (int) itemWidth, thumbConfig.getHeight());
                            // Thumbnail x is index times item width plus offset plus origin: with
                            // item width 60, i = 2, offset -30 and origin 0 it starts at 90.
                            dstRect.offsetTo((int) (i * itemWidth + getOffset() + getOrigin()), 0);
                            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                        }
                    }
                }

                canvas.restoreToCount(id);
                block.draw(canvas);
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) return;
        // Only heights from 1 to 499 px set up the band; for example a height of 150 gives a
        // thumbnail row of 99.
        if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
            availableHeight = (int) (getMeasuredHeight() * .66f);
            if (block != null) {
                float handleWidth = block.getHandWidth();
                // Right edge is the handle width plus the smaller of the room between handles and
                // the available duration in px: width 1080, handle 40, 30000 ms at factor 50 gives
                // min(1000, 600) and right = 640.
                float right = handleWidth + Math.min(getMeasuredWidth() - 2 * handleWidth, (availableDuration / thumbConfig.getTimeFactor()));

                thumbClipRect.set(handleWidth, 0, right, getMeasuredHeight());
                block.setBounds(getMeasuredWidth(), getMeasuredHeight(), thumbClipRect.left, availableHeight);
                initConfigs();
            }
        }
    }

    @Override
    public void onThumbComplete() {
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap bitmap, int i, int psb) {
        if (!thumbContext.isDestroyed()) {
            thumbs.add(bitmap);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isInEditMode()) return true;
        if (block != null) {
            if (!isSeeking() && block.onTouch(event)) {
                lock();
            } else {
                unlock();
                super.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                block.setSuppressHint(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                block.setSuppressHint(false);
            }
        }
        return true;
    }

    /**
     * Must run before measuring and drawing, which use the config, the loader and the block.
     */
    void prepare(@NonNull VideoThumbLoader thumbContext, @NonNull Vector<Bitmap> thumbs, @NonNull PickBlock pickBlock) {
        this.thumbContext = thumbContext;
        this.thumbConfig = this.thumbContext.getConfig();
        this.thumbs = thumbs;
        this.block = pickBlock;
        paint.setFilterBitmap(true);
    }

    /**
     * Saved state: setStore uses a as the origin and b as the offset, and initConfigs uses d as
     * the block end in px.
     */
    public static class Store {
        float a = 0f;
        float b = 0f;
        float c = 0f;
        float d = 0f;
        float e;
    }

    /**
     * The block must already be set by prepare, because it is restored before the offset and
     * origin.
     */
    public void setStore(Store store) {
        this.store = store;
        block.restore(store);
        setOffset((int) store.b);
        setOrigin((int) store.a);
    }

    public ClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollMode(true);
        setFlingEnable(false);
        setOrigin(0);
    }

    /**
     * Copies another bar's scroll offset and returns its block, or null when no bar is given.
     */
    public PickBlock refresh(@Nullable ClipSeekBar seekBar) {
        if (seekBar == null) return null;
        seekBar.getOrigin();
        setOffset(seekBar.getOffset());
        return seekBar.getBlock();
    }

    /**
     * Takes the minimum, the limit and the available duration in ms, then re-measures at the
     * current size so onMeasure rebuilds the band and the configs.
     */
    void setOrigin(int durationmin, int durationlimit, int availableDuration) {
        this.durationMin = durationmin;
        this.durationLimit = durationlimit;
        this.availableDuration = availableDuration;
        measure(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }
}
