/*
 * Mutable shape settings for one request: circle crop, corners with radius and border width in
 * pixels, and the ImageView scale type.
 */
package com.prilanor.android.glide;

import android.widget.ImageView;

import androidx.annotation.Px;

/**
 * 图片形状Option
 */
class ShapeOption {

    // -- 圆形 -- //

    boolean circleCrop;

    void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    // -- 圆角 -- //

    Corners corners;

    void setCorners(Corners corners) {
        this.corners = corners;
    }

    @Px
    int borderWidth;

    void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    // -- 圆角 -- //

    @Px
    int radius;

    void setRadius(@Px int radius) {
        this.radius = radius;
    }

    // -- ImageView 的scaleType -- //

    ImageView.ScaleType scaleType;

    /**
     * When this stays null until the target is resolved, TargetController copies the ImageView's
     * own scale type into it instead of changing the view.
     */
    void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

}
