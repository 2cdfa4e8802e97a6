/*
 * Declares an abstract View that stores and returns a Drawable; subclasses implement the storage
 * and drawing. Its three constructors only pass arguments to View's matching ones.
 */
package com.prilanor.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class GlideTargetViewBase extends View {

    public GlideTargetViewBase(Context context) {
        super(context);
    }

    public GlideTargetViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideTargetViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses decide how the drawable is stored and rendered.
     */
    public abstract void setDrawable(Drawable drawable);

    public abstract Drawable getDrawable();
}
