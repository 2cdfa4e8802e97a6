/*
 * A drag container that creates no child of its own: with View as its type, every added child,
 * usually from XML, becomes the dragged view, and the last one added wins. The drag_orientation
 * attribute is read here, with 0 meaning horizontal.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可拖拽Layout
 * 使用：可以在xml里添加要滑动拖动的view的定义
 */
public final class DragLayout extends DragBase<View> {

    @Override
    protected View onCreateOriginView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.DragLayout);
        setOrientation(ta.getInt(R.styleable.DragLayout_drag_orientation, mOrientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        ta.recycle();
        return null;
    }

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
