/*
 * Drag layout that can pull from both ends, takes its drag axis from the drag_orientation_old
 * attribute (0 means horizontal, anything else vertical) and supplies no content view of its own.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.prilanor.android.ui.R;

/**
 * 滚动原始view的滚动实现
 */
public final class DragView extends DragBase<View> {

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateOriginView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        setOrientation(array.getInt(R.styleable.DragView_drag_orientation_old,
                mOrientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        array.recycle();
        return null;
    }

    @Override
    protected Orientation getDefaultOrientation() {
        // Reports the axis read from the attribute, so the base class's coordinates, scrolling and
        // layout params follow it.
        return mOrientation;
    }
}
