/*
 * LinearLayout base for refresh indicators that fixes the mode, the orientation and the owning
 * IDragToRefresh at construction. RefreshLayoutProxy routes calls by comparing getMode with the
 * direction and sums getViewSize.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class RefreshLayoutBase extends LinearLayout implements IRefreshLayout {

    protected final Mode mMode;
    protected final Orientation mOrientation;
    protected final IDragToRefresh mDragToRefresh;
    public RefreshLayoutBase(Context context, Orientation orientation, Mode mode,IDragToRefresh dragToRefresh) {
        super(context);
        this.mMode = mode;
        this.mOrientation = orientation;
        this.mDragToRefresh = dragToRefresh;
    }

    @Override
    public final Mode getMode(){
        return mMode;
    }

    /**
     * Size along the drag axis: height when vertical, width otherwise. It reads measured values,
     * so it only means something after a measure pass.
     */
    @Override
    public final int getViewSize() {
        if(Orientation.VERTICAL == mOrientation){
            return getMeasuredHeight();
        }else{
            return getMeasuredWidth();
        }
    }

    @Override
    public abstract void reset(Mode direction);

    @Override
    public abstract void pull(float alpha, Mode direction);

    @Override
    public abstract void refreshing(Mode direction);

    public abstract void hideAllViews();
}
