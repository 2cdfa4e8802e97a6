/*
 * Turns touch input into a seek position for a self-drawn panel, in one of two modes chosen by
 * setScrollMode. In normal mode the finger's x maps to an integer progress from 0 to mMaxProgress.
 * In scroll mode, drags and flings move a non-positive offset across content of length
 * contentLength, and the position is reported as |offset| / contentLength. onTouchEvent routes
 * each event to commonSeek or scrollSeek, which both use computeProgress and update the shared
 * seek state, the listeners and the onStateUpdate hook. Fling and smooth-scroll animations advance
 * inside onDraw, which keeps calling invalidate until its Scroller finishes.
 */
package com.prilanor.android.ui.custom.seek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.custom.PanelView;

/**
 * 通用Seek的基类，提供自绘基本操作
 * <p>
 * 置seek/fling状态，触发seek/fling监听
 * <p>
 * 状态值: 1-空闲, 2-开始, 4-移动, 8-结束
 */
public class SeekBarView extends PanelView {
    
    protected FlingListener mFlingListener;
    protected SeekBarListener mSeekListener;
    private final static Logcat logcat = Logcat.forClass(SeekBarView.class);
    /**
     * Horizontal distance in pixels the finger must travel from coordinateXStart before a drag
     * counts as a seek, so a tap or a small jitter reports no START.
     */
    private static final float TRIGGER_OFFSET = 15f;
    
    //手势
    private boolean isScrollMode;                           //当前是否以滚动手势操作, 单指滑行
    private boolean seekEnable = true;
    private boolean smoothEnable;     //是否平滑处理
    /**
     * When still 0 at measure time it takes the measured width; in scroll mode offset is kept
     * within [-contentLength, 0].
     */
    private int contentLength;         //内容长度 {default: width}
    private int originCoordinate;   //左边界 {default: 0}
    private int offsetLimit;           //空白区域，即contentLength+origin后的空白区 {default: 0}
    /**
     * Stored negated by setHandLimit, so a positive argument pushes the lower drag bound
     * -contentLength + offsetLimit + handLimit further left.
     */
    private int handLimit;             //型如: 增加滑动阻尼, 在超过/快要超过的边缘设立一定区域
    
    /*****************************status********************************/
    private boolean isReadySeek;
    /**
     * END is only held while the listener is called, after which the state drops straight back to
     * IDLE.
     */
    private int mSeekState = Seek.IDLE;
    private int mFlingState = Seek.IDLE;
    private boolean flingEnable;
    /**
     * Scroll position in scroll mode: 0 when the content start sits at originCoordinate, negative
     * as the content moves left.
     */
    private int offset;
    private GestureDetector detector;
    /**
     * fling runs momentum after a fast release; scroller runs the 200 ms animation started by
     * smoothTo.
     */
    private Scroller fling, scroller;
    /**
     * x of the touch-down, where 0f means unset; it is reset to 0f on release and filled in by the
     * first MOVE if no DOWN was seen.
     */
    private float coordinateXStart;
    /**
     * x of the previous MOVE in scroll mode, from which computeProgress takes the per-event delta;
     * 0f means unset.
     */
    private float lastX;
    
    //普通
    private int mMaxProgress = 100;                      //最大进度值，默认: 100
    private int mCurrentProgress;                       //当前进度值
    
    @SuppressWarnings("SameReturnValue")
    private final class InternalGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector is only fed from scrollSeek, so flings are only detected in scroll
            // mode.
            flingScroll(velocityX);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
    
    /**
     * Starts a Scroller fling from the current offset at the release velocity, bounded to
     * [-contentLength, 0], and reports START; onDraw then steps it. It only runs during a drag,
     * which still holds on release because scrollSeek feeds the detector before its UP branch
     * clears isReadySeek.
     */
    private void flingScroll(float velocityX) {
        if (flingEnable && isReadySeek) {
            //[-length,0]
            fling.fling(offset, 0, (int) velocityX, 0, -contentLength, 0, 0, 0);
            mFlingState = Seek.START;
            
            if (null != mFlingListener) {
                mFlingListener.onFlingUpdate(Seek.START, Math.abs(offset * 1.0f / contentLength));
            }
            onStateUpdate(Seek.START);
            invalidate();
        }
    }
    
    /**
     * True when the touch-down x lies over the content as currently shifted, in [offset + origin,
     * offset + contentLength + origin]; for offset -100, origin 0 and length 500, that is x from
     * -100 to 400.
     */
    private boolean checkReady() {
        return !(coordinateXStart < offset + originCoordinate || coordinateXStart > offset + contentLength + originCoordinate);
    }
    
    /**
     * While locked, onTouchEvent still consumes events but only resets both states to IDLE.
     */
    public void lock() {
        this.seekEnable = false;
    }
    
    public void unlock() {
        this.seekEnable = true;
    }
    
    public SeekBarView(Context context) {
        super(context);
        fling = new Scroller(context);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new InternalGesture());
    }
    
    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fling = new Scroller(context);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new InternalGesture());
    }
    
    public int getContentLength() {
        return contentLength;
    }
    
    public int getHandLimit() {
        return handLimit;
    }
    
    public int getMaxProgress() {
        return mMaxProgress;
    }
    
    /**
     * Clamps the stored offset to [-contentLength, 0] and writes it back before returning, since
     * setPercent stores offsets without clamping.
     */
    public int getOffset() {
        offset = offsetTrim(offset);
        return offset;
    }
    
    public int getOffsetLimitWithZeroPoint() {
        return offset + contentLength - offsetLimit;
    }
    
    public int getOrigin() {
        return originCoordinate;
    }
    
    /**
     * Scroll mode gives |offset| / contentLength, so offset -250 over length 500 gives 0.5; normal
     * mode gives mCurrentProgress / mMaxProgress.
     */
    public float getPercent() {
        return isScrollMode ? Math.abs(offset * 1.0f / contentLength) : mCurrentProgress * 1.0f / mMaxProgress;
    }
    
    
    public int getProgress() {
        return mCurrentProgress;
    }
    
    public boolean isFlingEnable() {
        return flingEnable;
    }
    
    public boolean isSeeking() {
        return Seek.isSeeking(mSeekState) || Seek.isSeeking(mFlingState);
    }
    
    public boolean isSmoothEnable() {
        return smoothEnable;
    }
    
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // While a fling runs, offset follows it, MOVING is reported and invalidate asks for the
        // next frame. The first frame after it stops reports END once and returns to IDLE; the
        // IDLE check stops idle frames from repeating END.
        if (flingEnable) {
            if (fling.computeScrollOffset()) {
                offset = fling.getCurrX();
                offset = offsetTrim(offset);
                mFlingState = Seek.MOVING;
                onStateUpdate(Seek.MOVING);
                if (null != mFlingListener) {
                    mFlingListener.onFlingUpdate(mFlingState, Math.abs(offset * 1.0f / contentLength));
                }
                
                invalidate();
            } else {
                if (Seek.IDLE != mFlingState) {
                    mFlingState = Seek.END;
                    onStateUpdate(Seek.END);
                    if (null != mFlingListener) {
                        mFlingListener.onFlingUpdate(mFlingState, Math.abs(offset * 1.0f / contentLength));
                    }
                    mFlingState = Seek.IDLE;
                }
            }
        }
        
        // The smoothTo animation is stepped the same way but reports no state changes.
        if (smoothEnable) {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrX();
                offset = offsetTrim(offset);
                invalidate();
            }
        }
        super.onDraw(canvas);
    }
    
    @CallSuper
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A length set before measuring is kept; only 0 is replaced by the measured width.
        contentLength = contentLength == 0 ? getMeasuredWidth() : contentLength;
    }
    
    /**
     * 普通模式返回进度值, 滚动模式返回相对上次触摸位置的位移
     */
    private int computeProgress(float x) {
        // Until a drag passes the trigger distance, the current progress is returned unchanged, so
        // a tap in normal mode leaves the progress where it was.
        if (!isReadySeek) return mCurrentProgress;
        int contentWidth = getMeasuredWidth();
        int currentProgress;
        int delta;
        // In scroll mode the result is a delta to add to offset, cut so offset stays in
        // [-contentLength + offsetLimit + handLimit, 0]; with bound -500, offset -480 and a move
        // of -30, it is max(-20, min(480, -30)) = -20.
        if (isScrollMode) {
            delta = (int) (x - lastX);
            if (offset < -contentLength + offsetLimit + handLimit) {
                offset = -contentLength + offsetLimit + handLimit;
            } else if (offset > 0) {
                offset = 0;
            }
            //move left limit
            if (offset == -contentLength + offsetLimit + handLimit && delta < 0) {
                return 0;
            } else if (offset == 0 && (delta > 0)) {
                return 0;
            }
            currentProgress = Math.max(-contentLength + offsetLimit + handLimit - offset, Math.min(-offset, delta));
        } else {
            // Normal mode maps x linearly over the measured width: width 400, max 100 and x 150
            // give (int) (150 / 4.0) = 37, then the result is clamped to [0, mMaxProgress].
            currentProgress = (int) (x / (1.0f * contentWidth / mMaxProgress));
            if (currentProgress < 0) {
                return 0;
            } else if (mMaxProgress < currentProgress) {
                return mMaxProgress;
            }
        }
        return currentProgress;
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every event is consumed by returning true, even while locked, after the superclass has
        // seen it.
        super.onTouchEvent(event);
        if (seekEnable) {
            if (isScrollMode) {
                scrollSeek(event);
            } else {
                commonSeek(event);
            }
        } else {
            mSeekState = Seek.IDLE;
            mFlingState = Seek.IDLE;
        }
        return true;
    }
    
    private void commonSeek(@NonNull MotionEvent e) {
        // Computed once before the switch, so every branch uses the same value for this event.
        int currentOffset = computeProgress(e.getX());
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                coordinateXStart = e.getX();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 0f means no DOWN was recorded, so the first MOVE becomes the start point.
                if (0f == coordinateXStart) {
                    coordinateXStart = e.getX();
                }
                float delta = Math.abs(e.getX() - coordinateXStart);
                boolean move = delta > TRIGGER_OFFSET;
                if (move) {
                    // The first move past TRIGGER_OFFSET reports START; later moves report MOVING
                    // only when the integer progress changes.
                    if (!isReadySeek) {
                        mSeekState = Seek.START;
                        mCurrentProgress = currentOffset;
                        if (null != mSeekListener) {
                            mSeekListener.onSeekUpdate(Seek.START, currentOffset * 1.0f / mMaxProgress, false);
                        }
                        onStateUpdate(Seek.START);
                        isReadySeek = true;
                    } else if (mCurrentProgress != currentOffset) {
                        mCurrentProgress = currentOffset;
                        mSeekState = Seek.MOVING;
                        if (null != mSeekListener) {
                            mSeekListener.onSeekUpdate(Seek.MOVING, currentOffset * 1.0f / mMaxProgress, false);
                        }
                        onStateUpdate(Seek.MOVING);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // UP and CANCEL report END even if no drag started, then reset state so the next
                // DOWN starts fresh.
                mCurrentProgress = currentOffset;
                mSeekState = Seek.END;
                if (null != mSeekListener) {
                    mSeekListener.onSeekUpdate(Seek.END, currentOffset * 1.0f / mMaxProgress, false);
                }
                mSeekState = Seek.IDLE;
                onStateUpdate(Seek.END);
                coordinateXStart = 0f;
                isReadySeek = false;
            }
            break;
        }
    }
    
    private void scrollSeek(@NonNull MotionEvent event) {
        //多指无效
        final int clickIndex = event.getActionIndex();
        int actionMasked = event.getActionMasked();
        if (clickIndex > 0 || MotionEvent.ACTION_POINTER_DOWN == actionMasked || MotionEvent.ACTION_POINTER_UP == actionMasked) {
            return;
        }
        
        // The detector sees the event before the switch so that, on UP, onFling runs while
        // isReadySeek is still true.
        detector.onTouchEvent(event);
        
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touching down stops a running fling at its current position.
                if (fling.computeScrollOffset()) {
                    fling.forceFinished(true);
                }
                coordinateXStart = event.getX();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (0f == coordinateXStart) {
                    coordinateXStart = event.getX();
                }
                // A drag that starts outside the shifted content is ignored unless a seek is
                // already under way; this return also skips updating lastX.
                if (!checkReady() && !isReadySeek) {
                    return;
                }
                float delta = Math.abs(event.getX() - coordinateXStart);
                boolean move = delta > TRIGGER_OFFSET;
                if (move) {
                    if (0f == lastX) {
                        lastX = event.getX();
                    }
                    int next = computeProgress(event.getX());
                    // Adds the delta and clamps again to the same bounds that computeProgress
                    // uses.
                    offset = Math.min(0, Math.max(-contentLength + offsetLimit + handLimit, offset + next));
                    
                    if (!isReadySeek) {
                        mSeekState = Seek.START;
                        if (null != mSeekListener) {
                            mSeekListener.onSeekUpdate(Seek.START, Math.abs(offset * 1.0f / contentLength), false);
                        }
                        onStateUpdate(Seek.START);
                        isReadySeek = true;
                    } else {
                        mSeekState = Seek.MOVING;
                        if (null != mSeekListener) {
                            mSeekListener.onSeekUpdate(Seek.MOVING, Math.abs(offset * 1.0f / contentLength), false);
                        }
                        onStateUpdate(Seek.MOVING);
                    }
                }
                lastX = event.getX();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mSeekState = Seek.END;
                // The listener gets END only if a drag actually started, unlike in commonSeek, but
                // onStateUpdate gets END either way.
                if (null != mSeekListener && isReadySeek) {
                    mSeekListener.onSeekUpdate(Seek.END, Math.abs(offset * 1.0f / contentLength), false);
                }
                mSeekState = Seek.IDLE;
                onStateUpdate(Seek.END);
                coordinateXStart = 0f;
                isReadySeek = false;
                // With lastX cleared, the next drag takes its first delta from its own starting
                // position.
                lastX = 0f;
            }
            break;
            default:
                break;
        }
    }
    
    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }
    
    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }
    
    public void setFlingListener(FlingListener flingListener) {
        this.mFlingListener = flingListener;
    }
    
    /**
     * The sign is flipped on storage, so getHandLimit returns the negated argument.
     */
    public void setHandLimit(int handLimit) {
        this.handLimit = -handLimit;
    }
    
    public void setOffset(int offset) {
        this.offset = offsetTrim(offset);
    }
    
    public void setOffsetLimit(int offsetLimit) {
        this.offsetLimit = offsetLimit;
    }
    
    public void setOrigin(int originCoordinate) {
        this.originCoordinate = originCoordinate;
    }
    
    /**
     * Moves at once and calls no listener: scroll mode sets offset to -(int) (contentLength *
     * percent), so 0.25 of 400 gives -100; normal mode sets progress to (int) (mMaxProgress *
     * percent).
     */
    public void setPercent(float percent) {
        if (isScrollMode) {
            offset = -(int) (1.0f * contentLength * percent);
        } else {
            mCurrentProgress = (int) (1.0f * mMaxProgress * percent);
        }
        invalidate();
    }
    
    protected void setScrollMode(boolean bySpreadScroll) {
        this.isScrollMode = bySpreadScroll;
    }
    
    public void setSeekListener(SeekBarListener seekListener) {
        this.mSeekListener = seekListener;
    }
    
    public void setSmoothEnable(boolean smoothEnable) {
        this.smoothEnable = smoothEnable;
    }
    
    /**
     * Like setPercent, but in scroll mode with smoothing on and a changed offset, it stops any
     * fling and animates from the old offset to the new over 200 ms; offset holds the target until
     * onDraw overwrites it with animated positions.
     */
    public void smoothTo(float percent) {
        int left = offset;
        if (isScrollMode) {
            offset = -(int) (1.0f * contentLength * percent);
            if (left != offset && smoothEnable) {
                fling.forceFinished(true);
                scroller.startScroll(left, 0, offset - left, 0, 200);
            }
        } else {
            mCurrentProgress = (int) (1.0f * mMaxProgress * percent);
        }
        invalidate();
    }
    
    /**
     * Keeps offset in [-contentLength, 0]; unlike the drag bounds, it ignores offsetLimit and
     * handLimit.
     */
    private int offsetTrim(int offset) {
        if (offset < -contentLength) {
            offset = -contentLength;
        } else if (offset > 0) {
            offset = 0;
        }
        return offset;
    }
    
    /**
     * Hook for subclasses, called with START, MOVING or END from both drags and flings.
     */
    protected void onStateUpdate(int state) {}
    
    /**
     * Every call in this class passes false for userScroll.
     */
    public interface SeekBarListener {
        /**
         * 外部seek控件联级滑动提供监听
         *
         * @param seekState seek状态
         * @param percent   0.0f~1.0f
         */
        void onSeekUpdate(int seekState, float percent, boolean userScroll);
    }
    
    public interface FlingListener {
        /**
         * 外部seek控件联级滑动提供监听
         *
         * @param flingState fling状态
         * @param percent    0.0f~1.0f
         */
        void onFlingUpdate(int flingState, float percent);
    }
}
