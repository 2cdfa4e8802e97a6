package com.garmemex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.view.common.RoundCornerImageView;

/**
 * The app's rounded-corner image view, as its layouts and binding classes name it: the views
 * layer's RoundCornerImageView.
 */
public class RadiusImageView extends RoundCornerImageView {

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
