/*
 * Sizes and places a wrapped view inside its parent. fitView turns the parent's measured size, a
 * width-to-height ratio, a mode and offsets into two measure specs and sets the view's
 * translation. Mode 3 fills the parent exactly. Mode 1 fits the whole ratio inside the parent,
 * mode 2 grows it to cover the parent, and both center the result. Any other mode, including the
 * default 0, keeps the incoming specs and sets only the layout height from the parent width.
 */
package com.prilanor.android.ui.container;

import android.graphics.PointF;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContainerDelegate {

    public View view;
    public int mode;
    public float ratio;
    public float offsetX;
    public float offsetY;

    public ContainerDelegate(View target){
        this(target, 1);
    }

    /**
     * Applies the scale to both axes once; the one-argument constructor passes 1.
     */
    public ContainerDelegate(View target, float dynamicScale){
        this.view = target;
        view.setScaleX(dynamicScale);
        view.setScaleY(dynamicScale);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface FillMode {

    }

    public void setMode(@FillMode int mode) {
        this.mode = mode;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Modes other than 3 divide by or multiply with ratio, so setRatio should be called first;
     * ratio is width divided by height.
     */
    public int[] fitView(View parent, PointF logicSize,
                         int widthMeasureSpec, int heightMeasureSpec) {
        // A null logicSize adds no extra translation.
        logicSize = logicSize == null ? new PointF() : logicSize;
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();
        int resW, resH;
        int[] res = new int[2];
        if (mode == 3) { // fill the parent as is
            view.setTranslationX(logicSize.x + offsetX);
            view.setTranslationY(logicSize.y + offsetY);
            resW = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            resH = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
            res[0] = resW;
            res[1] = resH;
        } else if (mode == 1 || mode == 2) { // fit inside (1) or crop to fill (2)
            // For example, a 1080x1920 parent with ratio 1.778 gives 0.5625 < 1.778, so the width
            // is kept: resW 1080, resH 607, and transY (1920 - 607) / 2 = 656.
            if (parentWidth * 1f / parentHeight < ratio) { // 根据屏宽
                resH = (int) (parentWidth / ratio);  // 视频宽迎合屏宽，视频高迎合视频宽比
                resW = parentWidth;
            } else { // 根据屏高
                resW = (int) (parentHeight * ratio); // 视频高迎合屏高，视频宽迎合视频高比
                resH = parentHeight;
            }
            if (mode == 2) {
                // In the same example resW equals the parent width but resH 607 < 1920, so the
                // height branch runs: resH 1920, resW 3413, and transX (1080 - 3413) / 2 = -1166
                // centers the overflow.
                if (resW < parentWidth) { // 若当前宽比例扯，则改那个扯方向，一定有一个是合适的
                    resH = (int) (parentWidth / ratio);  // 视频宽迎合屏宽，视频高迎合视频宽比
                    resW = parentWidth;
                } else if (resH < parentHeight) {
                    resW = (int) (parentHeight * ratio); // 视频高迎合屏高，视频宽迎合视频高比
                    resH = parentHeight;
                }
            }
            int transX = (parentWidth - resW) / 2;
            int transY = (parentHeight - resH) / 2;
            view.setTranslationX(transX + logicSize.x + offsetX);
            view.setTranslationY(transY + logicSize.y + offsetY);
            resW = MeasureSpec.makeMeasureSpec(resW, MeasureSpec.EXACTLY);
            resH = MeasureSpec.makeMeasureSpec(resH, MeasureSpec.EXACTLY);
            res[0] = resW;
            res[1] = resH;
        } else {
            // The incoming specs pass through unchanged; only the layout height and the vertical
            // centering are changed.
            resW = widthMeasureSpec;
            resH = heightMeasureSpec;
            int fitHeight = (int) (parentWidth / ratio);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = fitHeight;
            int transY = (parentHeight - fitHeight) / 2;
            view.setTranslationX(logicSize.x + offsetX);
            view.setTranslationY(transY + logicSize.y + offsetY);
            res[0] = resW;
            res[1] = resH;
        }
        return res;
    }
}
