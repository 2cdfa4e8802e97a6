/*
 * Sizes an image view as a square whose side is the display width divided by a ratio attribute,
 * regardless of the size the parent offers.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

public class SquareImageView extends AppCompatImageView {

    private int screenWidth;

    private int ratio;

    public SquareImageView(Context context) {
        super(context);
        init(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The display width is read only once, here, and this field is never updated afterwards.
        screenWidth = ScreenUtils.getDisplayWidth(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // The ratio defaults to 4 and must not be 0, because onMeasure divides by it.
        ratio = array.getInt(R.styleable.SquareImageView_whratio, 4);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This uses integer division: a 1080 px display with ratio 4 gives a 270 x 270 view.
        setMeasuredDimension(screenWidth / ratio, screenWidth / ratio);
    }
}
