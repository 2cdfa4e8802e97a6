/*
 * Abstract View that exposes a drawable getter and setter, which GlideViewTarget reads for
 * transitions and writes for placeholders, error images and loaded resources.
 */
package com.prilanor.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class GlideTargetView extends View {
    
    public GlideTargetView(Context context) {
        super(context);
    }
    
    public GlideTargetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GlideTargetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public abstract Drawable getDrawable();
    
    public abstract void setDrawable(Drawable drawable);
}
