/*
 * Tracks a selection range on a horizontal track and turns touch events into edits of it. The
 * range is an offset `position` from the track start plus a `length` kept between minLength and
 * maxLength. In onTouchEvent, a DOWN picks a mode with detectTouchMode, and the first MOVE that
 * changes x activates it. Each event then runs updateCoordinates, which moves the left edge
 * (LEFT), the right edge (RIGHT) or the whole range (RUN) by the finger delta. Every change goes
 * to SliderBlockListener with position, length and a ratio against trackWidth, which stays 0 until
 * setLimits sets it.
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;

/**
 * @description 滑块块，控制块消息的事件分发
 */

public abstract class SliderBlock<DATA> {

    /**
     * 滑块的宽度/高度
     */
    protected float blockWidth;
    /**
     * Both come from the handle bitmap's size in loadHandleBitmap; blockWidth also widens the hit
     * zones in detectTouchMode and extends the track end used by updateTouchState.
     */
    protected float blockHeight;

    /**
     * 轨道的起点坐标
     */
    protected float trackStart;

    /**
     * 轨道的宽度
     */
    protected float trackWidth;

    /**
     * 距离前一个块的偏移量
     */
    protected float trackOffset;

    /**
     * 当前滑块的起始位置坐标，与start间存在偏差范围
     */
    protected float position;
    /**
     * When true, dragging an edge past maxLength shifts the whole range with the finger instead of
     * stopping the edge; only the LEFT and RIGHT drag cases read it, not moveBy or adjustLength.
     */
    protected boolean pushEnabled;

    /**
     * 块选取框的长度
     */
    protected float length = 200;
    /**
     * Both bounds default to 150, below the default length of 200. Until setLimits changes them,
     * an edge drag with a small delta snaps length to 150 through the maxLength branch.
     */
    protected float minLength = 150;
    protected float maxLength = 150;

    /**
     * Active mode: IDLE, RUN, LEFT or RIGHT. It stays IDLE through a DOWN, takes defaultTouchMode
     * on the first MOVE that changes x, and returns to IDLE on UP or CANCEL.
     */
    protected int touchMode = 0;
    /**
     * Mode chosen by detectTouchMode on DOWN and held until the drag starts; notifyListener also
     * reports it.
     */
    protected int defaultTouchMode = LEFT;
    /**
     * Action code handed to the listener; set just before each callback and put back to
     * ACTION_IDLE after UP.
     */
    private int lastAction = ACTION_IDLE;

    /**
     * When false, shrinking below minLength pins the moving edge instead of shifting the range.
     */
    private boolean pushBothSides = false;
    /**
     * x of the gesture's DOWN; 0 means no gesture is in progress, which onTouchEvent uses to clear
     * touchOffset.
     */
    private float downX;
    /**
     * Base x for the next delta, normally the previous event's x; 0 marks it unset.
     */
    private float touchOffset;

    /**
     * Index 0 disables the left handle, 1 the middle (RUN) drag, 2 the right handle, as filled by
     * setFlags and read by detectTouchMode.
     */
    protected final boolean[] flags = new boolean[3];
    /**
     * Set from canDrag in setPositionAndLength; while false onTouchEvent ignores every event.
     */
    protected boolean enabled;

    /**
     * LEFT and RIGHT drag one edge, RUN drags the whole range.
     */
    protected static final int IDLE = 0;
    protected static final int RUN = 1;
    protected static final int LEFT = 2;
    protected static final int RIGHT = 4;

    /**
     * 动作
     */
    public static final int ACTION_IDLE = 1;
    /**
     * Action codes are distinct powers of two; ACTION_CODE marks reports not caused by a drag,
     * from setPositionAndLength and notifyStateChanged.
     */
    public static final int ACTION_DOWN = 2;
    public static final int ACTION_MOVE = 4;
    public static final int ACTION_UP = 8;
    public static final int ACTION_CODE = 16;

    /**
     * Right edge over trackWidth in RIGHT mode, otherwise left edge; e.g. position 250, length
     * 300, trackWidth 1000 gives 0.55 for RIGHT and 0.25 otherwise.
     */
    private float positionRatio;
    /**
     * True when the last event fell outside the band updateTouchState allows for the current mode;
     * onTouchEvent then clears touchOffset instead of storing the x.
     */
    private boolean touchInside;

    protected Context context;
    private SliderBlockListener listener;

    private final Logcat logger = Logcat.forObject(this);

    SliderBlock(@NonNull Context context,
                @NonNull String TAG,
                @NonNull SliderBlockListener listener) {
        // Keeps the application context, used later to read the handle resource.
        this.context = context.getApplicationContext();
        this.listener = listener;

        // Runs first so blockWidth and blockHeight are set before bounds is sized below.
        loadHandleBitmap();
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setColor(0xff89e3fd);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setAlpha(127);

        pathRect = new RectF();

        // fillPaint and borderPaint name the same Paint, so the blue colour set here applies to
        // both.
        fillPaint = borderPaint = new Paint();
        borderPaint.setColor(0xff0000ff);
        borderPaint.setAntiAlias(true);

        // bounds and boundsCopy are one Rect object, while handleRect and rangeRect copy its
        // coordinates.
        boundsCopy = bounds = new Rect(0, 0, (int) blockWidth, (int) blockHeight);
        handleRect = new RectF(bounds);
        rangeRect = new RectF(bounds);
    }

    /**
     * 保证最小值不小于{@link #minLength}
     */
    private float clampMin(float length) {
        return length < minLength ? minLength : length;
    }

    /**
     * Keeps position between 0 and trackWidth - length so the range end stays on the track; with
     * trackWidth 1000 and length 300, 850 becomes 700 and -20 becomes 0.
     */
    private float clampPosition(float position) {
        return position < 0 ? 0 : position > trackWidth - this.length ? trackWidth - this.length : position;
    }

    /**
     * Applies the x delta since touchOffset to the active mode. LEFT moves the start and changes
     * length the opposite way. With position 100, length 200 and minLength 150, a delta of +80
     * would leave 120, so position becomes 150 and length 150. A delta of -120 would cross 0, so
     * it is cut to -100, giving position 0 and length 300.
     */
    private void updateCoordinates(@NonNull MotionEvent event) {
        if (touchMode == 0) return;
        touchInside = updateTouchState(event);
        float length = event.getX() - touchOffset;
        switch (touchMode) {
            case LEFT:
                if (position + length < 0) {
                    length = -position;
                    this.length = this.length - length;
                    position = 0;
                } else if (this.length - length < minLength) {
                    if (pushBothSides) {
                        position = position + length;
                        this.length = minLength;
                        position = clampPosition(position);
                    } else {
                        position = position + (this.length - minLength);
                        this.length = minLength;
                    }
                } else if (this.length - length > maxLength) {
                    if (pushEnabled) {
                        this.length = maxLength;
                        position = clampPosition(position + length);
                    } else {
                        position = position + (this.length - maxLength);
                        this.length = maxLength;
                    }
                } else {
                    position += length;
                    this.length = this.length - length;
                }
                break;
            case RUN:
                logger.error("SliderBlock", "updateCoordinates: length=" + this.length);
                position = position + length;
                position = clampPosition(position);
                break;
            // RIGHT changes length only, capped so position + length stays within trackWidth; e.g.
            // position 100, length 200, trackWidth 1000 and delta +800 gives length 900.
            case RIGHT:
                if (position + this.length + length > trackWidth) {
                    this.length = trackWidth - position;
                } else if (this.length + length < minLength) {
                    if (pushBothSides) {
                        position = clampPosition(position + length);
                    }
                    this.length = minLength;
                } else if (this.length + length > maxLength) {
                    this.length = maxLength;
                    if (pushEnabled) {
                        position = clampPosition(position + length);
                    }
                } else {
                    this.length = this.length + length;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the finger against the band for the current mode, measured from start = trackStart +
     * trackOffset. LEFT allows start to start + position + length - minLength, RIGHT allows start
     * + position + minLength to the track end, and RUN the whole track. Outside the band
     * touchOffset is pinned to the nearer limit (RUN pulls it in by half the length) and true is
     * returned.
     */
    private boolean updateTouchState(@NonNull MotionEvent event) {
        float touchX = event.getX();
        float start = trackStart + trackOffset;
        float end = start + trackWidth + blockWidth;

        float leftX2 = position + (start + minLength);
        float rightX2 = position + (start + length - minLength);

        switch (touchMode) {
            case IDLE:
                break;
            case LEFT:
                touchOffset = touchX < start ? start : touchX > rightX2 ? rightX2 : touchOffset;
                touchInside = touchX < start || touchX > rightX2;
                break;
            case RUN:
                touchOffset = touchX < start ? start + length / 2 : touchX > end ? end - length / 2 : touchOffset;
                touchInside = touchX < start || touchX > end;
                break;
            case RIGHT:
                touchOffset = touchX < leftX2 ? leftX2 : touchX > end ? end : touchOffset;
                touchInside = touchX < leftX2 || touchX > end;
                break;
            default:
                break;
        }
        return touchInside;
    }

    float getLength() {
        return length;
    }

    float getPosition() {
        return position;
    }

    /**
     * An argument equal to -1 keeps the current value, so callers can change any subset; nothing
     * is clamped here.
     */
    void setLimits(float rangeStart,
                   float trackWidth,
                   float trackOffset,
                   float length,
                   float min,
                   float max) {
        if (-1 != rangeStart) this.trackStart = rangeStart;
        if (-1 != trackWidth) this.trackWidth = trackWidth;
        if (-1 != trackOffset) this.trackOffset = trackOffset;
        if (-1 != length) this.length = length;
        if (-1 != min) this.minLength = min;
        if (-1 != max) this.maxLength = max;
    }

    /**
     * Moves the start edge by pos with the end fixed, like a LEFT drag, but past maxLength it
     * never pushes the range and only pins length to maxLength.
     */
    void moveBy(float pos) {
        if (position + pos < 0) {
            pos = -position;
            this.length = this.length - pos;
            position = 0;
        } else if (this.length - pos < this.minLength) {
            if (pushBothSides) {
                position = position + pos;
                this.length = this.minLength;
                position = clampPosition(position);
            } else {
                position = position + (this.length - this.minLength);
                this.length = this.minLength;
            }
        } else if (this.length - pos > this.maxLength) {
            position = position + (this.length - this.maxLength);
            this.length = this.maxLength;
        } else {
            position += pos;
            this.length = this.length - pos;
        }
    }

    void setFlags(boolean disableLeft, boolean disableRun, boolean disableRight) {
        flags[0] = disableLeft;
        flags[1] = disableRun;
        flags[2] = disableRight;
    }

    /**
     * 控件的touch事件分发
     *
     * @param event touch事件
     * @return true为事件被处理掉了，false否
     */
    boolean onTouchEvent(@NonNull MotionEvent event) {
        // While disabled the event is not consumed and no state changes.
        if (!enabled) return false;
        // 初始化
        if (0 == downX) touchOffset = 0;
        // Without a gesture touchOffset is cleared; during one, an unset offset takes this event's
        // x, so the first delta is zero.
        if (0 == touchOffset && 0 != downX) touchOffset = event.getX();

        // Coordinates update before the action is read, so an UP's delta is applied before the
        // final report.
        updateCoordinates(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The DOWN only picks a mode; touchMode stays IDLE, so this event returns false.
                defaultTouchMode = detectTouchMode(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                positionRatio = (RIGHT == touchMode ? position + length : position) / trackWidth;
                lastAction = ACTION_UP;
                if (IDLE != touchMode)
                    listener.onSliderChanged(lastAction, touchMode, position, length, positionRatio);
                lastAction = ACTION_IDLE;
                downX = 0;
                touchMode = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (0 == downX) downX = event.getX();
                // The first MOVE with any x change starts the drag and reports ACTION_DOWN; if no
                // mode was detected nothing is reported.
                if (IDLE == touchMode && 0 < Math.abs(event.getX() - downX)) {
                    touchMode = defaultTouchMode;
                    lastAction = ACTION_DOWN;
                    float ratio = defaultTouchMode == RIGHT ? position + length : position;
                    positionRatio = ratio / trackWidth;
                    if (IDLE != touchMode)
                        listener.onSliderChanged(lastAction, touchMode, position, length, positionRatio);
                } else {
                    float ratio = touchMode == RIGHT ? position + length : position;
                    positionRatio = ratio / trackWidth;
                    lastAction = ACTION_MOVE;
                    if (IDLE != touchMode)
                        listener.onSliderChanged(lastAction, touchMode, position, length, positionRatio);
                }
                break;
            default:
                break;
        }

        // Stores this x as the base for the next delta unless the finger was outside the mode's
        // band.
        this.touchOffset = !touchInside ? event.getX() : 0;
        return IDLE != this.touchMode;
    }

    /**
     * 获取手动模式
     *
     * @param event 触点检测事件
     * @return 手动模式
     */
    protected int detectTouchMode(@NonNull MotionEvent event) {
        // Starts from the current mode so a touch outside every zone keeps it. Left handle wins
        // over right, and right over the middle. Each handle zone reaches blockWidth / 2 + 40 from
        // its edge, with the right one measured from right + blockWidth.
        int touchMode = this.touchMode;
        float touchX = event.getX();
        float x = trackStart + trackOffset;
        float left = x + position;
        float right = x + position + length;

        if (!flags[0] && Math.abs(left - touchX) < blockWidth / 2 + 40) {
            touchMode = LEFT;
        } else if (!flags[2] && Math.abs(right + blockWidth - touchX) < blockWidth / 2 + 40) {
            touchMode = RIGHT;
        } else if (!flags[1] && touchX > left && touchX < right) {
            touchMode = RUN;
        }

        return touchMode;
    }

    protected void loadHandleBitmap() {
        Resources res = this.context.getResources();
        Bitmap handleBmp = BitmapUtil.decodeResource(res, R.drawable.media_btn_edit_seek_bar_hand_normal, 50);
        // Only the decoded bitmap's width and height are kept.
        blockWidth = handleBmp.getWidth();
        blockHeight = handleBmp.getHeight();
    }

    void notifyListener(int action) {
        // Reports the mode chosen at the last DOWN, with a ratio taken from the start edge
        // whatever that mode is.
        listener.onSliderChanged(action, defaultTouchMode, position, length, position / trackWidth);
    }

    void notifyStateChanged(int hint) {
        // The hint travels in the mode argument under ACTION_CODE.
        listener.onSliderChanged(ACTION_CODE, hint, position, length, position / trackWidth);
    }

    /**
     * Grows or shrinks length by value with the end capped at trackWidth, like a RIGHT drag
     * without pushEnabled; below minLength it pins to minLength.
     */
    void adjustLength(float value) {
        if (position + length + value > trackWidth) {
            this.length = trackWidth - position;
        } else if (this.length + value < this.minLength) {
            if (pushBothSides) {
                position = clampPosition(position + value);
            }
            this.length = this.minLength;
        } else if (this.length + value > this.maxLength) {
            this.length = this.maxLength;
        } else {
            this.length = this.length + value;
        }
    }

    /**
     * Pass -1 to keep a value. Length is raised to minLength before position is clamped against
     * it. canDrag also gates onTouchEvent.
     */
    void setPositionAndLength(float position, float lenght, boolean canDrag, boolean notify) {
        if (-1 != position) this.position = position;
        if (-1 != lenght) this.length = lenght;
        this.length = clampMin(this.length);
        this.position = clampPosition(this.position);
        this.enabled = canDrag;
        // The listener hears of the change only when dragging is enabled and notify is set,
        // reported as RUN with the start-edge ratio.
        if (canDrag && notify)
            listener.onSliderChanged(ACTION_CODE, RUN, this.position, this.length, this.position / this.trackWidth);
    }

    void onSizeChanged(int w, int h) {
    }

    /**
     * Drawing state built in the constructor and sized from the handle bitmap.
     */
    protected Rect bounds;
    protected Rect boundsCopy;
    protected RectF handleRect;
    protected RectF rangeRect;
    protected RectF pathRect;
    protected Paint whitePaint;
    protected Paint shadowPaint;
    protected Paint fillPaint;
    protected Paint borderPaint;

    /**
     * mode carries the touch mode, or the hint under ACTION_CODE; ratio is an edge coordinate
     * divided by trackWidth.
     */
    interface SliderBlockListener {
        void onSliderChanged(int action, int mode, float position, float length, float ratio);
    }
}
