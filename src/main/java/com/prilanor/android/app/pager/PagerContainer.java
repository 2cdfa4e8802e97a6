/*
 * FrameLayout that swaps the drawing order of outgoing and incoming pager views during a
 * transition. startViewTransition records Pager-tagged children as disappearing, and a Pager view
 * added while any are recorded becomes showing and turns reordering on. While reordering,
 * dispatchDraw resets two counters each frame and drawChild draws a showing view in place of each
 * disappearing one and the reverse. endViewTransition turns reordering off once the last
 * disappearing view finishes. Drawing errors are caught, and insets are passed to each child
 * separately.
 */
package com.prilanor.android.app.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.prilanor.android.data.MutablePair;
import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;

public final class PagerContainer extends FrameLayout {

    private Logcat logcat = Logcat.forObject(this).disable();

    // key: next index into the showing views, value: next index into the disappearing views
    private MutablePair<Integer, Integer> mReorderDrawIndicator;

    private ArrayList<View> mDisappearingFragmentViews = new ArrayList<>(1);
    private ArrayList<View> mShowingFragmentViews = new ArrayList<>(1);

    /**
     * True from the first Pager view added during a transition until the last disappearing view
     * ends its transition.
     */
    private boolean mReorderDrawDisappearing;

    public PagerContainer(@NonNull Context context) {
        super(context);
        mReorderDrawIndicator = new MutablePair<>(-1, -1);
    }

    public PagerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mReorderDrawIndicator = new MutablePair<>(-1, -1);
    }

    public PagerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReorderDrawIndicator = new MutablePair<>(-1, -1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Only Pager-tagged views added while a disappearing view is recorded join the showing
        // list; other additions leave the draw order alone.
        if (child.getTag(R.integer.pager_tag) instanceof Pager) {
            if (!mDisappearingFragmentViews.isEmpty()) {
                mShowingFragmentViews.add(child);
                mReorderDrawDisappearing = true;
            }
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas c) {
        if (mReorderDrawDisappearing) {
            // Fresh (0, 0) counters each frame, so every frame walks both lists from their start.
            mReorderDrawIndicator = new MutablePair<>(0, 0);

            for (View disappearingView : mDisappearingFragmentViews) {
                Object tag = disappearingView.getTag(R.integer.pager_tag);
                logcat.debug("drawDisappearing: " + tag.getClass().getSimpleName());
            }
        }
        try {
            super.dispatchDraw(c);
        } catch (Exception e) {
            try {
                // If the normal pass throws, only the last child is drawn, and a second failure is
                // dropped so the frame still completes.
                super.drawChild(c, getChildAt(getChildCount() - 1), getDrawingTime());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        if (mReorderDrawDisappearing) {
            if (mDisappearingFragmentViews.contains(child)) {
                // When asked to draw a disappearing view, the next showing view is drawn instead,
                // and the reverse in the next branch. A view with no counterpart at that index is
                // drawn as it is.
                child = mReorderDrawIndicator.key < mShowingFragmentViews.size()
                        ? mShowingFragmentViews.get(mReorderDrawIndicator.key) : child;
                // With one disappearing view D and one showing view S, the call for D draws S and
                // moves key to 1, and the call for S draws D and moves value to 1, so the two
                // trade places this frame.
                Integer previous = mReorderDrawIndicator.key;
                mReorderDrawIndicator.key = previous + 1;
            } else if (mShowingFragmentViews.contains(child)) {
                child = mReorderDrawIndicator.value < mDisappearingFragmentViews.size()
                        ? mDisappearingFragmentViews.get(mReorderDrawIndicator.value) : child;
                Integer previous = mReorderDrawIndicator.value;
                mReorderDrawIndicator.value = previous + 1;
            }
            Object tag = child.getTag(R.integer.pager_tag);
            if (tag instanceof Pager) {
                logcat.debug("drawChild: " + ((Pager) tag).getClass().getSimpleName());
            }
        }
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            // A child that throws while drawing is skipped and reported with false.
            return false;
        }
    }

    @Override
    public void endViewTransition(@NonNull View view) {
        if (mDisappearingFragmentViews.remove(view)) {
            // Reordering stops only after the last recorded disappearing view ends its transition;
            // views never recorded leave the state unchanged.
            if (mDisappearingFragmentViews.isEmpty()) {
                mReorderDrawDisappearing = false;
                mShowingFragmentViews.clear();
            }
        }
        super.endViewTransition(view);
    }

    @NonNull
    @Override
    @RequiresApi(20)
    public WindowInsets onApplyWindowInsets(@NonNull WindowInsets insets) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets its own copy of the insets, and the insets are returned as received
            // rather than taken from any child.
            getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
        }
        return insets;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Keeps the showing list from holding a view that is no longer a child.
        mShowingFragmentViews.remove(view);
    }

    @Override
    public void startViewTransition(@NonNull View view) {
        // Only direct children carrying the Pager tag, as Pager.onPerformCreateView sets on its
        // root, are recorded as disappearing.
        if (view.getParent() == this) {
            Object tag = view.getTag(R.integer.pager_tag);
            if (tag instanceof Pager) {
                mDisappearingFragmentViews.add(view);
                logcat.debug("startViewTransition: " + ((Pager) tag).getClass().getSimpleName());
            }
        }
        super.startViewTransition(view);
    }
}
