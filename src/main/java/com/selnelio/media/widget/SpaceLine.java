/*
 * A plain View used as a spacer. Its wrap_content size is its suggested minimum, taken from
 * minWidth/minHeight or the background, rather than all the space offered, so it can draw as a
 * thin line.
 */
package com.selnelio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
     * 间隔带：
     *  显示布局中与控件相邻的间隔,wrap为薄细的线
     */
    public class SpaceLine extends View {
        public SpaceLine(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SpaceLine(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Unlike View.getDefaultSize, AT_MOST takes the smaller of the minimum and the limit:
         * minimum 2 with AT_MOST 300 gives 2, EXACTLY 300 gives 300, and UNSPECIFIED gives 2.
         */
        private static int getDefaultSize2(int size, int measureSpec) {
            int result = size;
            int specMode = MeasureSpec.getMode(measureSpec);
            int specSize = MeasureSpec.getSize(measureSpec);
            switch (specMode) {
                case MeasureSpec.UNSPECIFIED:
                    result = size;
                    break;
                case MeasureSpec.AT_MOST:
                    // 允许模式下，使用实际大小
                    result = Math.min(size, specSize);
                    break;
                case MeasureSpec.EXACTLY:
                    // 指定模式下，使用解析大小
                    result = specSize;
                    break;
            }
            return result;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }
