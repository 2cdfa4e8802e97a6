/*
 * Image view that skips drawing instead of passing an unusable bitmap to the base class. onDraw
 * returns early when there is no drawable, or when a BitmapDrawable holds a null or recycled
 * bitmap, and otherwise draws normally.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MediaImageView extends AppCompatImageView {
    public MediaImageView(Context context) {
        super(context);
    }

    public MediaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(null == getDrawable())
            return;

        Drawable drawable = getDrawable();
        if(drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Canvas rejects recycled bitmaps with an exception, so this check returns before
            // super.onDraw reaches one. Drawables that are not BitmapDrawable skip the check.
            if(null == bitmapDrawable.getBitmap() || bitmapDrawable.getBitmap().isRecycled())
                return;
        }

        super.onDraw(canvas);
    }
}
