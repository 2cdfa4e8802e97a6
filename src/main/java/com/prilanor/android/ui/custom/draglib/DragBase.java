/*
 * Container that wraps a scrollable origin view and shifts its own scroll position when the user
 * drags past the origin's edge. onInterceptTouchEvent feeds a GestureDetector whose onScroll
 * raises isNeedScroll once a gesture heads past an edge; from then on onTouch claims the events,
 * moves the state from Reset to Dragging, calls pull with the offset from the drag start, and
 * calls reset when the finger crosses back or lifts. pull scales the offset by bounceFactor and
 * scroll applies it with scrollTo or smoothScrollTo, while computeScroll steps the Scroller
 * animation. The drag axis comes from getDefaultOrientation, and subclasses build the origin view
 * in onCreateOriginView.
 */
package com.prilanor.android.ui.custom.draglib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;

@SuppressLint("ClickableViewAccessibility")
public abstract class DragBase<T extends View> extends IDrag<T> implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Raw coordinate of the latest event on the drag axis, written by onTouch and read by
     * isReadyPull.
     */
    private float currentCoordinate;
    /**
     * Set on ACTION_DOWN; 0 marks it as unset, and the first MOVE fills it in if DOWN was missed.
     */
    private float eventStartCoordinate;
    private boolean isNeedScroll;//是否需要分发事件

    /**
     * Coordinate of the previous event, used in onTouch to tell whether the finger has turned
     * back.
     */
    private float lastCoordinate;
    private float startCoordinate;//第一次拉拽的原始坐标

    private GestureDetector mGestureDetector;
    protected Mode mDragDirect = Mode.Never;//拉拽方向
    /**
     * Always a non-negative pixel count; scroll turns it negative for Start drags.
     */
    private int mPullScrollValue;//拉拽后滚动到的位置
    private OnPullEventListener<T> mPullEventListener;

    protected Orientation mOrientation = Orientation.VERTICAL;//拉拽方向
    protected State mState = State.Reset;

    public DragBase(Context context) {
        this(context, null);
    }

    public DragBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
        // The current mDragMode is the default when the attribute is absent.
        mDragMode = Mode.getMode(array.getInt(R.styleable.DragToRefreshBase_drag_mode, mDragMode.value));
        array.recycle();

        // Called from this constructor, so subclass field initializers have not run yet when the
        // subclass method executes.
        mOriginView = onCreateOriginView(context, attrs);
        if (null != mOriginView) {
            // A subclass may build the origin view from the same attributes as this container, so
            // its id is cleared to avoid two views sharing one id.
            mOriginView.setId(View.NO_ID);
        }
        if (null != mOriginView) {
            // addView triggers onViewAdded, which installs the touch listeners through
            // initLayoutProxy.
            addView(mOriginView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    protected abstract T onCreateOriginView(Context context, AttributeSet attrs);

    @Override
    public void computeScroll() {//持续滑动
        // While the Scroller is animating, each frame applies its position and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        // Example: with Start ready, a first event at y 100 and a second at y 140 move toward the
        // end, so isNeedScroll is set and interception begins; isReadyPull reads
        // currentCoordinate, which onTouch keeps up to date.
        if ((isReadyPull(Mode.Start) && getCoordinate(firstEvent) < getCoordinate(secondEvent))
                || (isReadyPull(Mode.End) && getCoordinate(firstEvent) > getCoordinate(secondEvent))) {
            isNeedScroll = true;
        }
        // Returning false leaves the event unconsumed by the detector; only the flag matters here.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    protected Orientation getDefaultOrientation() {
        return Orientation.VERTICAL;
    }

    /**
     * Raw screen coordinates are used because this container scrolls itself, which would shift
     * local coordinates during a drag.
     */
    private float getCoordinate(@NonNull MotionEvent event) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            return event.getRawY();
        }
        return event.getRawX();
    }

    /**
     * 是否可以向指定方向拉拽
     */
    @Override
    protected boolean isReadyPull(Mode direction) {
        // Example: start at 200, now 220 gives 20 > 15 and, if the origin cannot scroll further
        // toward its start (-1), Start is ready; at 210 the difference of 10 is too small, so a
        // move of 15 px or less never counts.
        if (Mode.Start == direction) {
            return getMode().contains(direction)
                    && 15 < currentCoordinate - eventStartCoordinate
                    && ((Orientation.VERTICAL == getDefaultOrientation() && !mOriginView.canScrollVertically(-1))
                    || (Orientation.HORIZONTAL == getDefaultOrientation() && !mOriginView.canScrollHorizontally(-1)));
        } else {
            // Mirror of the Start case: the finger must have moved more than 15 px toward the
            // start and the origin must be unable to scroll further toward its end (1).
            return getMode().contains(direction)
                    && -15 > currentCoordinate - eventStartCoordinate
                    && ((Orientation.VERTICAL == getDefaultOrientation() && !mOriginView.canScrollVertically(1))
                    || (Orientation.HORIZONTAL == getDefaultOrientation() && !mOriginView.canScrollHorizontally(1)));
        }
    }

    /**
     * 是否拉拽起作用
     */
    @Override
    protected boolean isSupportDrag() {
        return !(Mode.Disable == mDragMode);
    }

    private void initLayoutProxy() {//设置触摸侦听器
        // With dragging disabled the origin's own overscroll effect is turned off as well.
        mOriginView.setOverScrollMode(Mode.Disable == mDragMode ? OVER_SCROLL_NEVER : OVER_SCROLL_ALWAYS);
        // A clickable view reports ACTION_DOWN as handled, so the rest of the gesture keeps
        // reaching it and its touch listener.
        mOriginView.setClickable(true);
        mOriginView.setOnTouchListener(this);

        // The same listener sits on the origin and on this container, so onTouch sees the gesture
        // before and after interception.
        setOnTouchListener(this);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In Disable and Never modes the detector is not fed, so isNeedScroll cannot be raised
        // here.
        if (Mode.Disable != getMode() && Mode.Never != getMode()) {
            mGestureDetector.onTouchEvent(ev);
            // Returning true sends the rest of the gesture to this container's onTouch and the
            // origin receives ACTION_CANCEL.
            if (State.Dragging == mState || isNeedScroll) {
                return true;//拦截子view触摸事件，传递给自己的onTouch提前处理事件
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, @NonNull MotionEvent event) {
        if (Mode.Disable == mDragMode) return false;
        currentCoordinate = getCoordinate(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventStartCoordinate = getCoordinate(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (0 == eventStartCoordinate) {
                    eventStartCoordinate = currentCoordinate;
                }
                // startCoordinate being 0 lets the Reset-to-Dragging switch happen once per drag;
                // when both ends are ready, Start is chosen.
                if (State.Reset == mState && (isReadyPull(Mode.Start) || isReadyPull(Mode.End))) {//初始状态并处在顶部
                    if (0 == startCoordinate) {
                        startCoordinate = getCoordinate(event);
                        mState = State.Dragging;
                        mDragDirect = isReadyPull(Mode.Start) ? Mode.Start : Mode.End;
                    }
                } else if (isSupportDrag() && State.Dragging == mState) {//响应ontouch事件
                    // Example: a Start drag begun at 300 pulls 50 at 350, but at 290 the offset
                    // turns negative, so the drag falls to the reset branch below.
                    if ((Mode.Start == mDragDirect && 0 <= getCoordinate(event) - startCoordinate) || (Mode.End == mDragDirect && 0 >= getCoordinate(event) - startCoordinate)) {//滑动在预定范围内
                        // isReverse is true when the finger moves back toward the drag start, such
                        // as a Start drag whose coordinate is falling.
                        if (Mode.Start == mDragDirect && 0 > getCoordinate(event) - lastCoordinate) {
                            pull(getCoordinate(event) - startCoordinate, mDragDirect, true);
                        } else if (Mode.End == mDragDirect && 0 < getCoordinate(event) - lastCoordinate) {
                            pull(getCoordinate(event) - startCoordinate, mDragDirect, true);
                        } else {
                            pull(getCoordinate(event) - startCoordinate, mDragDirect, false);
                        }
                    } else if (State.Reset != mState) {
                        // mState is set to Reset before reset runs, so the jump back is immediate
                        // rather than animated.
                        startCoordinate = 0;
                        mState = State.Reset;
                        reset(mDragDirect);
                    }
                } else {
                    if (State.Reset != mState) {
                        startCoordinate = 0;
                        mState = State.Reset;
                        reset(mDragDirect);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Breaking out keeps mState, startCoordinate and isNeedScroll intact for the
                // container's own handler.
                if (MotionEvent.ACTION_CANCEL == event.getAction() && view != this
                        && (State.Dragging == mState || isNeedScroll)) {
                    // The container has taken over the gesture, so the drag continues there.
                    break;
                }
                // Here reset runs before mState changes, so the return to 0 is animated, unlike
                // the resets during MOVE.
                if (State.Reset != mState) {
                    reset(mDragDirect);
                    mState = State.Reset;
                }
                // Zeroing restores the unset markers so the next gesture starts fresh.
                eventStartCoordinate = 0;
                startCoordinate = 0;
                isNeedScroll = false;
                break;
            default:
                break;
        }

        // Recorded after every event so the next MOVE can detect a reversal.
        lastCoordinate = getCoordinate(event);
        if (State.Dragging == mState || isNeedScroll) {
            return true;//自己进行滚动，事件不会传递给子view, (如已拦截，此处无用)
        }
        return false;
    }

    @Override
    public void onViewAdded(View child) {//设置子view
        super.onViewAdded(child);
        // A ScrollView holds a single direct child, so any other child added to this container,
        // such as one from XML, is moved inside the origin.
        if (mOriginView instanceof ScrollView) {
            if (child != mOriginView) {
                removeView(child);
                ((ScrollView) mOriginView).addView(child);
            }
        } else if (null == mOriginView) {
            // Without an origin view, the first added child becomes the origin.
            mOriginView = (T) child;
        }
        // Runs for every added child and reinstalls the listeners each time.
        initLayoutProxy();//根据不同布局初始化
    }

    @Override
    protected void pull(float offsetValue, Mode direction, boolean isReverse) {
        mDragDirect = direction;
        //根据滑动的总偏移与比例 计算当前真实滑动值
        mPullScrollValue = (int) (Math.abs(offsetValue) / bounceFactor);
        // Both scrolls in either direction; Start and End scroll only for a pull in the matching
        // direction.
        if (Mode.Both == mDragMode) {
            scroll(State.Dragging, false);
        } else {
            switch (mDragMode) {
                case Start:
                    if (Mode.Start == direction) {
                        scroll(State.Dragging, false);
                    }
                    break;
                case End:
                    if (Mode.End == direction) {
                        scroll(State.Dragging, false);
                    }
                    break;
                case Never:
                    scroll(State.Dragging, false);
                default:
                    break;
            }
        }
        // The listener hears every pull, even one the mode check kept from scrolling.
        if (null != mPullEventListener) {
            mPullEventListener.pull(mOriginView, mPullScrollValue, direction);
        }
    }

    @Override
    protected void reset(Mode direction) {
        // The scroll is animated only if mState is not yet Reset when this runs, which depends on
        // whether the caller updated mState first.
        scroll(State.Reset, State.Reset != mState);
    }

    protected void scrollToImpl(Mode direction) {
        // 供子类在开始拉拽时扩展，默认不做处理
    }

    private void scroll(State state, boolean isSmooth) {
        // A running animation is stopped first so it cannot fight the new target position.
        if (mScroller.computeScrollOffset()) {
            mScroller.forceFinished(true);
            mScroller.abortAnimation();
        }

        switch (state) {
            case Dragging:
                switch (mDragDirect) {
                    case Start:
                        scrollToImpl(mDragDirect);
                        // Start drags scroll to a negative value to open space before the content;
                        // for example 60 becomes scroll position -60.
                        scrollToPosition(-mPullScrollValue, isSmooth);
                        break;
                    case End:
                        scrollToPosition(mPullScrollValue, isSmooth);
                        break;
                    default:
                        break;
                }
                break;
            case Refreshing:
                switch (mDragDirect) {
                    case Start:
                        scrollToPosition(0, isSmooth);
                        break;
                    case End:
                        scrollToPosition(0, isSmooth);
                        break;
                }
                break;
            case Reset:
                scrollToPosition(0, isSmooth);
                break;
            default:
                break;
        }
        postInvalidate();
    }

    private void scrollToPosition(float scrollValue, boolean isSmooth) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            if (isSmooth) {
                smoothScrollTo(0, (int) (scrollValue));
            } else {
                scrollTo(0, (int) (scrollValue));
            }
        } else {
            if (isSmooth) {
                smoothScrollTo((int) (scrollValue), 0);
            } else {
                scrollTo((int) (scrollValue), 0);
            }
        }
    }

    public void setOrientation(Orientation orientation) {
        this.mOrientation = orientation;
    }

    public void setPullEventListener(OnPullEventListener<T> listener) {
        this.mPullEventListener = listener;
    }
}
