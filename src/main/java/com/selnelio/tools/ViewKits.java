/*
 * Static view helpers: compound drawables for a TextView, size and position watching, screen-rect
 * hit testing, text centering offset, fullscreen window flags and TypedArray recycling.
 * observeViewSize works with OnViewLayoutListener and ViewSize: each global layout builds a fresh
 * ViewSize snapshot, and the listener's stored last snapshot filters out layouts that changed
 * nothing. isTouchInViews builds on getScreenRect. Both resource-id drawable setters treat 0 as
 * "no drawable on this side".
 */
package com.selnelio.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Description: 控件操作集合
 */

public class ViewKits {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ViewKits() {
    }

    /**
     * 给textview上下左右设置资源，传入0表示不需要设置
     *
     * @param textView
     * @param leftRes
     * @param topRes
     * @param rightRes
     * @param bottomRes
     */
    public static void setCompoundDrawableRes(TextView textView, @DrawableRes int leftRes,
                                              @DrawableRes int topRes, @DrawableRes int rightRes, @DrawableRes int bottomRes) {

        // A null TextView returns without any change.
        if (textView == null) return;

        Drawable l = null;
        Drawable t = null;
        Drawable r = null;
        Drawable b = null;

        // A drawable set through setCompoundDrawables is drawn at its existing bounds, so each
        // side gets bounds of its minimum size first, e.g. a 24x24 icon gets (0, 0, 24, 24).
        if (leftRes != 0) {
            l = ContextCompat.getDrawable(textView.getContext(), leftRes);
            l.setBounds(0, 0, l.getMinimumWidth(), l.getMinimumHeight());
        }

        if (topRes != 0) {
            t = ContextCompat.getDrawable(textView.getContext(), topRes);
            t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
        }

        if (rightRes != 0) {
            r = ContextCompat.getDrawable(textView.getContext(), rightRes);
            r.setBounds(0, 0, r.getMinimumWidth(), r.getMinimumHeight());
        }

        if (bottomRes != 0) {
            b = ContextCompat.getDrawable(textView.getContext(), bottomRes);
            b.setBounds(0, 0, b.getMinimumWidth(), b.getMinimumHeight());
        }

        // Sides whose id was 0 are passed as null, so any drawable already on that side is
        // removed.
        textView.setCompoundDrawables(l, t, r, b);
    }

    /**
     * 观察控件尺寸的接口回调
     */
    public static abstract class OnViewLayoutListener {

        /**
         * Last snapshot sent to this listener; null until the first layout, so the first layout
         * always triggers onSizeChanged. One listener given to two views compares against
         * whichever view reported last.
         */
        private ViewSize lastSize;

        /**
         * 控件尺寸信息改变
         *
         * @param size
         */
        public abstract void onSizeChanged(ViewSize size);
    }

    /**
     * 观察控件大小尺寸，以及在屏幕中的坐标
     *
     * @param view
     */
    public static void observeViewSize(@NonNull final View view, @NonNull final OnViewLayoutListener listener) {

        ViewTreeObserver observer = view.getViewTreeObserver();

        // With a dead observer nothing is registered and the listener is never called.
        if (observer.isAlive()) {
            // This listener stays registered and runs on every global layout of the view's tree.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint("NewApi")
                public void onGlobalLayout() {
                    ViewSize size = new ViewSize();
                    size.height = view.getHeight();
                    size.width = view.getWidth();
                    // The same array is filled twice, first with screen and then with window
                    // coordinates.
                    final int[] arr = new int[2];

                    // 获取在当前屏幕内的绝对坐标，包含状态栏
                    view.getLocationOnScreen(arr);
                    size.screenX = arr[0];
                    size.screenY = arr[1];
                    // 获取在当前窗口内的相对坐标，不包含状态栏
                    view.getLocationInWindow(arr);
                    size.x = arr[0];
                    size.y = arr[1];
                    // Compares by value through ViewSize.equals, so only a change in one of the
                    // six fields reaches onSizeChanged.
                    if (!size.equals(listener.lastSize)) {
                        listener.lastSize = size;
                        listener.onSizeChanged(size);
                    }
                }
            });
            // Asks for a layout pass so the first snapshot comes without waiting for another
            // layout.
            view.requestLayout();
        }
    }

    /**
     * 获取文本偏移高度
     *
     * @param paint
     * @return
     */
    public static float getTextVerticalOffset(@NonNull Paint paint) {
        // Half of |ascent| minus half of |descent|; e.g. ascent -30 and descent 8 give 15 - 4 =
        // 11, and a baseline 11 below a center line puts the text from center-19 to center+19.
        return Math.abs(paint.ascent()) / 2 - Math.abs(paint.descent()) / 2;
    }

    @Deprecated
    public static int scaleDp(Context context, float rate) {
        // Takes rate as a percentage of the base_dp size in pixels, truncated; e.g. base 200 px
        // and rate 50 give 100 px.
        int baseDp = context.getResources().getDimensionPixelSize(R.dimen.base_dp);
        return (int) (baseDp / 100.0 * rate);
    }

    public static void setFullScreen(@NonNull Activity activity, boolean fullscreen) {
        // Below the version SystemKits.isKitKatOrLater checks, the window flags are left
        // untouched.
        if (SystemKits.isKitKatOrLater()) {
            if (fullscreen) {
                // Inside this branch fullscreen is true, so FLAG_FULLSCREEN is set under the
                // FLAG_FULLSCREEN mask.
                activity.getWindow().setFlags(fullscreen
                                ? WindowManager.LayoutParams.FLAG_FULLSCREEN
                                : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * view当前可见区域尺寸
     *
     * @param view
     * @return
     */
    public static Rect getVisibleDisplayFrame(@NonNull View view) {
        Rect r = new Rect();
        // Reads the frame from the root view's window, in screen coordinates, so any view of the
        // same window gives the same result.
        view.getRootView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    /**
     * 屏幕中的相对坐标系
     *
     * @param view
     * @return
     */
    public static Rect getScreenRect(@NonNull View view) {
        // Size comes from the view and position from its screen location; e.g. 100x50 at (20, 300)
        // gives (20, 300, 120, 350).
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.offsetTo(loc[0], loc[1]);
        return rect;
    }

    /**
     * 触点是否在view组中
     *
     * @param rawX
     * @param rawY
     * @param targets
     * @return
     */
    public static boolean isTouchInViews(float rawX, float rawY, @NonNull View... targets) {
        for (View target : targets) {
            // Raw coordinates are truncated to int, and Rect.contains excludes the right and
            // bottom edges; the first hit returns true and no targets give false.
            if (getScreenRect(target).contains((int) rawX, (int) rawY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts null so callers can recycle without a check.
     */
    public static void recycleArray(TypedArray array) {
        if (array != null) {
            array.recycle();
        }
    }

    /**
     * 观察控件尺寸变化
     */
    public final static class ViewSize {
        /**
         * x and y are window-relative; screenX and screenY are screen-absolute.
         */
        public int x = 0;
        public int y = 0;

        public int width = 0;
        public int height = 0;

        public int screenX = 0;
        public int screenY = 0;

        @Override
        public boolean equals(Object obj) {
            // Equal only when all six fields match; null or another type is never equal.
            if (obj == null || !(obj instanceof ViewSize)) return false;

            ViewSize that = (ViewSize) obj;
            return this.x == that.x &&
                    this.y == that.y &&
                    this.width == that.width &&
                    this.height == that.height &&
                    this.screenX == that.screenX &&
                    this.screenY == that.screenY;
        }

        @Override
        public String toString() {
            // screenX and screenY are printed under the labels lawX and lawY.
            return "ViewSize{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", lawX=" + screenX +
                    ", lawY=" + screenY +
                    '}';
        }
    }

    /***
     * 控件绑定图片
     * @param textView
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setCompoundDrawablesFromRes(@NonNull TextView textView,
                                                   @DrawableRes int left, @DrawableRes int top,
                                                   @DrawableRes int right, @DrawableRes int bottom) {
        // A null TextView returns without change.
        if (textView == null) return;

        textView.getResources();

        // Unlike setCompoundDrawableRes, bounds are not set here; applyCompoundDrawables sizes
        // each drawable to its intrinsic size.
        Drawable l = left != 0 ? ContextCompat.getDrawable(textView.getContext(), left) : null;
        Drawable t = top != 0 ? ContextCompat.getDrawable(textView.getContext(), top) : null;
        Drawable r = right != 0 ? ContextCompat.getDrawable(textView.getContext(), right) : null;
        Drawable b = bottom != 0 ? ContextCompat.getDrawable(textView.getContext(), bottom) : null;

        applyCompoundDrawables(textView, l, t, r, b);
    }

    /**
     * 兼容 TextView 图片不可见问题
     *
     * @param textView
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void applyCompoundDrawables(@NonNull TextView textView, Drawable left, Drawable top,
                                              Drawable right, Drawable bottom) {
        // Null sides stay empty, so they get no drawable padding; all null clears the drawables.
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
