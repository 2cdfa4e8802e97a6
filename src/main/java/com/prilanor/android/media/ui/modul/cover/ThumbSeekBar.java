/*
 * Draws a strip of video thumbnails under a PickBlock overlay and sends touches to that block.
 * prepare must be called before the view is measured or drawn, because onMeasure, onDraw and
 * initConfigs dereference the loader, config and block it supplies. On measure, the thumbnail size
 * and interval are derived from the view size and the video's aspect ratio. A delayed flowShoot
 * then fills the shared thumbs vector through onThumbShoot, and each arrival triggers a redraw.
 */
package com.prilanor.android.media.ui.modul.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.PickBlock;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.tools.media.BitmapUtil;

import java.util.Vector;

public final class ThumbSeekBar extends SeekBarView implements VideoThumbLoader.ThumbCallback {

    private Logcat logcat = Logcat.forObject(this);

    private Paint paint = new Paint();
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Static, so getThumbWidth returns the last slot width drawn by any instance.
     */
    private static float thumbWidth; // 缩略图宽度

    private ThumbConfig thumbConfig;
    private VideoThumbLoader thumbContext; // 缩略图解析器

    private Vector<Bitmap> thumbs = new Vector<>(); // 缩略图资源
    private PickBlock block;

    /**
     * Measured height times the video's aspect ratio, the width of one thumbnail at full view
     * height.
     */
    private float itemWidth;


    public ThumbSeekBar(Context context) {
        this(context, null);
    }

    public ThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollMode(true);
        setFlingEnable(false);
        setOrigin(0);
    }

    public static float getThumbWidth() {
        return thumbWidth;
    }

    /**
     * 初始化配置信息
     */
    private void initConfigs() {
        itemWidth = getMeasuredHeight() * thumbContext.getMetaData().aspectRatio;
        // Interval is the duration divided by the number of slots across the view: height 100,
        // aspect 1.5 and width 600 give itemWidth 150 and 4 slots, so a 20000 ms video gets 5000
        // ms.
        thumbConfig.update((int) (thumbContext.getMetaData().durationMs / (getMeasuredWidth() * 1f / itemWidth)), (int) itemWidth, getMeasuredHeight(), 0);
        // 设置缩略图创建器的缩略图配置、开始流式拍摄
        thumbContext.setConfig(thumbConfig);
        setOffsetLimit(getMeasuredWidth());
        // Shooting starts only when the config is valid, no shoot is running, no thumbnails are
        // held and the loader is alive; later re-measures just update the config.
        if (thumbConfig.valid() && !thumbContext.isFlowShooting() && thumbs.isEmpty() && !thumbContext.isDestroyed()) {
            thumbs.ensureCapacity(thumbContext.getCount());
            // Starts after 1000 ms with this view as the callback, so thumbnails arrive through
            // onThumbShoot.
            postDelayed(() -> thumbContext.flowShoot(false, this),1000L);
        }
    }

    private void setThumbWidth(float thumbWidth) {
        ThumbSeekBar.thumbWidth = thumbWidth;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        int width = getMeasuredWidth();
        // Each of the loader's slots gets an equal share of the width: 600 px over 4 slots is 150
        // px.
        float w = width * 1.0f / thumbContext.getCount();
        setContentLength(Math.round(width));
        for (int i = 0; i < thumbContext.getCount(); i++) {
            // A slot whose thumbnail has not arrived yet uses a cached placeholder; any bitmap
            // that BitmapUtil reports as not alive is skipped.
            Bitmap thumb = (i < thumbs.size()) ? thumbs.get(i) : MediaCacheManager.getBitmap(getContext(), "null-placeholder");
            if (!BitmapUtil.allBitmapsAlive(thumb)) {
                continue;
            }
            srcRect.set(0, 0, thumb.getWidth(), thumb.getHeight());
            dstRect.set(0, 0, (int) w, thumbConfig.getHeight());
            // Slot i starts at i times w, shifted by the scroll offset and the origin.
            dstRect.offsetTo((int) (i * w + getOffset() + getOrigin()), 0);
            canvas.drawBitmap(thumb, srcRect, dstRect, paint);
        }
        // Tints the strip with black at about half alpha before the block is drawn, so the block
        // stays untinted.
        canvas.drawColor(0x80000000);

        setThumbWidth(w);
        // The block gets the origin, content length and slot width on each frame, so its geometry
        // follows the latest layout.
        block.updateConfig(getOrigin(), getContentLength(), -1f, getThumbWidth(), (int) itemWidth, itemWidth); // 传入内容长度和缩略图宽度
        block.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }
        // initConfigs runs only for measured heights from 1 to 499 px.
        if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0) {
            initConfigs();
        }
        block.setBarHeight(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap thumb, int index, int timestamp) {
        if (!thumbContext.isDestroyed()) {
            // Thumbnails are appended in arrival order, so slot i shows the i-th one delivered;
            // arrivals after the loader is destroyed are dropped.
            thumbs.add(thumb);
            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isInEditMode()) {
            return true;
        }
        // The block takes the touch when present; either way the event is reported as handled, so
        // the view keeps getting the gesture.
        if (block != null) {
            block.onTouchEvent(event);
        } else {
            super.onTouchEvent(event);
        }

        return true;
    }

    public void prepare(@NonNull VideoThumbLoader controller, @NonNull Vector<Bitmap> vector, @NonNull PickBlock block) {
        this.thumbContext = controller;
        this.thumbConfig = controller.getConfig();
        // The vector is shared with the caller, so its additions and clears show up directly in
        // this strip.
        this.thumbs = vector;
        this.block = block;
        paint.setFilterBitmap(true);
    }

}
