package com.prilanor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same widget as {@link com.prilanor.android.view.common.RotateImageView}, under the name the ui layouts use.
 */
public class RotateImageView extends com.prilanor.android.view.common.RotateImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
