/*
 * Makes a RecyclerView decide for itself when a move gesture becomes a scroll it should intercept.
 * DOWN and POINTER_DOWN events record which pointer to track and where it started. MOVE events
 * compare that pointer's displacement with the touch slop on each axis the layout manager can
 * scroll. By default they also require that axis to outweigh the other one. All other events, and
 * moves made while already dragging, go to RecyclerView's own handling. mTouchSlop is set at
 * construction and refreshed whenever setScrollingTouchSlop is called.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.logcat.Logcat;

public class BetterGesturesRecyclerView extends RecyclerView {
    private final Logcat logcat = Logcat.forClass(BetterGesturesRecyclerView.class);
    /**
     * The pointer id and start point are written on DOWN and POINTER_DOWN and read on MOVE.
     * mTouchSlop is the pixel distance a pointer must travel before a scroll can start.
     */
    private int mScrollPointerId, mInitialTouchX, mInitialTouchY, mTouchSlop;
    /**
     * When true, a scroll starts only along the axis with the larger absolute movement. When
     * false, either scrollable axis can start a scroll once it passes the slop.
     */
    private boolean isNeedAbsMove = true;

    public BetterGesturesRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e == null) {
            // Without a layout manager the scrollable axes are unknown, so the decision is left to
            // RecyclerView.
            return super.onInterceptTouchEvent(e);
        }

        final RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return super.onInterceptTouchEvent(e);
        }

        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest
                // pixel, so 10.6 becomes 11.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The newly pressed pointer becomes the tracked one, and its own position resets
                // the start point.
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(mScrollPointerId);
                // The index is negative when the tracked pointer is absent from this event, for
                // example when its DOWN was never seen.
                if (index < 0) {
                    logcat.error("Error processing scroll; pointer index for id " +
                            mScrollPointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Once RecyclerView is already dragging, the slop test is skipped and the event
                // falls through to super.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean canScrollHorizontally = lm.canScrollHorizontally();
                    boolean canScrollVertically = lm.canScrollVertically();

                    boolean startScroll = false;
                    // Example with slop 8 and a horizontal layout manager: dx=20, dy=15 starts a
                    // scroll because 20>8 and 20>15. With dy=25 and isNeedAbsMove set, the same
                    // move is not intercepted.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && (!isNeedAbsMove || Math.abs(dx) > Math.abs(dy))) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop && (!isNeedAbsMove || Math.abs(dy) > Math.abs(dx))) {
                        startScroll = true;
                    }
                    // Because of the short circuit, super sees this move only when a scroll
                    // qualifies. It then applies its own slop check and updates its drag state.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                break;
            }
            default: {
                return super.onInterceptTouchEvent(e);
            }
        }

        // Reached after DOWN, POINTER_DOWN, or a move during dragging, so RecyclerView still
        // receives those events.
        return super.onInterceptTouchEvent(e);
    }

    public void setAbsMoveEnable(boolean enable) {
        isNeedAbsMove = enable;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
            // For any other constant a warning is logged and mTouchSlop keeps its previous value.
            default:
                logcat.warn("setScrollingTouchSlop(): bad argument constant " + slopConstant + "; using default value");
                break;
        }

        // RecyclerView keeps its own slop value, and super's interception check uses it, so both
        // values change together here.
        super.setScrollingTouchSlop(slopConstant);
    }
}
