/*
 * A horizontal seek control with two modes, chosen by setScrollMode. In the default mode a drag
 * maps the touch x across the padded width to a progress out of mMaxProgress, capped at
 * mProgressLimit. In scroll mode a drag shifts mOffset, a non-positive pixel offset over content
 * of length mLength, and the percent is |mOffset| / mLength. onTouchEvent routes events to
 * commonSeek or scrollSeek, which share the start, last and ready fields and report START, MOVING
 * and END to mSeekListener and onStateUpdate. Two Scrollers, advanced by onDraw frame by frame,
 * animate flings and smoothTo.
 */
package com.prilanor.android.progressive.seek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.core.PanelView;

public class SeekBarView extends PanelView {
    private static final Logcat LOGCAT = Logcat.forClass(SeekBarView.class);

    private int mOrigin; // 原点偏移
    private int mOffset; // 游标当前偏移
    private int mLength; // 长度
    private int mCurrentProgress; // 当前进度
    private int mMaxProgress = 100; // 固定最大进度，默认100
    private int mProgressLimit = 100; // 最大可操作进度
    private int mLimit; // 可操作偏移(负数长度）
    /**
     * mStartX, mStartY and mLastX use 0 to mean unset, so a touch at exactly 0 also reads as
     * unset.
     */
    private float mStartX;
    private float mStartY;
    private float mLastX;
    /**
     * Non-zero once a gesture moved vertically past the slop before seeking began; both seek paths
     * then drop DOWN and MOVE until UP or CANCEL clears it.
     */
    private float mLastY;
    private boolean mFlingScroll;
    private boolean mScrollEnable;
    private boolean mSmoothScroll;
    private boolean mSeekEnable = true;
    /**
     * True once the current drag has passed the slop and START has fired; until then
     * computeProgress returns mCurrentProgress unchanged.
     */
    private boolean mReady2Seek;
    // 状态：1 空闲，2 开始，4 移动中，8 结束
    private int mFlingState = Seek.IDLE;
    private int mSeekState = Seek.IDLE;
    /**
     * Horizontal distance a drag must cover before seeking starts; the constructor sets it to
     * twice the platform touch slop.
     */
    private float mTriggerSlop;
    protected SeekBarListener mSeekListener;
    protected FlingListener mFlingListener;
    private Scroller mFlingScroller;
    private Scroller mTouchScroller;
    private GestureDetector detector;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view; scroll2Percent clears all of its pending posts.
     */
    private Handler mHandler;
    private SeekAdapter mAdapter;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mFlingScroller = new Scroller(context);
        mTouchScroller = new Scroller(context);
        detector = new GestureDetector(context, new InternalGesture());
        mHandler = new Handler();
    }

    /**
     * Accepts a scroll-mode drag only if it began inside the content's current span, from mOrigin
     * + mOffset to that plus mLength; origin 50, offset -200 and length 1000 accept a start x from
     * -150 to 850.
     */
    private boolean checkReady() {
        if (mStartX < mOrigin + mOffset) {
            return false;
        }

        if (mStartX > mLength + mOffset + mOrigin) {
            return false;
        }
        return true;
    }

    /**
     * DOWN records the start point. MOVE waits for the slop, then fires START, then MOVING on each
     * change of progress. UP or CANCEL fires END, resets every gesture field and returns to IDLE.
     */
    private void commonSeek(@NonNull MotionEvent event) {
        final int act = event.getActionMasked();
        // 抢游标
        if (0.0F != mLastY) {
            if (act == MotionEvent.ACTION_DOWN) {
                return;
            } else if (MotionEvent.ACTION_MOVE == act) {
                return;
            }
        }

        // Only the primary pointer drives the seek; pointer DOWN and UP for index 0 are dropped by
        // the next check.
        if (event.getActionIndex() > 0) {
            return;
        }

        if (MotionEvent.ACTION_POINTER_DOWN == act || act == MotionEvent.ACTION_POINTER_UP) {
            return;
        }

        // Computed before the switch, so on the move that fires START, and on an UP after no drag,
        // it is the unchanged mCurrentProgress.
        int progress = computeProgress(event.getX());
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mLastY = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (0.0F == mStartX) {
                    mStartX = event.getX();
                }

                // Still under the horizontal slop: if the finger has passed the slop vertically,
                // the gesture is marked vertical so later events are ignored.
                if (!mReady2Seek && !(mTriggerSlop < Math.abs(event.getX() - mStartX))) {
                    if (mTriggerSlop < Math.abs(event.getY() - mStartY)) {
                        mLastY = event.getY();
                    }
                    return;
                }

                // 开始拖地
                if (!mReady2Seek) {
                    mSeekState = Seek.START;
                    mCurrentProgress = progress;
                    if (null != mSeekListener) {
                        mSeekListener.onSeekChanged(Seek.START, (mCurrentProgress * 1.0f) / mMaxProgress);
                    }
                    onStateUpdate(Seek.START);
                    mReady2Seek = true;
                } else {
                    if (mCurrentProgress != progress) {
                        mCurrentProgress = progress;
                        mSeekState = Seek.MOVING;
                        if (null != mSeekListener) {
                            mSeekListener.onSeekChanged(Seek.MOVING, (mCurrentProgress * 1.0f) / mMaxProgress);
                        }
                        onStateUpdate(Seek.MOVING);
                    }
                }
                break;
            // END is sent even after a tap that never passed the slop, and carries the unchanged
            // progress.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mCurrentProgress = progress;
                mSeekState = Seek.END;
                if (null != mSeekListener) {
                    mSeekListener.onSeekChanged(Seek.END, (mCurrentProgress * 1.0f) / mMaxProgress);
                }
                mSeekState = Seek.IDLE;
                onStateUpdate(Seek.END);
                mStartX = 0.0F;
                mStartY = 0.0F;
                mLastY = 0.0f;
                mLastX = 0.0F;
                mReady2Seek = false;
                break;
        }
    }

    /**
     * Default mode returns an absolute progress. Scroll mode returns a pixel delta since mLastX:
     * it first pulls mOffset back into [-mLength + mLimit, 0], then trims the delta so that
     * mOffset plus the delta stays in that range.
     */
    private int computeProgress(float x) {
        if (!mReady2Seek) {
            return mCurrentProgress;
        }

        final int pWidth = getMeasuredWidth();
        final int progress;
        if (mScrollEnable) { // 滑动
            // 滑移量
            progress = (int) (x - mLastX);

            // 不能超过长度
            if (mOffset < -mLength + mLimit) {
                mOffset = -mLength + mLimit;
            } else if (mOffset > 0) {
                mOffset = 0;
            }

            // Already pinned at an edge and pushing further out, so nothing moves.
            if ((mOffset == (-mLength + mLimit) && progress < 0) || (mOffset == 0 && progress > 0)) {
                return 0;
            }
        } else { // 常规拖动
            // Width 540 with 20 px padding on each side leaves 500 px for 100 steps, 5 px per
            // step, so x 270 gives (270 - 20) / 5 = 50. Negatives become 0, and results above
            // mProgressLimit are capped.
            progress = (int) ((x - getPaddingLeft()) / ((pWidth - getPaddingLeft() - getPaddingRight()) * 1.0f / mMaxProgress));

            if (progress < 0) {
                return 0;
            }

            return Math.min(mProgressLimit, progress);
        }
        // With length 1000 and limit 200 the floor is -800; at offset -790 a delta of -30 becomes
        // max(-10, -30) = -10, landing exactly on -800.
        return Math.max(-mLength + mLimit - mOffset, Math.min(-mOffset, progress));
    }

    /**
     * Runs only while a drag is in progress with fling enabled; the fling moves mOffset within
     * [-mLength, 0], and onDraw advances it each frame.
     */
    private void flingScroll(float velocityX) {
        // 判断是否抬起的时候才去计算FLING?
        if (mFlingScroll && mReady2Seek) {
            mFlingScroller.fling(mOffset, 0, (int) velocityX, 0, -mLength, 0, 0, 0);
            mFlingState = Seek.START;
            if (null != mFlingListener) {
                mFlingListener.onFlingChanged(Seek.START, Math.abs((mOffset * 1.0f) / mLength));
            }
            onStateUpdate(Seek.START);
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    @CallSuper
    public boolean onTouchEvent(@NonNull MotionEvent event){
        // Always returns true so this view keeps getting the rest of the gesture; while locked,
        // events are consumed and both states are forced to IDLE.
        super.onTouchEvent(event);
        if (mSeekEnable) {
            if (mScrollEnable) {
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

    /**
     * Once past the slop, each move adds its clamped x delta to mOffset and reports |mOffset| /
     * mLength, firing START once and MOVING on every later move.
     */
    private void scrollSeek(@NonNull MotionEvent event) {
        // 抢
        final int act = event.getActionMasked();
        if (0.0 != mLastY) {
            if (MotionEvent.ACTION_DOWN == act) {
                return;
            } else if (MotionEvent.ACTION_MOVE == act) {
                return;
            }
        }

        if (event.getActionIndex() > 0) {
            return;
        }

        if (MotionEvent.ACTION_POINTER_DOWN == act || act == MotionEvent.ACTION_POINTER_UP) {
            return;
        }

        // Fed before the switch, so on UP the fling callback still sees mReady2Seek true; the
        // switch resets it afterwards.
        detector.onTouchEvent(event);
        int progress;
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                if (mFlingScroller.computeScrollOffset()) {
                    mFlingScroller.forceFinished(true);
                }

                mStartX = event.getX();
                mStartY = event.getY();
                mLastY = 0.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                if (0.0F == mStartX) {
                    mStartX = event.getX();
                }

                if (0.0F == mStartY) {
                    mStartY = event.getY();
                }

                // mLastX is updated on every accepted move, even below the slop, so the first
                // delta after the slop is measured from the previous move.
                if (checkReady() || mReady2Seek) {
                    if (mReady2Seek || mTriggerSlop < Math.abs(event.getX() - mStartX)) {
                        if (0.0F == mLastX) {
                            mLastX = event.getX();
                        }
                        // On the move that fires START, mReady2Seek is still false, so this adds
                        // mCurrentProgress instead of a pixel delta.
                        progress = computeProgress(event.getX());
                        mOffset += progress;
                        if (!mReady2Seek) {
                            mSeekState = Seek.START;
                            if (null != mSeekListener) {
                                mSeekListener.onSeekChanged(Seek.START, Math.abs((mOffset * 1.0f) / mLength));
                            }
                            onStateUpdate(Seek.START);
                            mReady2Seek = true;
                        } else {
                            mSeekState = Seek.MOVING;
                            if (null != mSeekListener) {
                                mSeekListener.onSeekChanged(Seek.MOVING, Math.abs((mOffset * 1.0f) / mLength));
                            }
                            onStateUpdate(Seek.MOVING);
                        }
                    } else {
                        if (mTriggerSlop < Math.abs(event.getY() - mStartY)) {
                            mLastY = event.getY();
                        }
                    }
                    mLastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSeekState = Seek.END;
                // The listener gets END only if a drag actually started, but onStateUpdate always
                // gets END.
                if (null != mSeekListener && mReady2Seek) {
                    mSeekListener.onSeekChanged(Seek.END, Math.abs((mOffset * 1.0f) / mLength));
                }
                mSeekState = Seek.IDLE;
                onStateUpdate(Seek.END);
                mStartX = 0.0F;
                mStartY = 0.0F;
                mLastX = 0.0F;
                mLastY = 0.0f;
                mReady2Seek = false;
                break;
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // 容器原点：当前顶Y: 0  |  左原点：默认0 当前顶X：0
        if (mFlingScroll) {
            // While the fling scroller still runs, each frame copies its position into mOffset,
            // reports MOVING and requests another frame; the first frame after it stops reports
            // END once and returns to IDLE.
            if (mFlingScroller.computeScrollOffset()) {
                mOffset = offsetTrim(mFlingScroller.getCurrX());
                mFlingState = Seek.MOVING;
                onStateUpdate(Seek.MOVING);
                if (null != mFlingListener) {
                    mFlingListener.onFlingChanged(mFlingState, Math.abs((mOffset * 1.0f) / mLength));
                }
                invalidate();
            } else if (Seek.IDLE != mFlingState) {
                mFlingState = Seek.END;
                onStateUpdate(Seek.END);
                if (null != mFlingListener) {
                    mFlingListener.onFlingChanged(mFlingState, Math.abs((mOffset * 1.0f) / mLength));
                }
                mFlingState = Seek.IDLE;
            }
        }

        if (mSmoothScroll) { // 默认false
            // Drives the 200 ms animation started by smoothTo and overwrites mOffset each frame
            // until the animation finishes.
            if (mTouchScroller.computeScrollOffset()) {
                mOffset = offsetTrim(mTouchScroller.getCurrX());
                invalidate();
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Clamps to [-mLength, 0]: with length 1000, -1200 gives -1000 and 30 gives 0. Unlike
     * dragging, this bound ignores mLimit.
     */
    private int offsetTrim(int offset) {
        // 滑块在容器的最左边
        if (offset < -mLength) {
            return -mLength;
        } else {
            // 滑块无论如何都不能往右边滑出容器宽度
            return (Math.min(offset, 0));
        }
    }

    @Override
    @CallSuper
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the measured width only while no length is set, so a length from setLength or an
        // earlier measure is kept.
        mLength = mLength == 0 ? getMeasuredWidth() : mLength;
    }

    /**
     * Steps in 16 ms posted runnables rather than a Scroller: going from 0 to -300 over 160 ms
     * gives 10 steps, the first setting -30 at 0 ms and the last -300 at 144 ms. Gaps under 2 px
     * jump at once. Calling again cancels every pending step.
     */
    public void scroll2Percent(@FloatRange(from = 0, to = 1) float percent, int duration) {
        if (mScrollEnable) {
            final int fromOffset = mOffset;
            final int toOffset = -(int) (percent * mLength);
            int offsetDif = toOffset - fromOffset;
            mHandler.removeCallbacksAndMessages(null);
            if (Math.abs(offsetDif) < 2) {
                mOffset = toOffset;
                invalidate();
                return;
            }

            duration = Math.max(1, duration / 16);
            for (int i = 0; i < duration; i++) {
                final int offset = offsetDif * (i + 1) / duration + fromOffset;
                mHandler.postDelayed(() -> {
                    mOffset = offset;
                    invalidate();
                }, 16 * i);
            }
        } else {
            mCurrentProgress = (int) (mMaxProgress * percent);
            invalidate();
        }
    }

    /**
     * Gives this view to the adapter, which registers its own callback; a null adapter throws when
     * attach is called.
     */
    public void setAdapter(SeekAdapter adapter){
        mAdapter = adapter;
        mAdapter.attach(this);
    }

    public void setTriggerSlop(@Px int slop) {
        mTriggerSlop = slop;
    }

    public void setOriginOffset(int origin) {
        mOrigin = origin;
    }

    public void setOffset(int offset) {
        mOffset = offsetTrim(offset);
    }

    public void setLength(int length) {
        mLength = length;
    }

    public void setProgressLimit(int mProgressLimit) {
        this.mProgressLimit = mProgressLimit;
    }

    public int getProgressLimit() {
        return mProgressLimit;
    }

    public int getContentLength() {
        return mLength;
    }

    public int getOffset() {
        // Also stores the trimmed value back, so reading the offset can change mOffset.
        return mOffset = offsetTrim(mOffset);
    }

    public int getOrigin() {
        return mOrigin;
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public boolean isSeeking() {
        return Seek.isActive(mSeekState) || Seek.isActive(mFlingState);
    }

    public void lock(){
        mSeekEnable = false;
    }

    public void unlock(){
        mSeekEnable = true;
    }

    public boolean isLock(){
        return !mSeekEnable;
    }

    // 可滑动的情况下，进度会发生变化
    public void setPercent(@FloatRange(from = 0, to = 1) float percent) {
        // Jumps without animation and notifies no listener: in scroll mode, 0.25 with length 1000
        // gives offset -250.
        if (mScrollEnable) {
            mOffset = -(int) (percent * mLength);
        } else {
            mCurrentProgress = (int) (mMaxProgress * percent);
        }
        invalidate();
    }

    // 可滑动的情况下，进度会发生变化
    public void smoothTo(@FloatRange(from = 0, to = 1) float percent){
        // mOffset takes the target at once. With smooth scrolling on, any fling is stopped and
        // onDraw animates mOffset from the old value over 200 ms.
        final int srcOffset = mOffset;
        if (mScrollEnable) {
            final int destOffset = -(int) (percent * mLength);
            if (srcOffset != destOffset) {
                mOffset = destOffset;
                if (mSmoothScroll) {
                    mFlingScroller.forceFinished(true);
                    int dx = mOffset - srcOffset;
                    mTouchScroller.startScroll(srcOffset, 0, dx, 0, 200);
                }
            }
        } else {
            mCurrentProgress = (int) (mMaxProgress * percent);
        }
        invalidate();
    }

    @FloatRange(from = 0, to = 1)
    public float getPercent(){
        // 进度
        if (mScrollEnable) {
            // Before mLength is set or measured it is 0, and this float division then gives NaN or
            // infinity.
            return Math.abs((mOffset * 1.0f) / mLength);
        } else {
            return (mCurrentProgress * 1.0f) / mMaxProgress;
        }
    }

    public void setOffsetLimit(int offset) {
        // Raises the drag floor to -mLength + offset: length 1000 with 200 stops dragging at -800,
        // while flings and offsetTrim still allow -1000.
        this.mLimit = offset;
    }

    public void setFlingScroll(boolean fling) {
        this.mFlingScroll = fling;
    }

    public void setSmoothScroll(boolean smooth) {
        this.mSmoothScroll = smooth;
    }

    public void setSeekListener(SeekBarListener mSeekListener) {
        this.mSeekListener = mSeekListener;
    }

    public void setFlingListener(FlingListener listener) {
        this.mFlingListener = listener;
    }

    public boolean isFlingScroll(){
        return mFlingScroll;
    }

    public boolean isSmoothScroll(){
        return mSmoothScroll;
    }

    protected void setScrollMode(boolean scrollable) {
        // 滑动模式，横向不能超过容器宽度
        this.mScrollEnable = scrollable;
    }

    /**
     * Called for every seek and every fling state change, so an override sees both kinds through
     * one argument; the default only logs it.
     */
    protected void onStateUpdate(int state) {
        LOGCAT.debug("onStateUpdate--->" + state);
    }

    /**
     * Receives flings only from the detector fed in scrollSeek, so flings happen only in scroll
     * mode.
     */
    private final class InternalGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingScroll(velocityX);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * percent is progress / max in default mode and |mOffset| / mLength in scroll mode.
     */
    public interface SeekBarListener {
        // 进度
        void onSeekChanged(int state, float percent);
    }

    public interface FlingListener {
        void onFlingChanged(int state, float percent);
    }
}
