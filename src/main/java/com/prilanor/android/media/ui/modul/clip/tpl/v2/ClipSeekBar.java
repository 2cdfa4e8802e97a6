/*
 * Draws a scrolling strip of video thumbnails and, outside preview mode, a PickBlock selection
 * overlay on top of it. prepare must run first, because measuring, drawing and touch handling all
 * read the loader, config, shared bitmap vector and block it stores. Measuring sizes the thumbnail
 * config and starts one delayed flowShoot, whose onThumbShoot callbacks append bitmaps and
 * invalidate. setOriginPercent turns on preview mode when the duration limit exceeds the available
 * duration. In that mode the first thumbnails are tiled across the width and touches are ignored;
 * otherwise one cell is drawn per loaded frame and touches go to the block.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.selnelio.tools.media.BitmapUtil;

import java.util.Vector;

public final class ClipSeekBar extends SeekBarView implements
        VideoThumbLoader.ThumbCallback {
    
    private Logcat logcat = Logcat.forObject(this);

    private int remaining = 0;
    private int durationLimit;
    private int availableDuration;
    private boolean isOnlyPreview;

    private PickBlock block;
    private Rect srcRect, dstRect;
    /**
     * Same instance as the owner passed to prepare; slot 0 holds the null sentinel added in
     * initConfigs, and real thumbnails follow from index 1 in arrival order.
     */
    private Vector<Bitmap> thumbs;
    private Vector<Bitmap> thumbsList;
    private Paint paint = new Paint();
    private ThumbConfig thumbConfig;
    private VideoThumbLoader thumbContext;

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public ClipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        srcRect = new Rect();
        dstRect = new Rect();
        thumbs = new Vector<>();
        thumbsList = new Vector<>();
        setScrollMode(true);
        setFlingEnable(false);
    }

    /**
     * Extends the list only when it holds exactly getCount() thumbnails. If that count is more
     * than half the slots it appends one copy, otherwise round(imgCount / count) - 1 copies: 10
     * slots and 4 thumbnails give round(2.5) = 3, so 8 are appended for 12 entries. After that the
     * size no longer equals the count, so later draws add nothing.
     */
    private void doAddThumbsList(int imgCount) {
        if(thumbsList.size() == thumbContext.getCount()) {
            if(thumbContext.getCount() > imgCount / 2) {
                for (int i = 0; i < thumbContext.getCount(); i++) {
                    thumbsList.add(thumbsList.get(i));
                }
            } else {
                int num = Math.round((float) imgCount / thumbContext.getCount());
                for(int i = 0; i < num - 1; i++) {
                    for (int j = 0; j < thumbContext.getCount(); j++) {
                        thumbsList.add(thumbsList.get(j));
                    }
                }
            }
        }
    }

    private final Path clipPath = new Path();

    private void drawThumbs(int imgCount, float thumbW, Canvas canvas) {

        for (int i = 0; i < imgCount; i++) {
            Bitmap thumb = null;
            if(!isOnlyPreview) {
                // Offset by one to step over the null sentinel in slot 0, so cell 0 shows the
                // first real thumbnail.
                if ((i + 1) < thumbs.size())
                    thumb = thumbs.get(i + 1);
                else {
                    thumb = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
                }
            } else {
                if (i < thumbsList.size()) {
                    // The size check only decides whether a cell gets a real image; the modulo
                    // then cycles the first getCount() entries, so cell 5 with 4 thumbnails shows
                    // entry 1.
                    thumb = thumbsList.get(i % thumbContext.getCount());
                } else {
                    thumb = MediaCacheManager.getBitmap(getContext(), "null-placeholder");
                }
            }
            if (BitmapUtil.allBitmapsAlive(thumb)) {
                srcRect.set(0, 0, thumb.getWidth(), thumb.getHeight());
                dstRect.set(0, 0, (int) thumbW, thumbConfig.getHeight());
                dstRect.offsetTo((int) (i * thumbW + getOffset() + getOrigin()), 0);
                canvas.drawBitmap(thumb, srcRect, dstRect, paint);
            }
        }
    }

    /**
     * Must run before the first measure, draw or touch, since those dereference the loader, config
     * and block stored here.
     */
    void prepare(@NonNull VideoThumbLoader manager, @NonNull Vector<Bitmap> bitmaps, @NonNull PickBlock block) {
        thumbContext = manager;
        thumbConfig = manager.getConfig();
        thumbs = bitmaps;
        this.block = block;

        paint.setColor(Color.RED);
        paint.setFilterBitmap(true);
    }

    void setOriginPercent(int limit, int duration){
        this.durationLimit=limit;
        this.availableDuration=duration;

        if(limit>duration){
            isOnlyPreview=true;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode())
            return;
        if (getMeasuredHeight() < 500 && getMeasuredHeight() > 0)
            initConfigs();
        if(!isOnlyPreview)
            if (null != block)
                block.setViewHeight(getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        final int radius = ScreenUtils.dpToPx(getContext(), 4);
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), radius, radius, Path.Direction.CW);
        clipPath.close();
    }

    private void initConfigs() {
        if (null == thumbConfig) return;
        setOrigin(0);
        // The first value is durationLimit divided by the view's aspect ratio: a 60000 ms limit in
        // a 1000x100 px view gives 60000 / 10 = 6000. The measured height is passed as both the
        // second and third values.
        thumbConfig.update((int) (durationLimit / (getMeasuredWidth()*1.0f / getMeasuredHeight())), getMeasuredHeight(), getMeasuredHeight(), 0);
        thumbContext.setConfig(thumbConfig);
        float timeFactor = thumbConfig.getTimeFactor();

        setOffsetLimit((int) (durationLimit / timeFactor));

        if(!isOnlyPreview)
            block.updateLayout(getOrigin(), getContentLength(), -1f, availableDuration / timeFactor,(int)(3000/timeFactor),availableDuration / timeFactor);

        // Starts loading at most once: the null sentinel added next makes the vector non-empty, so
        // any later measure pass skips this block even before a thumbnail arrives.
        if (thumbConfig.valid() && !thumbContext.isFlowShooting() && thumbs.isEmpty() && !thumbContext.isDestroyed()) {
            thumbs.ensureCapacity(thumbContext.getCount() + 1);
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
    public void onThumbShoot(@NonNull Bitmap thumb, int shootStampMs, int totalTimeMs) {
        if (!thumbContext.isDestroyed()) {
            thumbs.add(thumb);

            if(isOnlyPreview){
                if(thumbs.size() <= thumbContext.getCount() + 1){
                    thumbsList.add(thumb);
                }
            }

            invalidate();
        }
    }

    @Override
    public void onThumbComplete() {
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode())
            return;

        if (null != thumbContext) {
            float thumbW = thumbContext.getCount() * thumbConfig.getWidth();
            float itemW = thumbConfig.getWidth();
            float timeFactor = thumbConfig.getTimeFactor();
            // In preview mode the cell count covers the view width, e.g. 1000 px with 120 px cells
            // gives ceil(8.33) = 9.
            int imgCount = (int) Math.ceil(getMeasuredWidth() / ((float) thumbConfig.getWidth()));
            setContentLength(Math.round(thumbW));

            if(!isOnlyPreview) {
                // In edit mode each loaded frame gets exactly one cell, and the block is re-laid
                // out on every draw from the current origin and content length.
                imgCount = thumbContext.getCount();
                block.updateLayout(getOrigin(), getContentLength(), -1f, -1f,
                        (int)(3000/timeFactor),availableDuration / timeFactor);
            }

            canvas.clipPath(clipPath);

            if(isOnlyPreview){
                doAddThumbsList(imgCount);
            }

            drawThumbs(imgCount, itemW, canvas);

            if(!isOnlyPreview)
                block.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isInEditMode())
            return true;

        if(!isOnlyPreview){
            if (null != block) {
                // While the bar is not seeking, the block gets first claim on the touch and locks
                // scrolling if it takes it; otherwise scrolling is unlocked and the base seek bar
                // handles the event. Returning true in every path keeps the gesture here, so
                // preview mode swallows touches.
                if(!isSeeking() && block.handleTouch(event)){
                    lock();
                } else {
                    unlock();
                    super.onTouchEvent(event);
                }
            }
        }

        return true;
    }
}
