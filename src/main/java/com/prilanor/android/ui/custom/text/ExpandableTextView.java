package com.prilanor.android.ui.custom.text;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same widget as {@link com.prilanor.android.text.ExpandableTextView}, under the name the ui layouts use.
 */
public class ExpandableTextView extends com.prilanor.android.text.ExpandableTextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
