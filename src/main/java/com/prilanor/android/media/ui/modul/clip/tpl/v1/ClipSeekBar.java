/*
 * Renders a horizontal strip of video thumbnails with a PickBlock drawn over it, and sends touches
 * either to the block or to the inherited scrolling. prepare must run first, since measuring,
 * drawing and touch handling read the loader, config, shared thumbnail list and block it supplies.
 * A measure with a usable height converts durations to pixels through the thumb config's time
 * factor and, once, starts the thumbnail loader, whose callbacks append bitmaps and trigger
 * redraws. setOriginPercent supplies the duration limit and available duration these conversions
 * use.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.ScreenUtils;

import java.util.Vector;

/**
 * 是由缩略区视频的滚动条嗯
 * 包括缩略图的背景、进度缩略条、进度块View.
 *
 */
public final class ClipSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {

    private Logcat logcat = Logcat.forObject(this);

    private ThumbConfig thumbConfig;

    private VideoThumbLoader thumbContext;

    private PickBlock block;

    private Paint paint = new Paint();

    private Rect srcRect = new Rect();

    private Rect dstRect = new Rect();

    private Vector<Bitmap> thumbs = new Vector<>();

    private int durationLimit; // max limit

    private int availableDuration; // available

    private final Path clipPath = new Path();

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public ClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScrollMode(true);
        setFlingEnable(false);
    }

    private void initConfigs() {
        setOrigin(0);
        // The first argument divides the duration limit by the view's width-to-height ratio, e.g.
        // 15000 in a 1000×100 view gives 1500; the height is passed twice.
        thumbConfig.update((int) (durationLimit / (getMeasuredWidth() * 1f / getMeasuredHeight())), getMeasuredHeight(), getMeasuredHeight(), 0);
        thumbContext.setConfig(thumbConfig);
        // Dividing a duration by this factor gives a length in pixels;
        // ClipSeekBarContext.getCurrentTime multiplies pixels by it to get time back.
        float factor = thumbConfig.getTimeFactor();

        setOffsetLimit((int) (durationLimit / factor));
        // set max and preview length
        block.updateConfig(getOrigin(), getContentLength(), -1, availableDuration / factor,
                (int) (3000.0F / factor), availableDuration / factor);

        // Loading starts at most once: after the placeholder is added the list is no longer empty,
        // so later measures skip this block.
        if (thumbConfig.valid() && !thumbContext.isFlowShooting() && thumbs.isEmpty() && !thumbContext.isDestroyed()) {
            thumbs.ensureCapacity(thumbContext.getCount() + 1);
            // index 0 is a placeholder, shot thumbs start at index 1
            thumbs.add(null);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    thumbContext.flowShoot(true, ClipSeekBar.this);
                }
            }, 500);

            invalidate();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || thumbContext == null)
            return;

        float drawLength = thumbConfig.getWidth() * thumbContext.getCount();
        float width = thumbConfig.getWidth();
        float factory = thumbConfig.getTimeFactor();
        // When the limit exceeds the video's length, the strip shrinks to the available duration
        // in pixels and each tile narrows to fit; e.g. available 10000 ms, factor 10 and 10 thumbs
        // give a 1000 px strip of 100 px tiles.
        if (durationLimit > thumbContext.getMetaData().durationMs) {
            drawLength = availableDuration / thumbConfig.getTimeFactor();
            width = drawLength / thumbContext.getCount();
        }

        setContentLength(Math.round(drawLength));
        // reset max and preview length
        block.updateConfig(getOrigin(), getContentLength(), -1f, -1f, (int) (3000.0F / factory), availableDuration / factory);

        // Clips to the rounded-corner path built in onMeasure.
        canvas.clipPath(clipPath);
        // draw surface image
        for (int i = 0; i < thumbContext.getCount(); i++) {
            // Slot i shows list entry i+1, skipping the null at index 0; slots whose bitmap has
            // not arrived use a cached placeholder.
            Bitmap bitmap = (i + 1) < thumbs.size() ? thumbs.get(i + 1) : MediaCacheManager.getBitmap(getContext(),"null-placeholder");
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, (int) width, thumbConfig.getHeight());
            dstRect.offsetTo((int) (i * width + getOffset() + getOrigin()), 0);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }

        // draw drag cursor tool
        block.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode())
            return;

        // Configuration runs only for a positive height below 500 px.
        if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
            initConfigs();
        }

        block.setHeight(getMeasuredWidth(), getMeasuredHeight());

        clipPath.reset();
        int corner = ScreenUtils.dpToPx(getContext(), 2);
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), corner, corner, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap bitmap, int index, int count) {
        // Bitmaps are appended in arrival order; index and count are not used. Nothing is added
        // once the loader is destroyed, so late callbacks after release leave the cleared list
        // empty.
        if (!thumbContext.isDestroyed()) {
            thumbs.add(bitmap);
            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isInEditMode())
            return true;

        if (block != null) {
            // While not seeking, the block sees the event first; if it consumes it the bar's
            // scrolling is locked, otherwise scrolling is unlocked and SeekBarView handles the
            // event. The event is always reported handled.
            if (!isSeeking() && block.onTouchEvent(event)) {
                lock();
            } else {
                unlock();
                super.onTouchEvent(event);
            }
        }
        return true;
    }


    /**
     * Initializes the seek bar state.
     *
     * @param thumbContext thumb synthesis task manager
     * @param thumbs target bitmap array
     * @param block time column
     */
    void prepare(@NonNull VideoThumbLoader thumbContext, @NonNull Vector<Bitmap> thumbs, @NonNull PickBlock block) {
        this.thumbContext = thumbContext;
        this.thumbConfig = thumbContext.getConfig();
        // The list is shared with the caller, so clearing it there clears it here.
        this.thumbs = thumbs;
        this.block = block;
        paint.setColor(0xFFFF0000);
        paint.setFilterBitmap(true);
    }


    /**
     * Sets the duration limit and the available duration.
     * @param max duration limit
     * @param available available duration
     */
    void setOriginPercent(int max, int available) {
        this.durationLimit = max;
        this.availableDuration = available;
        // Only onDraw runs from this invalidate; initConfigs picks up the new values on the next
        // measure.
        invalidate();
    }
}
