/*
 * Draws a recording progress bar. It shows a row of thin tick marks, recorded slices as colored
 * segments scaled so that maxDuration spans the full width, gap markers after stopped slices, and
 * a blinking cursor while locked. All drawing happens in a band one third of the measured height
 * tall, shifted down by that height. onDraw invalidates itself, so the view redraws every frame
 * and picks up list changes and the blink without outside calls.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.ui.custom.PanelView;

import selnelio.medialib.R;

import java.util.ArrayList;

public final class RecorderProgressBar extends PanelView {
    
    /**
     * Colors loaded in the constructor, in order: cursor, limit, recorded slice, enabled slice,
     * and gap marker.
     */
    private int cursor, limit, slice, sliceDel, gap;
    
    private Paint paint = new Paint();
    
    private static final int GAP_WIDTH = 3;
    
    private static final int LIMIT_WIDTH = 3;
    
    /**
     * In ms. It sets the x of limitDst, and while the total recorded time is at most this value,
     * the tick nearest the limit line is drawn red.
     */
    private static final int MIN_DURATION = 3000;
    
    private static final int CURSOR_WIDTH = 3;
    
    /**
     * With the 500 check in onDraw, the cursor shows for the first 500 ms of each 1000 ms period.
     */
    private static final int CURSOR_INTERVAL = 1000;
    
    private RectF limitDst = new RectF();
    
    private RectF gapDst = new RectF();
    
    private RectF cursorDst = new RectF();
    
    private RectF sliceDst = new RectF();
    
    /**
     * Starts true, so the cursor blinks until unlock() is called.
     */
    private boolean locked = true;
    
    private float percent;
    
    private int width, height;
    
    /**
     * In ms. This duration maps to the full bar width.
     */
    private int maxDuration = 15000;
    
    private ArrayList<MediaSlice> mediaSlices = new ArrayList<>();
    
    private int background = 0x66000000;
    
    public RecorderProgressBar(Context context) {
        this(context, null);
    }
    
    public RecorderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.width = 0;
        this.height = 0;
        cursor = context.getResources().getColor(R.color.white);
        limit = context.getResources().getColor(R.color.gray_7f7f);
        slice = context.getResources().getColor(R.color.blue_b4eb);
        sliceDel = context.getResources().getColor(R.color.blue_b4eb_82);
        gap = context.getResources().getColor(R.color.media_major_minor);
    }
    
    /**
     * Sums the elapsed time of every slice. An empty list gives 0.
     */
    private int getTotalDuration() {
        int duration = 0;
        for (MediaSlice slice : mediaSlices) {
            duration += slice.getElapsedMs();
        }
        return duration;
    }
    
    public void lock() {
        locked = true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because height is one third of the measured height, this moves drawing into the middle
        // third.
        canvas.translate(0, height);
        // 绘制最长可拍摄召回网格线
        sliceDst.set(0, 0, 3, height);
        int line = (int) limitDst.centerX();
        int range = 15;
        int index = line / range;
        float step = range - line % range / (range * 1.0f);
        int mark = (int) ((index + 1) * step);
        for (float x = 0F; x <= width; x += step) {
            sliceDst.offsetTo(x, 0);
            // With the example values, the tick at x ≈ 204.4 is within 1 px of mark 204, so it
            // turns red while the total is 3000 ms or less.
            if (Math.abs(x - mark) < 1 && getTotalDuration() <= MIN_DURATION) {
                paint.setColor(0xFFFF0000);
                paint.setAlpha(255);
                // A negative inset grows the rect by 4 px above and below, and the following inset
                // restores it for the next tick.
                sliceDst.inset(0, -4.0F);
                canvas.drawRect(sliceDst, paint);
                sliceDst.inset(0, 4.0F);
            } else {
                paint.setColor(Color.WHITE);
                paint.setAlpha(76);
                canvas.drawRect(sliceDst, paint);
            }
        }
        // 绘制已拍摄视频段落
        long spacing = 0;
        // Emptying the rect puts the cursor at x 0 when there are no slices.
        sliceDst.setEmpty();
        paint.setAlpha(255);
        
        for (int i = 0; i < mediaSlices.size(); i++) {
            MediaSlice slice = mediaSlices.get(i);
            // Example: a 3000 ms slice with max 15000 at width 1000 is 200 px wide.
            double right = (slice.getElapsedMs() * 1.0F / maxDuration) * width;
            sliceDst.set(0, 0, (float) right, height);
            paint.setColor(slice.enabled ? sliceDel : this.slice);
            // Every slice after the first starts at the right edge of the most recently drawn gap
            // marker.
            sliceDst.offsetTo(i == 0 ? 0 : gapDst.right, 0);
            canvas.drawRect(sliceDst, paint);
            paint.setColor(gap);
            if (slice.isStopped()) {
                // Only stopped slices advance spacing. Example: stopped slices of 3000 and 1500 ms
                // at width 1000 place gaps at x 200 and 300.
                spacing += slice.getElapsedMs();
                gapDst.offsetTo(spacing * 1.0F / maxDuration * width, 0);
                canvas.drawRect(gapDst, paint);
            }
        }
        // 绘制游标
        if (locked && 500 > System.currentTimeMillis() % CURSOR_INTERVAL) {
            // The cursor sits at the right end of the last slice drawn.
            cursorDst.offsetTo(sliceDst.right, 0);
            paint.setColor(cursor);
            canvas.drawRect(cursorDst, paint);
        }
        // Undoes the earlier translate, so the canvas returns to its original offset.
        canvas.translate(0, -height);
        // Invalidating from onDraw schedules the next frame, which keeps the bar redrawing
        // continuously.
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a third of the measured height is used for bar height, and it also serves as the
        // translate offset in onDraw.
        height = getMeasuredHeight() / 3;
        width = getMeasuredWidth();
        // 可拍最短时间网格线
        limitDst.set(MIN_DURATION * 1.0F / maxDuration * width, 0f, MIN_DURATION * 1.0F / maxDuration * width + LIMIT_WIDTH, height);
        cursorDst.set(0, 0, CURSOR_WIDTH, height);
        gapDst.set(0, 0, GAP_WIDTH, height);
    }
    
    public void prepare(ArrayList<MediaSlice> mediaSlices) {
        // Keeps the caller's list without copying it. Later changes to that list show up on the
        // next frame.
        this.mediaSlices = mediaSlices;
    }
    
    public void unlock() {
        locked = false;
    }
    
    public void updateMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        // Before the first measure width is 0, so the rect starts at x 0 until onMeasure
        // recomputes it.
        limitDst.set(MIN_DURATION * 1.0F / maxDuration * width, 0f, MIN_DURATION * 1.0F / maxDuration * width + 20.0F, height);
    }
}
