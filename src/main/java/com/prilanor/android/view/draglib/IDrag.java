/*
 * Holds the state shared by drag containers: the Scroller for reset animations, the view being
 * dragged, the animation length, the damping factor and the drag mode. Subclasses supply the
 * abstract hooks for view creation, pull detection, pulling and resetting. smoothScrollTo turns a
 * target into a delta for the Scroller, and a subclass applies the animation steps in
 * computeScroll.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.prilanor.android.view.core.container.SuperFrameLayout;

/***
 * Drag View,支持拖动
 */
public abstract class IDrag<T extends View> extends SuperFrameLayout {
    static final int RESET_DURING = 500; // 复位动画时长(ms),最小1ms
    static final float BOUNCE = 3.5f; // 拖拽滑动阻尼系数(越大阻尼越大)
    protected final Scroller mScroller;
    protected T mOriginView;
    protected int mResetDuration = RESET_DURING;
    protected float mBounceFactor = BOUNCE;
    protected Mode mDragMode = Mode.Both;

    public IDrag(Context context) {
        this(context, null);
    }

    public Orientation getDefaultOrientation() {
        // DragBase takes its drag axis from this method.
        return Orientation.VERTICAL;
    }

    public Mode getMode() {
        return mDragMode;
    }

    public T getOriginView() {
        return mOriginView;
    }

    public final void setBounceFactor(float factor) {
        // pull divides the distance by this value, so it must be at least 0.1.
        mBounceFactor = factor;
        if (factor < 0.1f) {
            throw new IllegalArgumentException("Bounce factor less than 0.1");
        }
    }

    public void setMode(Mode direction) {
        mDragMode = direction;
        if (null != mOriginView) {
            // Overscroll effects are on only when dragging is disabled.
            mOriginView.setOverScrollMode(Mode.Disable == direction ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
    }

    public final void setResetDuration(int millisecond) {
        // Used as the Scroller duration in smoothScrollBy, so it must be at least 1 ms.
        mResetDuration = millisecond;
        if (millisecond < 1) {
            throw new IllegalArgumentException("Reset duration factor less than 1");
        }
    }

    protected void smoothScrollBy(int newX, int newY) {
        // newX and newY are deltas from the current offset, not targets.
        mScroller.startScroll(getScrollX(), getScrollY(), newX, newY, mResetDuration);
        invalidate();
    }

    protected void smoothScrollTo(int x, int y) {
        // Example: from scrollY=-20 to 0 the delta is +20.
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    public IDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before any subclass code runs, so it is ready when the subclass constructor
        // calls onCreateOriginView.
        mScroller = new Scroller(context);
    }

    protected abstract boolean isReadyPull(Mode direction);

    protected abstract boolean isSupportDrag();

    protected abstract T onCreateOriginView(Context context, AttributeSet attrs);

    protected abstract void pull(float newCoordinate, Mode experience, boolean smooth);

    protected abstract void reset(Mode direction);

}
