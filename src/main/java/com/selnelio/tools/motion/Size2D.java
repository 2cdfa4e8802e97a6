/*
 * Holds a mutable integer width and height, built from bitmaps, rects or other sizes. PointUtils
 * uses it for its fit, crop and scale calculations. Each setter returns this so calls can be
 * chained.
 */
package com.selnelio.tools.motion;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class Size2D implements Cloneable {

    private int width;
    private int height;

    public Size2D(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Size2D clone() {
        Size2D result = this;
        try {
            // A shallow copy is enough because the state is just two ints. If super.clone throws,
            // a new instance with the same values is built instead.
            result = (Size2D) super.clone();
        } catch (Exception ignored) {
            result = new Size2D(width, height);
        }
        return result;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getAspectRatio() {
        // Uses float division. Example: 1920×1080 gives about 1.778. A zero height gives Infinity,
        // or NaN when the width is also zero, rather than throwing.
        return 1.0f * width / height;
    }

    public Size2D setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Size2D setBitmapSize(@NonNull Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        return this;
    }

    public Size2D copyFrom(@NonNull Size2D holder) {
        this.width = holder.getWidth();
        this.height = holder.getHeight();
        return this;
    }

    public Size2D(@NonNull Size2D size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public Size2D(@NonNull Rect rect) {
        this.width = rect.width();
        this.height = rect.height();
    }

    public Size2D(@NonNull Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public Size2D(@NonNull RectF rect) {
        // The RectF's width and height are cast to int, which truncates toward zero, so 10.9
        // becomes 10.
        this.width = (int) rect.width();
        this.height = (int) rect.height();
    }
}
