/*
 * Fixed target width and height in pixels for one request.
 */
package com.prilanor.android.glide;

import androidx.annotation.Px;

/**
 * Target的Size设置
 */
class SizeOption {

    // -- 设置固定的Target Size -- //

    @Px
    int width;

    @Px
    int height;
}
