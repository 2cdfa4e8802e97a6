package com.prilanor.android.ui.draglib.scrollable;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.ui.custom.draglib.DragToRefreshBase;
import com.prilanor.android.ui.custom.draglib.Mode;

/**
 * Pull to refresh around a {@link ScrollableLayout}: the pull starts only when the header is
 * fully shown and the inner list is at its top.
 */
public class DragScrollableLayout extends DragToRefreshBase<ScrollableLayout> {

    public DragScrollableLayout(Context context) {
        super(context);
    }

    public DragScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollableLayout onCreateOriginView(Context context, AttributeSet attrs) {
        return new ScrollableLayout(context, attrs);
    }

    @Override
    protected boolean isReadyPull(Mode direct) {
        if (Mode.Start == direct) {
            return super.isReadyPull(direct) && mOriginView.canPullToRefresh();
        }
        return false;
    }
}
