package com.prilanor.android.data;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * The framework's name of {@link com.selnelio.tools.motion.Size2F}.
 */
public class Size2F extends com.selnelio.tools.motion.Size2F {

    public Size2F(float width, float height) {
        super(width, height);
    }

    public Size2F(@NonNull com.selnelio.tools.motion.Size2D size) {
        super(size);
    }

    public Size2F(@NonNull Rect rect) {
        super(rect);
    }

    public Size2F(@NonNull RectF rect) {
        super(rect);
    }
}
