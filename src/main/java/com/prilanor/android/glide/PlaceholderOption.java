/*
 * Holds the placeholder and error drawables that TargetController sets for a request; null leaves
 * that slot empty.
 */
package com.prilanor.android.glide;

import android.graphics.drawable.Drawable;

/**
 * 占位图、异常图，应该发起加载的Option
 */
class PlaceholderOption {

    // -- 占位符 -- //

    Drawable placeholder;

    void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    // -- 异常符 -- //

    Drawable error;

    void setError(Drawable error) {
        this.error = error;
    }
}
