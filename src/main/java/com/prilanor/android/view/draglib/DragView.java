/*
 * Configures a DragBase around a plain View. On creation it sets the mode to Mode.Both, reads the
 * drag direction from XML attributes, and returns null as the origin view.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可拖拽的单个View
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
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // An attribute value of 0 maps to horizontal and any other value to vertical; with no
        // attribute set, mOrientation.value is the fallback and goes through the same test.
        setOrientation(ta.getInt(R.styleable.DragView_drag_orientation, mOrientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        // The framework pools TypedArray instances, so the array is recycled right after its
        // single read.
        ta.recycle();
        return null;
    }
}
