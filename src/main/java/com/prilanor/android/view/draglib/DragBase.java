/*
 * Turns an over-drag at the edge of a wrapped child into an offset of this container's own scroll
 * position, then animates that offset back. dispatchTouchEvent passes every event to handleTouch.
 * While the state is Idle or Reset, isReadyPull picks a direction once the finger has moved past
 * the touch slop and the child cannot scroll any further that way. The state then becomes
 * Dragging, and pull scales the distance from the start point by mBounceFactor and scrolls to
 * minus that value for Start or plus that value for End. On up or cancel, reset starts a Scroller
 * animation back to 0, and computeScroll moves the state from Reset to Idle once the offset
 * reaches 0. The coordinates and mState carry over between events of a gesture.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.logcat.Logcat;

/***
 * 注意:
 *  1.必须在拖拽阈值决定拖拽开始,释放触摸开始检测;
 *  2.在最开始拖拽一定数值后拖拽方向(垂直/水平)需决断;
 *  3.在拖拽过程中拖拽方向可被修正;
 *  4.在"Dragging"时间段,触摸事件不再分发给子View;
 */
public abstract class DragBase<T extends View> extends IDrag<T> {
    protected Logcat logcat = Logcat.forObject(this);
    /**
     * Receives every pull with State.Dragging and every reset with State.Reset.
     */
    private OnDragEventListener<T> mPullEventListener;
    private PointF downCoordinate = new PointF(); // 最初落点,一般初始化后
    private PointF startCoordinate = new PointF(); // 开始拖拽的点,一般在确定拖拽方向以后
    private PointF lastCoordinate = new PointF(); // 上一次移动坐标
    private PointF currentCoordinate = new PointF(); // 当前移动坐标
    /**
     * The first type argument of the concrete subclass, read through DataKits.getParamTypeAt.
     * onViewAdded uses it to decide which child becomes the dragged view.
     */
    private Class<T> persistentClass = (Class<T>) DataKits.getParamTypeAt(getClass(), 0);
    /**
     * Size of the last offset in pixels: the distance divided by mBounceFactor, truncated. For
     * example, a 70 px drag with factor 3.5 gives 20.
     */
    private int mPullScrollValue;
    /**
     * The system touch slop in pixels. Movement from the down point must exceed it before a
     * direction is chosen.
     */
    private float mTouchSlop;
    protected Mode mDragDirectory = Mode.Never; // 拖拽方向
    protected State mState = State.Reset;
    protected Orientation mOrientation = Orientation.VERTICAL;
    private Drawable mDragBackground;
    /**
     * When true, movement along the cross axis past the slop during detection sets the state to
     * Drop, which blocks the pull.
     */
    private boolean mStrictMode;

    /**
     * 获取坐标
     *
     * @param moveVector PointF
     * @return float
     */
    private float getCoordinate(PointF moveVector) {
        // The axis comes from getDefaultOrientation, not from mOrientation.
        if (Orientation.HORIZONTAL == getDefaultOrientation()) {
            return moveVector.x;
        }
        return moveVector.y;
    }

    private PointF getEventPoint(@NonNull MotionEvent e, PointF point) {
        // Writes into the given reusable point, so no new object is made for each event.
        point.set(e.getRawX(), e.getRawY());
        return point;
    }

    private boolean handleTouch(@NonNull MotionEvent e) {
        // With Disable mode every event is ignored, so dispatch goes straight to the children.
        if (Mode.Disable == getMode()) return false;
        getEventPoint(e, currentCoordinate);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                getEventPoint(e, downCoordinate);
                lastCoordinate.set(currentCoordinate);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 当前坐标值
                float newCoordinate = getCoordinate(currentCoordinate);
                // 实际开始拖动值,拖拽开始时为0
                float startEdge = getCoordinate(startCoordinate);
                // 上次移动坐标值
                if (0f == getCoordinate(lastCoordinate)) {
                    // A zero means the value is unset, either at start or after the reset on up,
                    // so it is seeded with the current point to avoid a false jump. A real raw
                    // coordinate of exactly 0 is also read as unset.
                    lastCoordinate.set(currentCoordinate);
                }
                float lastCoordinate = getCoordinate(this.lastCoordinate);
                // 空闲或复位状态下,判断拖拽方向
                if ((State.Idle == mState || State.Reset == mState) && isSupportDrag()) {
                    // The first pass of detection records the start point, and the drag distance
                    // is measured from there rather than from the down point. Example: down at
                    // y=500 with slop 8. A move to 505 sets start=505, fails the slop test, and
                    // clears start again. A move to 510 sets start=510 and passes, so the state
                    // becomes Dragging.
                    if (0f == startEdge) {
                        startCoordinate.set(currentCoordinate);
                    }
                    mDragDirectory = isReadyPull(Mode.Start) ? Mode.Start : isReadyPull(Mode.End) ? Mode.End : Mode.Never;
                    if (Mode.Never == mDragDirectory) {
                        // 重置拖拽为0
                        startCoordinate.set(0, 0);
                    } else {
                        mState = State.Dragging;
                    }
                } else if (State.Dragging == mState && ((Mode.Start == mDragDirectory && 0 < newCoordinate - startEdge) || (Mode.End == mDragDirectory && 0 > newCoordinate - startEdge))) {
                    if (Mode.Start == mDragDirectory && 0 > newCoordinate - lastCoordinate) {
                        pull(newCoordinate - startEdge, mDragDirectory, true);
                        this.lastCoordinate.set(currentCoordinate);
                        return State.Dragging == mState;
                    } else if (Mode.End == mDragDirectory && 0 < newCoordinate - lastCoordinate) {
                        pull(newCoordinate - startEdge, mDragDirectory, true);
                        this.lastCoordinate.set(currentCoordinate);
                        return State.Dragging == mState;
                    }
                    pull(newCoordinate - startEdge, mDragDirectory, false);
                    this.lastCoordinate.set(currentCoordinate);
                    return State.Dragging == mState;
                } else if (State.Idle != mState) {
                    // 释放动画
                    pull(0, mDragDirectory, true);
                    // 重置Idle
                    mState = State.Idle;
                    // 重置拖拽为0
                    startCoordinate.set(0, 0);
                    // 直接复位
                    internalScrollTo(0, false);
                }

                // Runs after detection and after the fallback branch above. That branch handles
                // any state other than Idle that is not a valid drag, such as Dragging after the
                // finger crosses back past the start point, or Drop. It reports 0, snaps the
                // offset to 0 and sets the state to Idle.
                this.lastCoordinate.set(currentCoordinate);
                return State.Dragging == mState;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 复位
                if (State.Reset != mState && State.Idle != mState) {
                    reset(mDragDirectory);
                }

                lastCoordinate.set(0, 0);
                startCoordinate.set(0, 0);
                break;
            }

            default: {
                return State.Dragging == mState;
            }
        }
        return State.Dragging == mState;
    }

    /**
     * 滚动到目标坐标
     *
     * @param to       Float
     * @param duration boolean
     */
    private void internalScrollTo(float to, boolean duration) {
        // When duration is true the Scroller animates; otherwise the offset jumps at once. The
        // cast truncates toward zero.
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            if (duration) {
                smoothScrollTo(0, (int) to);
            } else {
                scrollTo(0, (int) to);
            }
        } else {
            if (duration) {
                smoothScrollTo((int) to, 0);
            } else {
                scrollTo((int) to, 0);
            }
        }
    }

    /**
     * 滚动时的踹偏移坐标值
     *
     * @param state    {@link State}
     * @param duration 是否使用动画
     */
    private void scroll(State state, boolean duration) {
        // Stops any running animation first, so that computeScroll does not overwrite the new
        // position with an old animation step.
        mScroller.abortAnimation();
        switch (state) {
            case Dragging: {
                switch (mDragDirectory) {
                    case Start: {
                        // Start pulls use a negative offset and End pulls a positive one. The size
                        // is the same mPullScrollValue either way.
                        internalScrollTo(-mPullScrollValue, duration);
                        invalidate();
                        return;
                    }
                    case End: {
                        internalScrollTo(mPullScrollValue, duration);
                        invalidate();
                        return;
                    }

                    default: {
                        invalidate();
                        return;
                    }
                }
            }

            case Reset: {
                internalScrollTo(0, duration);
                break;
            }

            default:
        }
        invalidate();
    }

    protected final boolean canScroll(Mode direction) {
        if (Mode.Start == direction) {
            // Start checks -1 (up or left) and End checks +1 (down or right), and only on the
            // active axis. If the child can still scroll toward that edge, no drag may begin.
            boolean scrollSupportVertical = Orientation.VERTICAL == getDefaultOrientation() && mOriginView.canScrollVertically(-1);
            boolean scrollSupportHorizontal = Orientation.HORIZONTAL == getDefaultOrientation() && mOriginView.canScrollHorizontally(-1);
            return scrollSupportVertical || scrollSupportHorizontal;
        }

        boolean scrollSupportVertical = Orientation.VERTICAL == getDefaultOrientation() && mOriginView.canScrollVertically(1);
        boolean scrollSupportHorizontal = Orientation.HORIZONTAL == getDefaultOrientation() && mOriginView.canScrollHorizontally(1);
        return scrollSupportVertical || scrollSupportHorizontal;
    }

    /**
     * 重写滚动计算
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (getScrollY() == 0 && getScrollX() == 0 && State.Reset == mState) {
            mState = State.Idle;
        }
        super.computeScroll();
    }

    /**
     * 分发触摸事件
     *
     * @param e MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Sees every event first. While any offset remains, children receive nothing but the
        // CANCEL sent when the offset appears, so a pressed child lets go and fires no long press.
        boolean wasDragging = isDraggingState();
        // wasDragging is read before handleTouch, so the step from zero offset to a nonzero offset
        // within this event can be seen.
        handleTouch(e);
        if (!wasDragging && isDraggingState()) {
            // The copy keeps this event's coordinates. It is recycled once the children have had
            // it.
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return isDraggingState() || super.dispatchTouchEvent(e);
    }

    /**
     * 是否处于拖拽状态
     *
     * @return boolean
     */
    protected final boolean isDraggingState() {
        // Based on the actual scroll offset rather than mState, so it stays true during the reset
        // animation until the offset is back at 0.
        return (Orientation.VERTICAL == getDefaultOrientation() && getScrollY() != 0) || (Orientation.HORIZONTAL == getDefaultOrientation() && getScrollX() != 0);
    }

    /**
     * 判断是否可以开始拉动
     *
     * @param direction 拉动方向:Mode.Start/Mode.End
     * @return boolean
     */
    protected boolean isReadyPull(Mode direction) {
        // The order matters: Drop is checked first, then whether the child can scroll, then strict
        // mode, then the signed slop test. Example, vertical with down at y=400, current at 412
        // and slop 8: Start is true since 12>8; End needs -8>12 and is false.
        if (State.Drop == mState) return false;
        if (canScroll(direction)) return false;
        boolean directionY = Math.abs(currentCoordinate.y - downCoordinate.y) > mTouchSlop;
        boolean directionX = Math.abs(currentCoordinate.x - downCoordinate.x) > mTouchSlop;
        boolean contains = getMode().contains(direction);
        // Setting Drop here also makes the End check in the same handleTouch pass return false,
        // because Drop is tested first.
        if (mStrictMode && ((Orientation.VERTICAL == getDefaultOrientation() && directionX) || (Orientation.HORIZONTAL == getDefaultOrientation() && directionY))) {
            mState = State.Drop;
            return false;
        }

        if (Mode.Start == direction) {
            return contains && ((Orientation.VERTICAL == getDefaultOrientation() && mTouchSlop < (currentCoordinate.y - downCoordinate.y)) || (Orientation.HORIZONTAL == getDefaultOrientation() && mTouchSlop < (currentCoordinate.x - downCoordinate.x)));
        } else {
            return contains && ((Orientation.VERTICAL == getDefaultOrientation() && -mTouchSlop > (currentCoordinate.y - downCoordinate.y)) || (Orientation.HORIZONTAL == getDefaultOrientation() && -mTouchSlop > (currentCoordinate.x - downCoordinate.x)));
        }
    }

    /**
     * 是否支持拖动刷新
     *
     * @return boolean
     */
    @Override
    protected boolean isSupportDrag() {
        return Mode.Disable != mDragMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height or width is the size of a negative offset. Math.max makes it 0 for positive
        // End offsets, so nothing is drawn for them.
        if (mDragBackground != null && isDraggingState()) {
            if (getDefaultOrientation() == Orientation.HORIZONTAL) {
                mDragBackground.setBounds(0, 0, Math.max(0, -getScrollX()), getMeasuredHeight());
            } else {
                mDragBackground.setBounds(0, 0, getMeasuredWidth(), Math.max(0, -getScrollY()));
            }
            mDragBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 拦截触摸事件分发
     *
     * @param e MotionEvent
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While any offset remains, this container keeps every event, matching dispatchTouchEvent.
        return isDraggingState() || super.onInterceptTouchEvent(e);
    }

    /**
     * Every added child is tagged true, so onViewRemoved reports only children that were never
     * added through here, including the ones rejected below. Any child of type T becomes the
     * dragged view, and a later one replaces an earlier one. Other children are taken out and, if
     * no subclass hook has placed them, are moved into the dragged view when it is a ViewGroup.
     */
    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setTag(true);

        if (child == mOriginView || persistentClass.isInstance(child)) {
            mOriginView = (T) child;
            // Overscroll effects are turned off unless dragging is disabled.
            mOriginView.setOverScrollMode(Mode.Disable == mDragMode ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
        } else {
            removeView(child);
        }

        onChildAdded(this, child);
        if (null == child.getParent()) {
            if (mOriginView instanceof ViewGroup) {
                ((ViewGroup) mOriginView).addView(child);
            }
        }
    }

    /**
     * A hook that runs for every added child after it has been accepted or rejected. It does
     * nothing here.
     */
    protected void onChildAdded(ViewGroup container, View added) {
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (null == child.getTag()) {
            onChildRemoved(this, child);
        }
    }

    protected void onChildRemoved(ViewGroup container, View removed) {

    }

    /**
     * 拉动事件
     *
     * @param newCoordinate 移动的坐标起点为0
     * @param experience    推拉方向
     */
    @Override
    protected void pull(float newCoordinate, Mode experience, boolean smooth) {
        // Example with Start and 70 px: 70/3.5 gives 20, and scroll moves to -20. Both and Never
        // always move; Start and End move only for a matching direction; any other mode stays put.
        // The listener is called in every case.
        this.setBackground(mDragBackground);
        this.mDragDirectory = experience;
        mPullScrollValue = (int) (Math.abs(newCoordinate) / mBounceFactor);
        switch (mDragMode) {
            case Both: {
                scroll(State.Dragging, false);
                break;
            }
            case Start: {
                if (Mode.Start == experience) {
                    scroll(State.Dragging, false);
                }
                break;
            }
            case End: {
                if (Mode.End == experience) {
                    scroll(State.Dragging, false);
                }
                break;
            }
            case Never: {
                scroll(State.Dragging, false);
                break;
            }
            default:
        }
        if (null != mPullEventListener) {
            mPullEventListener.onDrag(mOriginView, mPullScrollValue, experience, State.Dragging);
        }
    }

    /**
     * 复位拖拽
     *
     * @param experience 拖拽方向
     */
    @Override
    protected void reset(Mode experience) {
        // The move back is animated only when the state actually changes to Reset. The listener
        // gets the last pull value.
        logcat.debug("reset: " + experience);
        State newState = State.Reset;
        scroll(newState, newState != mState);
        mState = newState;

        if (null != mPullEventListener) {
            mPullEventListener.onDrag(mOriginView, mPullScrollValue, experience, newState);
        }
    }

    public void setDragBackground(Drawable background) {
        mDragBackground = background;
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.mOrientation = orientation;
    }

    public void setPullEventListener(OnDragEventListener<T> l) {
        mPullEventListener = l;
    }

    /**
     * Enables the cross-axis Drop rule in isReadyPull.
     */
    protected final void setStrictMode(boolean b) {
        this.mStrictMode = b;
    }

    public DragBase(Context context) {
        this(context, null);
    }

    public DragBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();

        // drag_mode defaults to the current mode. A background color of 0 means no drag
        // background, so a fully transparent color cannot be configured.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
        // 上下拉刷新/加载更多状态
        mDragMode = Mode.getMode(ta.getInt(R.styleable.DragToRefreshBase_drag_mode, mDragMode.value));
        int bgColor = ta.getColor(R.styleable.DragToRefreshBase_drag_background, 0);
        if (0 != bgColor) {
            mDragBackground = new ColorDrawable(bgColor);
        }
        ta.recycle();

        // 创建拉动的View
        mOriginView = onCreateOriginView(context, attrs);
        // onCreateOriginView runs here, inside the base constructor, before any code in a subclass
        // constructor. A returned view is added at full size and recognized in onViewAdded because
        // it is the same object as mOriginView. If null is returned, a child of type T added later
        // is adopted instead.
        if (null != mOriginView) {
            mOriginView.setId(View.NO_ID);
            mOriginView.setClickable(true);
            addView(mOriginView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
