package com.prilanor.android.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * The framework's name of {@link com.selnelio.tools.motion.Size2D}.
 */
public class Size2D extends com.selnelio.tools.motion.Size2D {

    public Size2D(int width, int height) {
        super(width, height);
    }

    public Size2D(@NonNull com.selnelio.tools.motion.Size2D size) {
        super(size);
    }

    public Size2D(@NonNull Rect rect) {
        super(rect);
    }

    public Size2D(@NonNull RectF rect) {
        super(rect);
    }

    public Size2D(@NonNull Bitmap bitmap) {
        super(bitmap);
    }

    public Size2D set(int width, int height) {
        setSize(width, height);
        return this;
    }

    public float ratio() {
        return getAspectRatio();
    }

    public boolean isEmpty() {
        return getWidth() <= 0 || getHeight() <= 0;
    }

    @Override
    public Size2D clone() {
        return new Size2D(getWidth(), getHeight());
    }
}
