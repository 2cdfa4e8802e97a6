/*
 * Base for a refresh indicator at one end of the drag wrapper: it keeps its fixed mode, axis
 * orientation and owning wrapper, reports its size along that axis, and forwards each pull,
 * refreshing and reset call to an optional attached layout so extra indicator UI follows the same
 * callbacks.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import com.prilanor.android.view.common.ViewKits;

public abstract class RefreshLayoutBase extends LinearLayout implements IRefreshLayout {

    /**
     * Optional extra layout that receives every forwarded callback; while null, nothing is
     * forwarded.
     */
    private IRefreshLayout mLayout;

    protected final Mode mMode;
    protected final IDragToRefresh mDragToRefresh;
    protected final Orientation mOrientation;

    public RefreshLayoutBase(Context cxt, Mode mMode, Orientation orientation, IDragToRefresh dragToRefresh) {
        super(cxt);
        this.mMode = mMode;
        this.mOrientation = orientation;
        this.mDragToRefresh = dragToRefresh;
    }

    @Override
    public final Mode getMode() {
        return mMode;
    }

    @Override
    public int getViewSize() {
        if (Orientation.VERTICAL == mOrientation) {
            // Before the first measure pass the measured size is 0, so 50dp is reported instead.
            return getMeasuredHeight() > 0 ? getMeasuredHeight() : ViewKits.dipToPx(getContext(), 50);
        } else {
            return getMeasuredWidth() > 0 ? getMeasuredWidth() : ViewKits.dipToPx(getContext(), 50);
        }
    }

    /**
     * Subclasses must call super so the attached layout keeps receiving the callback.
     */
    @CallSuper
    @Override
    public void pull(float progress, Mode mode) {
        if (mLayout != null) {
            mLayout.pull(progress, mode);
        }
    }

    @CallSuper
    @Override
    public void refreshing(Mode mode) {
        if (mLayout != null) {
            mLayout.refreshing(mode);
        }
    }

    @CallSuper
    @Override
    public void reset(Mode mode) {
        if (mLayout != null) {
            mLayout.reset(mode);
        }
    }

    /**
     * Sets layout.
     *
     * @param layout the layout
     */
    public final void setLayout(IRefreshLayout layout) {
        this.mLayout = layout;
    }
}
