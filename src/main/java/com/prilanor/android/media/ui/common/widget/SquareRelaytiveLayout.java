/*
 * A RelativeLayout that makes its height three quarters of the width it is offered and ignores the
 * incoming height spec. Both dimensions are passed on to the children as EXACTLY.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelaytiveLayout extends RelativeLayout {

    public SquareRelaytiveLayout(Context context) {
        this(context, null);
    }

    public SquareRelaytiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The division comes first, so a width of 1001 gives 1001 / 4 = 250, and 250 * 3 = 750;
        // the remainder is dropped.
        int height = width / 4 * 3;
        int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(spec, heightMeasureSpec);
    }
}
