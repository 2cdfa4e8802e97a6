/*
 * Holds a float width and height with no setters, so it keeps fractions that Size2D would
 * truncate. PointUtils.getScaleRatioF uses it.
 */
package com.selnelio.tools.motion;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class Size2F {

    private float width;
    private float height;

    public Size2F(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public float getAspectRatio() {
        // A zero height gives Infinity, or NaN when the width is also zero.
        return width / height;
    }

    public Size2F(@NonNull Size2F size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public Size2F(@NonNull Size2D size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public Size2F(@NonNull Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
    }

    public Size2F(@NonNull RectF rect) {
        this.width = rect.width();
        this.height = rect.height();
    }
}
