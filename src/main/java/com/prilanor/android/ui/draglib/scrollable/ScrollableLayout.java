package com.prilanor.android.ui.draglib.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

/**
 * A header above a page (usually a pager of lists): dragging up first scrolls the header away,
 * then the page's list; dragging down scrolls the list back to its top, then brings the header
 * back.
 */
public class ScrollableLayout extends LinearLayout {

    public enum DIRECTION {
        UP, DOWN
    }

    public interface OnScrollListener {
        void onScroll(DIRECTION direction, int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private ViewPager childViewPager;

    private int maxY;
    private int currentY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean decided;
    private int lastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setChildViewPager(ViewPager viewPager) {
        this.childViewPager = viewPager;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getCurrentY() {
        return currentY;
    }

    /** The header is scrolled away completely. */
    public boolean isHeadTop() {
        return currentY == maxY;
    }

    /** The header is fully shown and the inner list is at its top. */
    public boolean canPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildCount() > 0 ? getChildAt(0) : null;
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = head.getMeasuredHeight();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                verticalDrag = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        verticalDrag = dy > dx;
                    }
                }
                if (verticalDrag) {
                    int deltaY = (int) (lastY - y);
                    lastY = y;
                    // Up: hide the header first; down: only once the inner list is at its top.
                    if ((deltaY > 0 && !isHeadTop()) || (deltaY < 0 && helper.isTop() && currentY > 0)) {
                        scrollBy(0, deltaY);
                        if (childViewPager != null) childViewPager.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                } else {
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalDrag && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        lastScrollerY = getScrollY();
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta > 0 && isHeadTop()) {
                // The header is gone: the rest of the fling goes to the inner list.
                helper.smoothScrollBy((int) scroller.getCurrVelocity(), delta, 0);
                scroller.forceFinished(true);
            } else if (delta < 0 && currentY > 0 && helper.isTop()) {
                scrollBy(0, delta);
            } else if (delta > 0) {
                scrollBy(0, delta);
            }
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        int old = currentY;
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null && old != target) {
            onScrollListener.onScroll(target > old ? DIRECTION.UP : DIRECTION.DOWN, target, maxY);
        }
    }
}
