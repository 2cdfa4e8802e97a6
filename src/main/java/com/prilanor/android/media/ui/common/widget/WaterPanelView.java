/*
 * Lets a caller fix the panel's size through setMeasure; until then the panel measures like its
 * base PanelView.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.prilanor.android.ui.custom.PanelView;

public class WaterPanelView extends PanelView {

    int width;
    int height;

    public WaterPanelView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused") public WaterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width below 1, as it is before setMeasure is called, keeps the parent's measure specs.
        if(width<1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = getResources().getDisplayMetrics();
            // The stored sizes are scaled by half the display density, so width 400 at density 3.0
            // becomes 600 px. Both are then forced as exact specs.
            int screenWidth = Math.round(width * (displayMetrics.density / 2));
            int screenHeight = Math.round(height * (displayMetrics.density / 2));
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
        }
    }

    @SuppressWarnings("unused") public void setMeasure(int width, int height){
        this.width = width;
        this.height = height;
        // The stored size is applied the next time the view is measured.
        invalidate();
    }
}
