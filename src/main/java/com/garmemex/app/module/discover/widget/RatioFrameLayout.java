/*
 * A FrameLayout that, when its width is exact, sets its own height so the area inside the padding
 * keeps a 16:9 width-to-height shape. It also measures each child to exactly that inner area. With
 * any other width mode it measures as an ordinary FrameLayout.
 */
package com.garmemex.app.module.discover.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {
    private static final String TAG = "RatioFrameLayout";
    /**
     * 固定16:9的比例
     */
    private final static float RATIO = 16f / 9f;
    public RatioFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)){
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int contentWidth = w - getPaddingLeft() - getPaddingRight();
            // Height rounds half up: an inner width of 1000 gives 1000 / 1.777… = 562.5, plus 0.5
            // gives 563, while 1040 gives exactly 585.
            int contentHeight = (int)((float)contentWidth / RATIO + 0.5f);
            // Adding the padding back gives the same width as the incoming spec.
            w = contentWidth + getPaddingLeft() + getPaddingRight();
            int h = contentHeight + getPaddingBottom() + getPaddingTop();

            // Children get exact specs, so their own layout sizes are ignored in this branch.
            measureChildren(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(w,h);
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
