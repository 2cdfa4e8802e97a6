/*
 * Static helpers for layout code. One registers a global layout listener that reports a view's
 * size and position only when they change. Two compute centred rectangles for a source ratio
 * inside a destination size, each keeping one destination side. The others convert dp to pixels
 * and check whether the parent is an auto-checkable that checks recursively.
 */
package com.prilanor.android.view.core.container;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.view.core.checked.AutoCheckable;

import java.lang.ref.WeakReference;

class Helper {
    private Helper() {

    }

    /**
     * Holds the view and listener weakly, so the observer does not keep them alive; the listener
     * unregisters itself once either has been collected. The first layout always reports, because
     * listener.viewSize starts null.
     */
    static void addLayoutListener(@NonNull final View target, final @NonNull OnLayoutListener listener) {
        final ViewTreeObserver observer = target.getViewTreeObserver();
        final WeakReference<View> viewRef = new WeakReference<>(target);
        final WeakReference<OnLayoutListener> listenerRef = new WeakReference<>(listener);
        // If the observer is dead, nothing is registered and no layout is requested.
        if (!observer.isAlive()) return;
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View target = viewRef.get();
                OnLayoutListener listener = listenerRef.get();
                if (null != target && null != listener) {
                    ViewSize viewSize = new ViewSize();
                    viewSize.height = target.getHeight();
                    viewSize.width = target.getWidth();
                    int[] lawXY = new int[2];
                    target.getLocationOnScreen(lawXY);
                    viewSize.screenX = lawXY[0];
                    viewSize.screenY = lawXY[1];
                    int[] windowXY = new int[2];
                    target.getLocationInWindow(windowXY);
                    viewSize.windowX = windowXY[0];
                    viewSize.windowY = windowXY[1];
                    // 尺寸或位置有变化时才通知
                    if (!viewSize.equals(listener.viewSize)) {
                        listener.viewSize = viewSize;
                        listener.onViewSizeChanged(viewSize);
                    }
                } else {
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }

            }
        });
        // Requests a layout pass, which runs the global layout callback.
        target.requestLayout();
    }

    /**
     * When srcRatio exceeds dest.ratio(), keeps destHeight and centres horizontally; otherwise
     * keeps destWidth and centres vertically. With dest 400 by 400, srcRatio 2 and dest ratio 1,
     * width is 800 and deltaX is -200, giving (-200, 0, 600, 400). A null rectF gets a new one.
     */
    static RectF getInscribedRect(@NonNull Size2D src, @NonNull Size2D dest, RectF rectF) {
        if (null == rectF) {
            rectF = new RectF();
        }
        int destWidth = dest.getWidth();
        int destHeight = dest.getHeight();
        float srcRatio = src.ratio();
        boolean level = srcRatio > dest.ratio();
        if (level) {
            // 重心在中心上,垂直方向上没變化,水平方向上縮放
            // x轴中心点不变
            float realWidth = srcRatio*destHeight;
            float deltaX = (destWidth - realWidth)/2.f;
            rectF.set(deltaX, 0, destWidth - deltaX, destHeight);
        } else {
            // 重心在中心上,水平方向上没變化,垂直方向上縮放
            // y轴中心点不变
            float realHeight = (float)destWidth/srcRatio;
            float deltaY = (destHeight - realHeight)/2.f;
            rectF.set(0, deltaY, destWidth, destHeight - deltaY);
        }
        return rectF;
    }

    static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        float pxF = dpValue * scale;
        // Rounds half away from zero: 1.5 dp at density 2 gives 3.5, which becomes 3; -0.3 dp at
        // density 3 gives -1.4, which becomes -1.
        return (int)(pxF >= 0 ? (pxF + 0.5f) : (pxF - 0.5f));
    }

    /**
     * The opposite choice to getInscribedRect. With dest 400 by 400, srcRatio 2 and dest ratio 1,
     * height is 200 and deltaY is 100, giving (0, 100, 400, 300).
     */
    static RectF getCoverRect(@NonNull Size2D src, @NonNull Size2D dest, RectF rectF) {
        if (null == rectF) {
            rectF = new RectF();
        }
        int destWidth = dest.getWidth();
        int destHeight = dest.getHeight();
        float srcRatio = src.ratio();
        boolean level = srcRatio > dest.ratio();
        if (level) {
            // 重心在中心上,水平方向上没變化,垂直方向上縮放
            // y轴中心点不变
            float realHeight = 1f*destWidth/srcRatio;
            float deltaY = (destHeight - realHeight)/2.f;
            rectF.set(0, deltaY, destWidth, destHeight - deltaY);
        } else {
            // 重心在中心上,垂直方向上没變化,水平方向上縮放
            // x轴中心点不变
            float realWidth = 1f*destHeight*srcRatio;
            float deltaX = (destWidth - realWidth)/2.f;
            rectF.set(deltaX, 0, destWidth - deltaX, destHeight);
        }
        return rectF;
    }

    /**
     * Two sizes are equal only when all six fields match, which is how addLayoutListener skips
     * unchanged layouts. In toString, x and y are window coordinates and lawX and lawY are screen
     * coordinates.
     */
    static class ViewSize {
        ViewSize() {}
        int windowX = 0, windowY = 0;
        int width = 0, height = 0;
        int screenX = 0, screenY = 0;
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ViewSize) {
                ViewSize other = (ViewSize) obj;
                return (other.windowX == windowX) &&
                        (other.windowY == windowY) &&
                        (other.width == width) &&
                        (other.height == height) &&
                        (other.screenX == screenX) &&
                        (other.screenY == screenY);
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "ViewSize{" +
                    "x=" + windowX +
                    ", y=" + windowY +
                    ", width=" + width +
                    ", height=" + height +
                    ", lawX=" + screenX +
                    ", lawY=" + screenY +
                    '}';
        }
    }

    /**
     * viewSize holds the last reported size; addLayoutListener writes it just before calling
     * onViewSizeChanged.
     */
    abstract static class OnLayoutListener {
        ViewSize viewSize;
        abstract void onViewSizeChanged(ViewSize viewSize);
    }

    /**
     * 父容器是否递归自动选中
     * @param view view
     * @return true/false
     */
    static boolean isParentAutoCheckRecursive(@NonNull View view) {
        // The parent must be a ViewGroup or null; null fails the instanceof test and gives false.
        ViewGroup parent = (ViewGroup) view.getParent();
        return parent instanceof AutoCheckable && ((AutoCheckable) parent).isCheckRecursive();
    }
}
