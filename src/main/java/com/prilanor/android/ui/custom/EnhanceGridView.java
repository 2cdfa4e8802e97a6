package com.prilanor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView the ui lists build on.
 */
public class EnhanceGridView extends GridView {

    public EnhanceGridView(Context context) {
        super(context);
    }

    public EnhanceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
