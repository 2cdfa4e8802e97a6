/*
 * Draws a horizontal track for picking a section of a music clip: two draggable cursors mark a
 * start and an end position, a line between them shows the chosen range, and a round indicator
 * shows playback progress. Until canBeTouch is set, by musicFileIsDownload or setCanBeTouch,
 * touches are ignored and the track shows a download line and a percentage instead. Pixel
 * positions run from margin to margin + width and map to time as (x - margin) / width * duration.
 * Drags report the new time and pixel position to an OnChangedListener, and the dragged cursor is
 * first pushed at least minGap pixels away from the other one.
 */
package com.garmemex.app.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

/**
 * 自定义CutBar
 */
public class MusicSeekBar extends View {

    /**
     * Pixel inset on each side, so the track runs from margin to margin + width.
     */
    private int margin = 30;
    /**
     * 末态开始时间
     */
    private int startset_time;
    /**
     * 末态结束时间
     */
    private int offset_time;

    private Bitmap bitmap_cursor;
    private Bitmap bitmap_cursor_blue;
    private Paint p_line, p_curso, p_line_temp, p_text, p_cache, p_progress, p_progress_thumb;
    // 末态开始和结束位置偏移
    private float offset, startset;
    // 状态信息：1 start 2 offset
    private int state;
    private boolean isOnpressed;
    // 歌曲长度评估。
    private float duration;


    /**
     * width is the track length, which is the measured width minus both margins. It stays 0 until
     * the first measure pass with a nonzero size.
     */
    private int width, height;
    //单位
    private float unit;
    //当前播放进度
    private int playprocess;
    /**
     * Pixel length of minGapDuration. For example, width 600 and duration 60000 give 600 * 3000 /
     * 60000 = 30 px.
     */
    private float minGap;
    /**
     * Measured in the same units as duration, because minGap divides one by the other.
     */
    private final long minGapDuration = 3 * 1000L;
    private OnChangedListener listener;

    //点击的定位球
    private int progresset;
    // 意外操作记忆
    private int lastSeekMod;
    // 当前缓存
    private float cacehProgresset;

    //当前缓存
    private float cacehProgress;
    private String caching;
    private boolean canBeTouch;

    private int IndicatorRadius = 6;
    private Paint indicatorPaint;
    /**
     * Reused on every draw so that onDraw allocates no new rect.
     */
    private RectF indicatorSrc = new RectF();

    private DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initpaint();
    }

    /**
     * Uses the pressed bitmap only while the end handle (state 2) is being dragged.
     */
    private Bitmap getOffset_cursor() {
        if (state == 2 && isOnpressed)
            return bitmap_cursor_blue;
        else
            return bitmap_cursor;
    }

    private Bitmap getStart_cursor() {
        if (state == 1 && isOnpressed)
            return bitmap_cursor_blue;
        else
            return bitmap_cursor;
    }

    private void initpaint() {

        // A 5dp length used as the step for placing the time and caching labels.
        unit = getResources().getDimensionPixelSize(R.dimen.base_font_5dp);
        // 用户选择好的值的颜色

        p_line = new Paint();
        p_line.setColor(getResources().getColor(R.color.app_main_color));
        p_line.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2));
        //拾取条
        bitmap_cursor = BitmapFactory.decodeResource(getResources(), R.drawable.ic_new_seekbar_pointers);
        bitmap_cursor_blue = BitmapFactory.decodeResource(getResources(), R.drawable.ic_new_seekbar_pointers);

        //总长度
        p_line_temp = new Paint();
        p_line_temp.setColor(getResources().getColor(R.color.gray_8b8c));
        p_line_temp.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2));

        //开始和结束一起
        p_text = new Paint();
        p_text.setColor(getResources().getColor(R.color.white));
        p_text.setTextSize(ScreenUtils.dpToPx(getContext(), 12));

        p_progress = new Paint();
        p_progress.setColor(getResources().getColor(R.color.blue));
        p_progress.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2));

        p_progress_thumb = new Paint();
        p_progress_thumb.setColor(getResources().getColor(R.color.app_main_color));
        p_cache = new Paint();
        p_cache.setColor(getResources().getColor(R.color.app_main_color));

        p_cache.setTextSize(ScreenUtils.dpToPx(getContext(), 12));
        caching = getResources().getString(R.string.downloading);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(getResources().getColor(R.color.white));

        IndicatorRadius = ScreenUtils.dpToPx(getContext(), 3);
    }

    /**
     * Pushes x past startset + minGap before clamping it to the track. With startset 100, minGap
     * 30 and x 110, x becomes 130, and with margin 30 and width 600 it stays inside [30, 630], so
     * offset is 130.
     */
    private void setOffset(float x) {
        if (x <= startset + minGap) {
            x = startset + minGap;
        }

        if (x < margin) {
            offset = margin;
        } else if (x > width + margin) {
            offset = width + margin;
        } else {
            offset = x;
        }
        update_offset();
    }

    private void setOnscrollstate(boolean isscorestate) {
        isOnpressed = isscorestate;
        if (listener != null) {
            listener.onScrollStateChanged(isOnpressed);
        }
    }

    /**
     * Mirrors setOffset: x is held at least minGap before offset, then clamped to [margin, margin
     * + width].
     */
    private void setStartset(float x) {

        if (x >= offset - minGap) {
            x = offset - minGap;
        }

        if (x < margin) {
            startset = margin;
        } else if (x > margin + width) {
            startset = margin + width;
        } else {
            startset = x;
        }
        update_startset();
    }

    /**
     * offset_time is assigned inside the listener call, so without a listener the end label does
     * not change. For example, offset 330, margin 30, width 600 and duration 60000 give 300 / 600
     * * 60000 = 30000.
     */
    private void update_offset() {
        if (listener != null) {
            this.listener.onOffsetChanged(offset_time = (int) ((offset - margin) / width * duration), offset);
        }
    }

    private void update_startset() {
        if (listener != null) {
            this.listener.onStartChanged(startset_time = (int) ((startset - margin) / width * duration), startset);
        }
    }

    public float getDuration() {
        return duration;
    }

    /**
     * Enables dragging, and a duration of zero or less keeps the earlier duration.
     */
    public void musicFileIsDownload(float duration) {
        canBeTouch = true;
        if (duration > 0) {
            setDuration(duration);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The draw filter turns on antialiasing and bitmap filtering for everything drawn below.
        canvas.setDrawFilter(filter);

        canvas.drawLine(margin, height / 2, margin + width, height / 2, p_line_temp);
        // In caching mode the track shows download progress up to cacehProgresset instead of the
        // selected range.
        if (!canBeTouch) {
            //未加载完成  缓存中
            canvas.drawLine(margin, height / 2, cacehProgresset, height / 2, p_line);
            //中心位置绘制缓存进度
            canvas.drawText(caching + cacehProgress + "%", width / 2 - margin * 2, height / 2 + unit * 4, p_cache);
        } else {
            canvas.drawLine(startset, height / 2, offset, height / 2, p_line);
        }

        // Each cursor bitmap is centered on its x position and its bottom edge sits on the track
        // line. Both are placed using the size of bitmap_cursor.
        canvas.drawBitmap(getOffset_cursor(), offset - bitmap_cursor.getWidth() / 2,
            height / 2 - bitmap_cursor.getHeight(), null);
        canvas.drawBitmap(getStart_cursor(), startset - bitmap_cursor.getWidth() / 2,
            height / 2 - bitmap_cursor.getHeight(), null);

        //开始时间
        canvas.drawText(MusicInfoEntity.getMusicTimeString(startset_time), margin, height / 2 + unit * 4, p_text);
        //结束时间
        canvas.drawText(MusicInfoEntity.getMusicTimeString(offset_time), margin + width - 6 * unit, height / 2 + unit * 4, p_text);

        // The indicator is a 2r by 2r square with corner radius 2r, centered on progresset on the
        // track line.
        int X = progresset;
        int l = IndicatorRadius;
        int t = height / 2 - IndicatorRadius;
        int b = height / 2 + IndicatorRadius;
        indicatorSrc.set(X - l, t, X + l, b);
        canvas.drawRoundRect(indicatorSrc, 2 * l, 2 * l, indicatorPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The setup runs only once, the first time both sizes are nonzero, so later size changes
        // do not move the cursors or recompute minGap. With margin 30 and a measured width of 660,
        // width becomes 600 and offset becomes 630.
        if (width == 0 && getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            width = getMeasuredWidth() - margin * 2;
            height = getMeasuredHeight();
            offset = width + margin;
            startset = margin;
            progresset = margin;
            // The end cursor starts at the track end, so its time is the whole duration.
            offset_time = (int) (duration);
            cacehProgresset = margin;
            isOnpressed=false;
            if (duration > 0)
                minGap = width * ((float) minGapDuration / duration);
            else {
                minGap = 0;
            }
            invalidate();
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means this view gets no later events of the gesture.
        if (!canBeTouch) {
            return false;
        }
        switch (event.getAction()) {
            // 在控件上touch时
            case MotionEvent.ACTION_DOWN:
                // A touch within 40 px of a cursor grabs it. After the end handle was last
                // released the end cursor is tested first, otherwise the start cursor is, which
                // decides the winner when the two cursors overlap.
                if (lastSeekMod == 2) {
                    if (Math.abs(event.getX() - offset) < 40) {
                        setOffset(event.getX());
                        setOnscrollstate(true);
                        state = 2;
                        // Stops a scrolling parent from taking over the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(event.getX() - startset) < 40) {
                        setStartset(event.getX());
                        setOnscrollstate(true);
                        state = 1;
                        getParent().requestDisallowInterceptTouchEvent(true);

                    } else {
                        state = 0;
                    }
                } else {
                    if (Math.abs(event.getX() - startset) < 40) {
                        setStartset(event.getX());
                        setOnscrollstate(true);
                        state = 1;
                        getParent().requestDisallowInterceptTouchEvent(true);

                    } else if (Math.abs(event.getX() - offset) < 40) {
                        setOffset(event.getX());
                        setOnscrollstate(true);
                        state = 2;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        state = 0;
                    }
                }

                invalidate();
                break;

            // 在控件上move时
            case MotionEvent.ACTION_MOVE:

                if (state == 1) {
                    setStartset(event.getX());
                    setOnscrollstate(true);

                } else if (state == 2) {
                    setOffset(event.getX());
                    setOnscrollstate(true);

                } else {
                    // A move that began away from both cursors changes nothing.
                    state = 0;
                }
                invalidate();
                break;

            // 在控件上up或cancel时
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // lastSeekMod remembers the handle just released for the tie-break on the next
                // press, and the listener is told which handle it was (1 start, 2 end).
                if (state != 0) {
                    lastSeekMod = state;
                    if (null != listener) {

                        listener.onTouchReleased(state);
                    }
                }
                // onScrollStateChanged(false) fires on every up or cancel, even when no handle was
                // grabbed.
                setOnscrollstate(false);
                state = 0;
                invalidate();
                break;
        }

        return true;
    }

    /**
     * @Description:重置状态
     */
    public void reset() {
        // Puts the view back into caching mode with the cursors at both ends. It does not redraw
        // until something invalidates the view.
        offset = margin + width;
        startset = margin;
        progresset = margin;
        state = 0;
        startset_time = 0;
        playprocess = 0;
        offset_time = (int) duration;
        cacehProgress = 0;
        cacehProgresset = margin;
        canBeTouch = false;
        isOnpressed = false;
        if (duration > 0)
            minGap = width * ((float) minGapDuration / duration);
        else {
            minGap = 0;
        }
    }

    /**
     * process is a percentage. For example, 50 with width 600 and margin 30 puts the cache line
     * end at 330. The view is not invalidated here.
     */
    public void setCacheProgress(float process) {
        this.cacehProgress = process;
        cacehProgresset = (int) (process * width / 100 + margin);
    }

    public void setCanBeTouch(boolean canBeTouch) {
        this.canBeTouch = canBeTouch;
    }

    /**
     * Values of zero or less are ignored. The end time is recomputed from the current end cursor
     * pixel, so the cursor stays where it is while its time changes.
     */
    public void setDuration(float duration) {
        if (duration > 0) {
            this.duration = duration;

            if (duration > 0)
                minGap = width * ((float) minGapDuration / duration);
            else {
                minGap = 0;
            }

            offset_time = (int) (((offset - margin) / width) * duration);
        }
    }

    public void setListener(OnChangedListener listener) {
        this.listener = listener;
    }


    /**
     * @param fstart  开始位置，为0时取起点
     * @param foffset 结束位置，为0时取终点
     */
    public void setTime(int startset_time, int offset_time, float fstart, float foffset) {
        // Times and pixel positions are stored separately, with no clamping and no listener call.
        this.startset_time = startset_time;
        this.offset_time = offset_time;

        this.startset = fstart == 0 ? margin : fstart;
        this.offset = foffset == 0 ? width + margin : foffset;

        invalidate();
    }

    /**
     * process is a fraction of the duration and is clamped only at the track end. For example,
     * 0.25 with width 600 and margin 30 gives 180. postInvalidate lets this be called off the UI
     * thread.
     */
    public void update_playprocesss(float process) {
        this.playprocess = (int) (duration * process);
        progresset = (int) (process * width + margin);
        if (progresset > margin + width) {
            progresset = margin + width;
        }
        postInvalidate();
    }

    public void update_playprocesssBytime(float process) {
        // Turns a position in duration units into a fraction, for example 15000 / 60000 = 0.25.
        update_playprocesss(process / duration);
    }

    /**
     * The time values are in duration units, the positions are view x pixels, and the handle is 1
     * for start and 2 for end.
     */
    public interface OnChangedListener {

        void onOffsetChanged(int time, float position);

        void onStartChanged(int time, float position);

        void onTouchReleased(int handle);

        /**
         * 进度条操作开始或结束
         *
         * @param started true 操作开始；false 操作结束
         */
        void onScrollStateChanged(boolean started);
    }

}
