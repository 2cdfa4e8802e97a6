/*
 * Image view for GIFs that sizes itself from the screen, not from its layout parameters. init
 * derives a width from the screen width minus 176dp and a height of width divided by ratio.
 * onMeasure caps the height at the screen height minus 260dp and then sets both values. Each
 * setRatio overload recomputes the size and requests a new layout.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prilanor.android.basic.base.UiState;
import com.selnelio.tools.ScreenUtils;

import pl.droidsonroids.gif.GifImageView;

@Deprecated
public class AdjustGifImageView extends GifImageView {
    private static final String TAG = "AdjustImageView";

    private float ratio = 1.f;

    /** 最大宽度限制**/
    private int width;

    /** 最大高度限制**/
    private int maxHeight;

    private int height;

    public AdjustGifImageView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        maxHeight = UiState.getScreenHeight()
                        - ScreenUtils.dpToPx(context, 260);

        width = UiState.getScreenWidth()
                        - ScreenUtils.dpToPx(context, 176);

        // For example, with a width of 552 and a ratio of 1.5, the height is 368. A ratio of 0
        // divides to infinity, which casts to Integer.MAX_VALUE and is then capped in onMeasure.
        height = (int) (1f * width / ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The capped value is stored back into height, so it remains capped until a setRatio call
        // recomputes it.
        if(height > maxHeight) {
            height = maxHeight;
        }

        // Overrides whatever super measured, so the measure specs from the parent have no effect
        // on the final size.
        setMeasuredDimension(width, height);
    }

    public AdjustGifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
        this.height = (int) (1f * width / ratio);
        requestLayout();
    }

    public void setRatio(int width, float ratio) {
        // The first argument becomes the height, and the width is that value times ratio. For
        // example, (400, 0.75) gives a height of 400 and a width of 300.
        this.height = width;
        this.ratio = ratio;
        this.width = (int) (width * ratio);
        requestLayout();
    }
}
