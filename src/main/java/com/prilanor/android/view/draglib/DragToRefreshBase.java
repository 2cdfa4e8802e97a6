/*
 * Wraps a content view in a scrollable strip of header, content and footer, and turns drags past
 * the content's edge into pull-to-refresh gestures. dispatchTouchEvent sends every event to
 * handleTouch first. That method uses isReadyPull to pick a direction, then onPull to move the
 * strip, and on release the CANCEL task either starts onRefreshing or calls reset. onRefreshing
 * animates to the refresh position and sets PreRefresh. DragContainer.computeScroll then takes
 * PreRefresh through Refreshing to Refreshed around the refresh listener call, and
 * onRefreshComplete scrolls back. mState, mDragDirectory and the four coordinate points are shared
 * across all of these and across calls.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.view.common.OnLayoutListener;
import com.prilanor.android.view.common.ViewKits;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the content view type; a child added later is taken as the content when it is an instance
 * of the class held in mClassHolder.
 */
public abstract class DragToRefreshBase<T extends View> extends com.prilanor.android.view.draglib.IDragToRefresh<T> {

    /**
     * Filled from DataKits.getParamTypeAt for index 0 of the runtime class; onViewAdded uses it
     * with isInstance to recognize the content child.
     */
    private final Class<T> mClassHolder;
    /**
     * Header sits before the content and footer after it inside mRefreshContainer; the resting
     * scroll offset equals the header size, so the header starts hidden.
     */
    private RefreshLayoutBase mHeaderLayout;
    private RefreshLayoutBase mFooterLayout;
    /**
     * Horizontal or vertical LinearLayout whose scroll offset is what actually moves during a
     * drag.
     */
    private DragContainer mRefreshContainer;

    public DragToRefreshBase(Context context) {
        this(context, com.prilanor.android.view.draglib.Mode.Start);
    }

    public DragToRefreshBase(Context context, com.prilanor.android.view.draglib.Mode mode) {
        this(context, null, mode);
    }

    public DragToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, com.prilanor.android.view.draglib.Mode.Start);
    }

    protected DragToRefreshBase(Context context, AttributeSet attrs, com.prilanor.android.view.draglib.Mode mode) {
        this(context, attrs, mode, null);
    }

    /**
     * Main constructor; originView, when given, becomes the content, otherwise onCreateOriginView
     * supplies it. The listener lists and mState must exist before the proxy setup and any touch
     * handling.
     */
    protected DragToRefreshBase(Context context, AttributeSet attrs, com.prilanor.android.view.draglib.Mode mode, @Nullable T originView) {
        super(context, attrs, mode);
        mClassHolder = (Class<T>) DataKits.getParamTypeAt(getClass(), 0);
        // Never means no drag direction has been chosen yet; handleTouch and internalRefresh
        // replace it.
        mDragDirectory = com.prilanor.android.view.draglib.Mode.Never;
        mStateChangedListeners = new ArrayList<>();
        mPullEventListener = new ArrayList<>();
        mState = State.Reset;

        // Runs on ACTION_UP, or 200 ms after ACTION_CANCEL, and decides between refresh and reset.
        // The raw offset is compared with mDragSlop * mBounceFactor because onPull divides by the
        // bounce factor. For example, with slop 100 and factor 2 the finger must travel more than
        // 200 px, which gives a pull value above 100.
        CANCEL = () -> {
            float cur = getCoordinate(mCurrentCoordinate);
            float start = getCoordinate(mStartCoordinate);
            float offset = cur - start;
            if (isSupportDrag() && State.Dragging == mState) {
                // The offset sign must also match the direction: positive for Start and negative
                // for End, so a drag moved back past its start point never triggers a refresh.
                if (1.0f * mDragSlop * mBounceFactor < Math.abs(offset) && ((com.prilanor.android.view.draglib.Mode.Start == mDragDirectory && 0.0f < offset) || (com.prilanor.android.view.draglib.Mode.End == mDragDirectory && 0.0f > offset))) {
                    onRefreshing(mDragDirectory);
                    // Zeroed points count as unset in handleTouch, so the next gesture records
                    // fresh start and last positions.
                    mLastCoordinate.set(0f, 0f);
                    mStartCoordinate.set(0f, 0f);
                    return;
                }
            }
            // Scrolls back only from active states such as Dragging or Drop; resting and refresh
            // states are left to their own flow.
            if (State.Reset != mState && State.Idle != mState && mState != State.Refreshing && mState != State.PreRefresh && mState != State.Refreshed)
                reset(mDragDirectory);
            mLastCoordinate.set(0f, 0f);
            mStartCoordinate.set(0f, 0f);
        };

        // Posted by onRefreshing after mDelayScroll. If computeScroll has not moved the state past
        // PreRefresh by then, for example because no refresh listener is set, the strip is
        // scrolled back.
        REFRESH_TIMEOUT = () -> {
            if (State.PreRefresh == mState) {
                reset(mDragDirectory);
            }
        };

        mScroller = new Scroller(context);
        // Base slop; setStrictMode and setClickCompat may later scale it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshContainer = new DragContainer(context);
        if (null != originView) {
            this.mOriginView = originView;
        } else {
            mOriginView = onCreateOriginView(context, attrs);
            if (null != mOriginView) {
                mOriginView.setId(View.NO_ID);
            }
        }
        // Each size change reported for this view asks the content to lay itself out again.
        ViewKits.addViewSizeListener(DragToRefreshBase.this, mLayoutListener);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragToRefreshBase);
        // The XML drag_mode value overrides the constructor mode; when the attribute is absent,
        // mode.value is used.
        setMode(Mode.getMode(typedArray.getInt(R.styleable.DragToRefreshBase_drag_mode, mode.value)));
        setFakeMode(typedArray.getBoolean(R.styleable.DragToRefreshBase_drag_fakeMode, false));
        mDragBackground = ViewKits.resolveDrawable(context, typedArray, R.styleable.DragToRefreshBase_drag_background);
        typedArray.recycle();

        // Both calls return early when there is no content yet; onViewAdded repeats them when an
        // XML child turns out to be the content.
        initLayoutProxy();
        inject2Proxy();
    }

    private final OnLayoutListener mLayoutListener = new OnLayoutListener() {
        @Override
        public void onLayout(com.prilanor.android.view.common.ViewSize viewSize) {
            mOriginView.requestLayout();
        }
    };

    @Override
    protected RefreshLayoutBase generateRefreshLayout(com.prilanor.android.view.draglib.Mode refreshMode) {
        if (refreshMode != com.prilanor.android.view.draglib.Mode.Start && refreshMode != com.prilanor.android.view.draglib.Mode.End) {
            return null;
        }
        return new RotateRefreshLayout(getContext(), refreshMode, getDefaultOrientation(), this);
    }

    public final boolean isAllowDrag() {
        return isAllowDrag;
    }

    @Override
    protected void initLayoutProxy() {
        if (null == mOriginView) return;
        mOriginView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The container stacks along the drag axis so that scrolling it reveals the header or the
        // footer.
        mRefreshContainer.setOrientation(Orientation.VERTICAL == getDefaultOrientation() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (null == mRefreshDelegate) {
            mRefreshDelegate = new RefreshLayoutDelegate();
        }
        if (null == mHeaderLayout && null == mFooterLayout) {
            mHeaderLayout = generateRefreshLayout(com.prilanor.android.view.draglib.Mode.Start);
            mFooterLayout = generateRefreshLayout(com.prilanor.android.view.draglib.Mode.End);
        }
    }

    /**
     * Refresh layouts fill the cross axis and wrap along the drag axis, so their size along the
     * axis comes from their own content.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(Orientation orientation) {
        if (Orientation.VERTICAL == orientation) {
            return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Moves the content out of any previous parent first, because a view with a parent cannot be
     * added to another ViewGroup. Header, content and footer are then added in order. Adding the
     * container to this view reaches onViewAdded, where onChildPreAdded keeps it.
     */
    private void inject2Proxy() {
        if (null == mOriginView) return;
        if (null != mOriginView.getParent()) {
            ((ViewGroup) mOriginView.getParent()).removeView(mOriginView);
        }
        mRefreshDelegate.addLayout(mHeaderLayout);
        mRefreshDelegate.addLayout(mFooterLayout);

        mRefreshContainer.addView(mHeaderLayout, generateLayoutParams(getDefaultOrientation()));
        mRefreshContainer.addView(mOriginView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRefreshContainer.addView(mFooterLayout, generateLayoutParams(getDefaultOrientation()));
        addView(mRefreshContainer);
        mOriginView.setClickable(true);
    }

    @Override
    @CallSuper
    protected void onRefreshing(com.prilanor.android.view.draglib.Mode mode) {
        logcat.debug("onRefreshing: " + mode);
        mDragDirectory = mode;
        mRefreshDelegate.refreshing(mode);
        if (isSupportRefresh()) scroll(State.Refreshing, true);

        // 回调
        if (State.PreRefresh != mState) {
            for (OnDragStateChangedListener<T> listener : mStateChangedListeners) {
                listener.onStateChanged(mOriginView, State.PreRefresh);
            }
        }
        mState = State.PreRefresh;
        postDelayed(REFRESH_TIMEOUT, mDelayScroll);
    }

    @Override
    @CallSuper
    public void onRefreshComplete() {
        if (State.PreRefresh == mState || mState == State.Refreshing || mState == State.Dragging || mState == State.Refreshed) {
            // 延时关闭
            if (mState == State.Refreshing) {
                postDelayed(() -> reset(mDragDirectory), 400);
            } else
                reset(mDragDirectory);
        }
    }

    @Override
    @CallSuper
    protected void reset(com.prilanor.android.view.draglib.Mode mode) {
        if (State.Reset != mState) {
            logcat.debug("reset: " + mode);
            scroll(State.Reset, true);
        }
        mRefreshDelegate.reset(mDragDirectory);

        if (State.Reset != mState) {
            for (OnDragStateChangedListener<T> listener : mStateChangedListeners) {
                listener.onStateChanged(mOriginView, State.Reset);
            }
        }
        // Drag listeners get the container's current position, fake or real, as the pull value;
        // mPullScrollValue is refreshed only when at least one listener is registered.
        for (OnDragEventListener<T> listener : mPullEventListener) {
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                mPullScrollValue = mRefreshContainer.getScrollPositionY();
            } else {
                mPullScrollValue = mRefreshContainer.getScrollPositionX();
            }
            listener.onDrag(mOriginView, mPullScrollValue, mDragDirectory, State.Reset);
        }

        mState = State.Reset;
    }

    /**
     * Runs mScrollAction 300 ms later and then clears it; the wrapper is kept so pauseScrollAction
     * can remove it before it fires.
     */
    protected final void performScrollAction() {
        postDelayed(mScrollActionWrapper = () -> {
            if (null != mScrollAction) mScrollAction.run();
            cancelScrollAction();
        }, 300);
    }

    protected void cancelScrollAction() {
        pauseScrollAction();
        mScrollAction = null;
    }

    /**
     * Removes the pending wrapper but keeps mScrollAction, unlike cancelScrollAction.
     */
    protected void pauseScrollAction() {
        removeCallbacks(mScrollActionWrapper);
    }

    private Runnable mScrollAction;
    private Runnable mScrollActionWrapper;
    private State mState;
    /**
     * Point of ACTION_DOWN; isReadyPull measures slop from here.
     */
    private final PointF mDownCoordinate = new PointF();
    /**
     * Point where the current drag started; 0 along the axis means not set yet.
     */
    private final PointF mStartCoordinate = new PointF();
    /**
     * Point of the previous move event; 0 along the axis means not set yet.
     */
    private final PointF mLastCoordinate = new PointF();
    private final PointF mCurrentCoordinate = new PointF();
    private final Runnable CANCEL;
    private final Runnable REFRESH_TIMEOUT;

    /**
     * 是否严格的拦截事件，
     * 严格拦截事件时，水平滑动横向的DragToRefreshLayout可以被内部的滑动组件ScrollView,ListView滑动事件拦截
     * 但是对于纵向滑动的事件也会被纵向的DragToRefreshLayout拦截
     */
    private boolean mStrictMode;

    /**
     * Smooth moves go through mScroller and are applied frame by frame in
     * DragContainer.computeScroll; others set the position at once.
     */
    protected void internalScrollTo(float scroll, boolean smooth) {
        if (Orientation.VERTICAL == getDefaultOrientation()) {
            if (smooth) {
                smoothScrollTo(0, (int) scroll);
            } else {
                mRefreshContainer.setScrollPosition(0, (int) scroll);
            }
        } else {
            if (smooth) {
                smoothScrollTo((int) scroll, 0);
            } else {
                mRefreshContainer.setScrollPosition((int) scroll, 0);
            }
        }
    }

    /**
     * Picks the coordinate on the drag axis, so one code path serves both orientations.
     */
    private float getCoordinate(PointF point) {
        return Orientation.HORIZONTAL == getDefaultOrientation() ? point.x : point.y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDraggingState() && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            super.onInterceptTouchEvent(ev);
            return true;
        }
        return isDraggingState() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        handleTouch(event);
        if (isDraggingState() && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // A release that ends a drag reaches children as ACTION_CANCEL, so they do not treat
            // it as a tap.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        return isDraggingState() || super.dispatchTouchEvent(event);
    }

    /**
     * Returns whether the state is Dragging after the event. In Disable mode no event is tracked.
     */
    private boolean handleTouch(@NonNull MotionEvent event) {
        if (com.prilanor.android.view.draglib.Mode.Disable == getMode()) {
            return false;
        }

        // Coordinates come from getX and getY, which read pointer index 0.
        setEventPoint(event, mCurrentCoordinate);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setEventPoint(event, mDownCoordinate);
                mLastCoordinate.set(mCurrentCoordinate);
                break;

            // Example, vertical with slop 8 and the content already at its top: a move from y=100
            // to y=112 passes isReadyPull for Start, so the direction becomes Start and the state
            // Dragging.
            case MotionEvent.ACTION_MOVE:
                float current = getCoordinate(mCurrentCoordinate);
                float start = getCoordinate(mStartCoordinate);
                // A zero last point means none was recorded, so the current one is used and the
                // first delta is 0.
                if (0.0f == getCoordinate(mLastCoordinate)) {
                    mLastCoordinate.set(mCurrentCoordinate);
                }
                float lastCurrent = getCoordinate(mLastCoordinate);
                // From a resting state, Start is tried before End; when neither is ready the start
                // point is cleared so the next move tries again.
                if ((State.Idle == mState || State.Reset == mState) && isSupportDrag()) {
                    if (0.0f == start) {
                        mStartCoordinate.set(mCurrentCoordinate);
                    }
                    com.prilanor.android.view.draglib.Mode mode = com.prilanor.android.view.draglib.Mode.Start;
                    if (!isReadyPull(com.prilanor.android.view.draglib.Mode.Start)) {
                        mode = com.prilanor.android.view.draglib.Mode.End;
                        if (!isReadyPull(com.prilanor.android.view.draglib.Mode.End)) {
                            mode = com.prilanor.android.view.draglib.Mode.Never;
                        }
                    }
                    mDragDirectory = mode;
                    if (mode != com.prilanor.android.view.draglib.Mode.Never) {
                        mState = State.Dragging;
                    } else {
                        mStartCoordinate.set(0f, 0f);
                    }
                } else if (State.Dragging == mState && ((com.prilanor.android.view.draglib.Mode.Start == mDragDirectory && 0 < current - start) || (com.prilanor.android.view.draglib.Mode.End == mDragDirectory && 0 > current - start))) {
                    // Still dragging on the correct side of the start point, so a CANCEL posted by
                    // ACTION_CANCEL is dropped. isReverse is true when the finger moves back
                    // toward the start: with Start, start 100, last 160 and current 150, the delta
                    // is -10 and the pull is 50.
                    removeCallbacks(CANCEL);
                    if (com.prilanor.android.view.draglib.Mode.Start == mDragDirectory && 0 > current - lastCurrent) {
                        onPull(current - start, mDragDirectory, true);
                    } else if (com.prilanor.android.view.draglib.Mode.End == mDragDirectory && 0 < current - lastCurrent) {
                        onPull(current - start, mDragDirectory, true);
                    } else {
                        onPull(current - start, mDragDirectory, false);
                    }
                } else {
                    // The finger crossed back past the start, or the state is something else such
                    // as Drop or a refresh state. The pull drops to 0, the state becomes Idle and
                    // the strip jumps to the header offset, so the next move can begin a new drag.
                    if (State.Idle != mState) {
                        onPull(0f, mDragDirectory, true);
                        mState = State.Idle;
                        mStartCoordinate.set(0f, 0f);
                        internalScrollTo(mHeaderLayout.getViewSize(), false);
                    }
                }
                mLastCoordinate.set(mCurrentCoordinate);

                break;

            // Extra pointers do not change the tracked state.
            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                // Release decides at once between refresh and reset.
                CANCEL.run();
                return false;

            case MotionEvent.ACTION_CANCEL:
                // The delay lets a later move in the same drag remove CANCEL before it runs.
                postDelayed(CANCEL, 200);
                return false;
        }
        return State.Dragging == mState;
    }

    @Override
    protected boolean isReadyPull(com.prilanor.android.view.draglib.Mode direction) {
        if (mState == State.Drop) {
            return false;
        }
        // 检测本地子View能否滑动自己滑动
        float disY = Math.abs(mCurrentCoordinate.y - mDownCoordinate.y);
        float disX = Math.abs(mCurrentCoordinate.x - mDownCoordinate.x);
        boolean isCanScrollY = disY > mTouchSlop;
        boolean isCanScrollX = disX > mTouchSlop;

        // The current mode must include direction, as decided by Mode.contains.
        boolean isModeSupport = getMode().contains(direction);
        boolean isCanScroll = canScroll(direction);
        if (isCanScroll) {
            return false;
        }

        // In strict mode, moving more than the slop across the drag axis marks the gesture as
        // Drop, so the drag is given up.
        if (mStrictMode) {
            if ((Orientation.VERTICAL == getDefaultOrientation() && isCanScrollX) || (Orientation.HORIZONTAL == getDefaultOrientation() && isCanScrollY)) {
                mState = State.Drop;
                return false;
            }
        }
        // Start needs a move of more than the slop in the positive direction (down or right); End
        // needs one in the negative direction.
        if (com.prilanor.android.view.draglib.Mode.Start == direction) {
            return isModeSupport
                    && ((Orientation.VERTICAL == getDefaultOrientation() && mTouchSlop < mCurrentCoordinate.y - mDownCoordinate.y) || (Orientation.HORIZONTAL == getDefaultOrientation() && mTouchSlop < mCurrentCoordinate.x - mDownCoordinate.x));
        } else {
            return isModeSupport
                    && ((Orientation.VERTICAL == getDefaultOrientation() && -mTouchSlop > mCurrentCoordinate.y - mDownCoordinate.y) || (Orientation.HORIZONTAL == getDefaultOrientation() && -mTouchSlop > mCurrentCoordinate.x - mDownCoordinate.x));
        }
    }

    /**
     * With the platform's canScroll methods, -1 asks about scrolling toward the top or left and 1
     * toward the bottom or right; only the axis matching the orientation counts.
     */
    protected final boolean canScroll(com.prilanor.android.view.draglib.Mode direction) {
        if (com.prilanor.android.view.draglib.Mode.Start == direction) {
            boolean result = false;
            result |= Orientation.VERTICAL == getDefaultOrientation() && mOriginView.canScrollVertically(-1);
            result |= Orientation.HORIZONTAL == getDefaultOrientation() && mOriginView.canScrollHorizontally(-1);
            return result;
        } else {
            boolean result = false;
            result |= Orientation.VERTICAL == getDefaultOrientation() && mOriginView.canScrollVertically(1);
            result |= Orientation.HORIZONTAL == getDefaultOrientation() && mOriginView.canScrollHorizontally(1);
            return result;
        }
    }

    private void setEventPoint(@NonNull MotionEvent event, PointF point) {
        float px = event.getX();
        float py = event.getY();
        point.set(px, py);
    }

    /**
     * Pull distance in pixels after the bounce factor is applied; scroll(Dragging) uses it.
     */
    private int mPullScrollValue;

    @Override
    @CallSuper
    protected void onPull(float disY, com.prilanor.android.view.draglib.Mode direction, boolean isReverse) {
        mDragDirectory = direction;
        mPullScrollValue = (int) (Math.abs(disY) / mBounceFactor);
        logcat.debug(direction + ": " + mPullScrollValue + "; isReverse: " + isReverse);
        // Dragging moves are applied without animation so the strip follows the finger.
        scroll(State.Dragging, false);
        mRefreshDelegate.pull(1.0f * mPullScrollValue / mDragSlop, mDragDirectory);

        for (OnDragEventListener<T> listener : mPullEventListener) {
            listener.onDrag(mOriginView, mPullScrollValue, direction, State.Dragging);
        }

        if (State.Dragging != mState) {
            for (OnDragStateChangedListener<T> listener : mStateChangedListeners) {
                listener.onStateChanged(mOriginView, State.Dragging);
            }
        }
        mState = State.Dragging;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    @Override
    public void addStateChangedListener(OnDragStateChangedListener<T> listener) {
        mStateChangedListeners.add(listener);
    }

    @Override
    public void addOnPullEventListener(OnDragEventListener<T> listener) {
        mPullEventListener.add(listener);
    }

    @Override
    public boolean isSupportDrag() {
        return isAllowDrag() && com.prilanor.android.view.draglib.Mode.Disable != getMode();
    }

    @Override
    public boolean isSupportRefresh() {
        return com.prilanor.android.view.draglib.Mode.Disable != getMode() && com.prilanor.android.view.draglib.Mode.Never != getMode();
    }

    @Override
    public final State getState() {
        return mState;
    }

    @Override
    public com.prilanor.android.view.draglib.Mode getDirectory() {
        return mDragDirectory;
    }

    @Override
    public final void refresh(com.prilanor.android.view.draglib.Mode direction) {
        refresh(direction, true);
    }

    @CallSuper
    public void refresh(com.prilanor.android.view.draglib.Mode direction, boolean needScrollToEnd) {
        refresh(direction, true, needScrollToEnd, false);
    }

    @CallSuper
    public void refresh(com.prilanor.android.view.draglib.Mode direction, boolean smooth, boolean needScrollToEnd, boolean autoRelease) {
        // Deferred through post, so the refresh runs from the view's message queue and not inside
        // the caller.
        post(() -> internalRefresh(direction, smooth, needScrollToEnd, autoRelease));
    }

    /**
     * @param smooth           是否平滑滚动
     * @param isJumpStartState 是否跳过滚动状态
     */
    private void internalRefresh(com.prilanor.android.view.draglib.Mode direction, boolean smooth, boolean isJumpStartState, boolean noScroll) {
        if (null == mOriginView) return;
        if (State.Idle == mState || State.Reset == mState) {
            if (com.prilanor.android.view.draglib.Mode.Never == mDragDirectory) {
                mDragDirectory = direction;
            }
            if (!noScroll && (!smooth || isJumpStartState) && canScroll(direction)) {
                mScrollAction = () -> onRefreshing(direction);
                performScrollAction();
                if (smooth) {
                    if (Orientation.VERTICAL == getDefaultOrientation()) {
                        // Start moves the content to 0; End moves it to its own height or width,
                        // for example 800 for an 800 px tall content view.
                        scrollToImpl(0, com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getHeight(), true);
                    } else {
                        scrollToImpl(com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getWidth(), 0, true);
                    }
                } else {
                    if (Orientation.VERTICAL == getDefaultOrientation()) {
                        scrollToImpl(0, com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getHeight(), false);
                    } else {
                        scrollToImpl(com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getWidth(), 0, false);
                    }
                }
            } else {
                // On the immediate path, a smooth request still jumps the content to its edge
                // before refreshing.
                if (smooth) {
                    if (Orientation.VERTICAL == getDefaultOrientation()) {
                        scrollToImpl(0, com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getHeight(), false);
                    } else {
                        scrollToImpl(com.prilanor.android.view.draglib.Mode.Start == direction ? 0 : mOriginView.getWidth(), 0, false);
                    }
                }
                onRefreshing(direction);
            }
        }
    }

    /**
     * @param state 此次滚动的目标状态
     */
    private void scroll(State state, boolean smooth) {
        mScroller.abortAnimation();
        if (state == State.Dragging) {
            if (mDragDirectory == com.prilanor.android.view.draglib.Mode.Start) {
                internalScrollTo(-(mPullScrollValue - mHeaderLayout.getViewSize()), smooth);
            } else {
                internalScrollTo(mPullScrollValue + mHeaderLayout.getViewSize(), smooth);
            }
        } else if (state == State.Refreshing) {
            if (mDragDirectory == com.prilanor.android.view.draglib.Mode.Start) {
                internalScrollTo(0, smooth);
            } else {
                internalScrollTo(mRefreshDelegate.getViewSize(), smooth);
            }
        } else if (state == State.Reset) {
            int value = mHeaderLayout.getViewSize();
            internalScrollTo(value, smooth);
        }
        invalidate();
    }

    /**
     * Moves the content itself, not the strip; the smooth flag is not used here, and subclasses
     * may override this method.
     */
    public void scrollToImpl(int x, int y, boolean smooth) {
        mOriginView.scrollTo(x, y);
    }

    /**
     * Converts an absolute target into a delta from the current position, which reads the fake
     * values in fake mode.
     */
    private void smoothScrollTo(int px, int py) {
        int dx = px - mRefreshContainer.getScrollPositionX();
        int dy = py - mRefreshContainer.getScrollPositionY();
        smoothScrollBy(dx, dy);
    }

    /**
     * Starts an animation only for a nonzero delta, but always invalidates so computeScroll runs;
     * that run also drives the PreRefresh to Refreshing step when no movement is needed.
     */
    private void smoothScrollBy(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            mScroller.startScroll(mRefreshContainer.getScrollPositionX(), mRefreshContainer.getScrollPositionY(), dx, dy, mResetDuration);
        }
        mRefreshContainer.invalidate();
    }

    /**
     * Strict mode triples the slop, for example 8 px to 24 px, and turning it off restores the
     * base slop.
     */
    public void setStrictMode(boolean strictMode) {
        mStrictMode = strictMode;
        if (strictMode) {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
        } else {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    /**
     * Doubles the base slop when enabled; disabling leaves the current slop as it is, and the
     * later of this and setStrictMode decides the value.
     */
    public void setClickCompat(boolean compat) {
        mLongClickCompat = compat;
        if (compat) {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        }
    }

    public final void setAllowDrag(boolean allowDrag) {
        isAllowDrag = allowDrag;
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        if (onChildPreAdded(this, child)) return;
        child.setTag(true);
        if (child == mOriginView || mClassHolder.isInstance(child)) {
            this.mOriginView = (T) child;
            initLayoutProxy();
            inject2Proxy();
        }
        removeView(child);
        ViewGroup.LayoutParams layoutParams = onChildAdded(this, child);
        if (null == child.getParent()) {
            if (null != layoutParams) {
                ((ViewGroup) mOriginView).addView(child, layoutParams);
            } else {
                ((ViewGroup) mOriginView).addView(child);
            }
        }
    }

    /**
     * Hook for the layout params used when a child is moved into the content; null uses addView's
     * defaults.
     */
    protected ViewGroup.LayoutParams onChildAdded(ViewGroup parent, View child) {
        return null;
    }

    @CallSuper
    protected boolean onChildPreAdded(ViewGroup parent, View child) {
        return DragContainer.class.isInstance(child);
    }

    @Override
    @CallSuper
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child.getTag() == null) {
            onChildRemoved(this, child);
        }
    }

    protected void onChildRemoved(ViewGroup parent, View child) {
    }

    private float mTouchSlop;
    protected RefreshLayoutDelegate mRefreshDelegate;
    private Scroller mScroller;
    private List<OnDragStateChangedListener<T>> mStateChangedListeners;
    private List<OnDragEventListener<T>> mPullEventListener;
    private OnRefreshListener<T> mRefreshListener;
    private com.prilanor.android.view.draglib.Mode mDragDirectory;
    private boolean mLongClickCompat;

    /**
     * In fake mode the state decides; otherwise any offset away from the header size counts as
     * dragging. For example, header 120 and scrollY 70 give true.
     */
    protected final boolean isDraggingState() {
        return Orientation.VERTICAL == getDefaultOrientation() ? isFakeMode() ? !(mState == State.Idle || mState == State.Reset) : mRefreshContainer.getScrollPositionY() != mHeaderLayout.getViewSize()
                :
                isFakeMode() ? !(mState == State.Idle || mState == State.Reset) : mRefreshContainer.getScrollPositionX() != mHeaderLayout.getViewSize();
    }

    /**
     * In fake mode the real scroll stays at the header offset while fakeX and fakeY carry the
     * logical position, so the delegate and listeners still see pull values without the strip
     * moving.
     */
    private final class DragContainer extends LinearLayout {

        public DragContainer(Context context) {
            this(context, null);
        }

        public DragContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Snapshot of the scroller values for the current frame, used only inside computeScroll.
         */
        private int startX;
        private int startY;
        private int finalX;
        private int finalY;
        private int currX;
        private int currY;

        int getScrollPositionX() {
            return isFakeMode() ? fakeX : super.getScrollX();
        }

        int getScrollPositionY() {
            return isFakeMode() ? fakeY : super.getScrollY();
        }

        private int fakeX;
        private int fakeY;

        /**
         * Keeps the fake position equal to the real one when scrollTo is called directly.
         */
        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
            fakeX = x;
            fakeY = y;
        }

        /**
         * Stores the logical position, then either holds the real scroll at the header offset in
         * fake mode or applies the position.
         */
        void setScrollPosition(int x, int y) {
            fakeX = x;
            fakeY = y;
            if (isFakeMode()) {
                scrollToHeaderSize();
            } else {
                super.scrollTo(x, y);
            }
        }

        @Override
        public void computeScroll() {
            if (mScroller.computeScrollOffset() && State.Dragging != mState) {
                startX = mScroller.getStartX();
                startY = mScroller.getStartY();
                finalX = mScroller.getFinalX();
                finalY = mScroller.getFinalY();
                currX = mScroller.getCurrX();
                currY = mScroller.getCurrY();
                float pull = 0.0f;
                boolean isHorizontal = Orientation.HORIZONTAL == getDefaultOrientation();
                pull = isHorizontal ? Math.abs(mHeaderLayout.getViewSize() - currX) : Math.abs(mHeaderLayout.getViewSize() - currY);

                com.prilanor.android.view.draglib.Mode direction;
                if (isHorizontal) {
                    direction = finalX - startX > 0 ? com.prilanor.android.view.draglib.Mode.Start : com.prilanor.android.view.draglib.Mode.End;
                } else {
                    direction = finalY - startY > 0 ? com.prilanor.android.view.draglib.Mode.Start : com.prilanor.android.view.draglib.Mode.End;
                }
                mRefreshDelegate.pull(1.0f * pull / mDragSlop, direction);
                for (OnDragEventListener<T> listener : mPullEventListener) {
                    listener.onDrag(mOriginView, pull, direction, State.Refreshing);
                }
                setScrollPosition(currX, currY);
                invalidate();
            } else if (State.PreRefresh == mState && null != mRefreshListener) {
                // Reached once the animation has finished. onRefresh runs synchronously between
                // the Refreshing and Refreshed notices, so an onRefreshComplete call made inside
                // it sees Refreshing and waits 400 ms before resetting.
                mState = State.Refreshing;
                for (OnDragStateChangedListener<T> listener : mStateChangedListeners) {
                    listener.onStateChanged(mOriginView, State.Refreshing);
                }
                mRefreshListener.onRefresh(mOriginView, mDragDirectory);
                mState = State.Refreshed;
                for (OnDragStateChangedListener<T> listener : mStateChangedListeners) {
                    listener.onStateChanged(mOriginView, State.Refreshed);
                }
            } else if (State.Reset == mState) {
                // After a finished reset animation, the fake position is cleared.
                fakeX = fakeY = 0;
            }
            super.computeScroll();
        }

        /**
         * Resting position: the header is scrolled out of view.
         */
        void scrollToHeaderSize() {
            if (Orientation.VERTICAL == getDefaultOrientation()) {
                super.scrollTo(0, mHeaderLayout.getViewSize());
            } else {
                super.scrollTo(mHeaderLayout.getViewSize(), 0);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if ((changed &&  getMeasuredHeight() > 0 && getLayoutParams().height > 0 && getMeasuredHeight() != getLayoutParams().height)
                    || (getMeasuredWidth() > 0 && getLayoutParams().width > 0 && getMeasuredWidth() != getLayoutParams().width)) {
                post(this::requestLayout);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != mDragBackground && isDraggingState()) {
            if (getDefaultOrientation() == Orientation.HORIZONTAL) {
                mDragBackground.setBounds(0, 0, Math.max(0, -mRefreshContainer.getScrollX()), getMeasuredHeight());
            } else {
                mDragBackground.setBounds(0, 0, getMeasuredWidth(), Math.max(0, -mRefreshContainer.getScrollY()));
            }
            mDragBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentVLen = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int parentHLen = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (getDefaultOrientation() == Orientation.VERTICAL) {
            mRefreshContainer.getLayoutParams().height = mRefreshDelegate.getViewSize() + parentVLen;
            mOriginView.getLayoutParams().height = parentVLen;
        } else {
            mRefreshContainer.getLayoutParams().width = mRefreshDelegate.getViewSize() + parentHLen;
            mOriginView.getLayoutParams().width = parentHLen;
        }
        // On a size change, the minimum trigger distance follows the header size and the strip
        // returns to its resting offset.
        if (changed) {
            setMinTriggerDis(mHeaderLayout.getViewSize());
            mRefreshContainer.scrollToHeaderSize();
            mRefreshContainer.requestLayout();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private Drawable mDragBackground;
    /**
     * Checked by isSupportDrag; setAllowDrag changes it at runtime.
     */
    private boolean isAllowDrag = true;
}
