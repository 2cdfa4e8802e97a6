package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same widget as {@link com.prilanor.android.view.core.container.SuperRelativeLayout}, under the name the ui layouts use.
 */
public class SuperRelativeLayout extends com.prilanor.android.view.core.container.SuperRelativeLayout {

    public SuperRelativeLayout(Context context) {
        super(context);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
