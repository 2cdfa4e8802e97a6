/*
 * Static helpers for views and windows: status bar appearance, full-screen modes, layout
 * observation, geometry, drawable lookup and view-tree edits. Light status bar mode uses the
 * standard system UI flag on Marshmallow and later, and otherwise a vendor hook chosen by
 * DeviceKits; isStatusBarLight reads back the same flags that setStatusBarLightMode writes. The
 * geometry helpers work in window coordinates, so points passed to containsPoint and
 * isPointInViews must be in that space. The reflective vendor calls catch their failures and
 * either print them or return false instead of throwing.
 */
package com.prilanor.android.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ViewKits {
    // A single hidden ColorDrawable with no callback, shared by every TextView that
    // setCompoundDrawables fills. It stands in for a missing side instead of null.
    private final static Drawable transparentDrawable = new ColorDrawable();
    static {
        transparentDrawable.setVisible(false, true);
        transparentDrawable.setCallback(null);
    }

    private ViewKits() {}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean setStatusBarLightFlag(@NonNull Window window, boolean dark) {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            int vis = window.getDecorView().getSystemUiVisibility();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dark) {
                    vis |= 0x00000010;
                } else {
                    vis &= ~0x00000010;
                }
            }
            decorView.setSystemUiVisibility(vis);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean setStatusBarLightMeizu(@NonNull Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            ReflectType reflectType = ReflectType.fromInstance(lp);
            int darkFlag = (int) reflectType.getStatic("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            int meizuFlags = (int) reflectType.get("meizuFlags");
            reflectType.set("meizuFlags", dark ? meizuFlags | darkFlag : (~darkFlag) & meizuFlags);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean setStatusBarLightMiui(@NonNull Window window, boolean dark) {
        try {
            ReflectType reflectType = ReflectType.fromName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = (int) reflectType.getStatic("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            reflectType = ReflectType.fromInstance(window);
            if (dark) {
                reflectType.invoke("setExtraFlags", darkModeFlag, darkModeFlag);
            } else {
                reflectType.invoke("setExtraFlags", 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Calls observer.onLayout after a global layout whenever the view's size, window position or
    // screen position has changed. The view and the observer are held only weakly, so the caller
    // must keep the observer reachable. Once either is collected, the listener removes itself on
    // the next layout. If the tree observer is already dead, nothing is registered.
    public static void addViewSizeListener(@NonNull View target, @NonNull OnLayoutListener observer) {
        final ViewTreeObserver vto = target.getViewTreeObserver();
        final WeakReference<View> viewWeakReference = new WeakReference<>(target);
        final WeakReference<OnLayoutListener> observerWeakReference = new WeakReference<>(observer);

        if (!vto.isAlive()) return;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private ViewTreeObserver currentVto = vto;

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                View view = viewWeakReference.get();
                OnLayoutListener listener = observerWeakReference.get();
                if (view != null) {
                    // The view's tree observer can differ from the one captured at registration,
                    // for example after attaching, so removal targets the latest one seen.
                    currentVto = view.getViewTreeObserver();
                }
                if (view == null || listener == null) {
                    if (currentVto.isAlive()) {
                        currentVto.removeOnGlobalLayoutListener(this);
                    }
                    return;
                }

                ViewSize viewSize = new ViewSize();
                viewSize.height = view.getHeight();
                viewSize.width = view.getWidth();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                viewSize.screenX = location[0];
                viewSize.screenY = location[1];
                view.getLocationInWindow(location);
                viewSize.x = location[0];
                viewSize.y = location[1];
                // Only real changes reach the callback, and the previous size is stored on the
                // listener itself. If that stored value is null, equals returns false, so the
                // first layout always reports.
                if (!viewSize.equals(listener.viewSize)) {
                    listener.viewSize = viewSize;
                    listener.onLayout(viewSize);
                }
            }
        });

        // Requests a layout pass so that a global layout, and with it the first report, follows
        // registration.
        target.requestLayout();
    }

    public static int dipToPx(Context context, float dpValue) {
        // Rounds half away from zero. Example: 3dp at density 1.5 is 4.5px, giving 5; -3dp gives
        // -4.5 - 0.5 = -5.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return (int) (scale >= 0 ? 0.5f + scale : scale - 0.5f);
    }


    @SuppressWarnings({"unchecked"})
    public static <T extends View> T findChildByType(ViewGroup parent, Class<T> clazz) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (clazz.isInstance(child)) {
                return (T) child;
            }
            if (child instanceof ViewGroup) {
                T tmp = findChildByType((ViewGroup) child, clazz);
                if (tmp != null) {
                    return tmp;
                }
            }
        }
        return null;
    }


    public static void setFullScreen(@NonNull Window window, boolean full, boolean immersiveSticky) {
        try {
            // Full screen hides the status bar and, on Lollipop and later, tints the navigation
            // bar translucent black. Immersive sticky also lays content out under the navigation
            // bar and hides it. Without immersive sticky, the navigation bar stays and only the
            // status bar is hidden.
            if(full) {
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );

                if (VersionKits.atLeastLollipop()) {
                    window.setNavigationBarColor(0x33000000);
                    if(immersiveSticky) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }

                int vis = immersiveSticky ? //
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION :
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(vis);
            }
            else {
                // setFlags only changes bits inside the mask, and the mask here is
                // FLAG_FULLSCREEN, so this call clears FLAG_FULLSCREEN.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );

                // Leaving full screen restores an opaque black navigation bar and a translucent
                // status bar on Lollipop and later. Immersive sticky then keeps content laid out
                // under the status bar.
                if (VersionKits.atLeastLollipop()) {
                    window.setNavigationBarColor(0xff000000);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                final int vis = immersiveSticky ? //
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(vis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When the root is measured taller than the visible frame and VersionKits.atLeastMarshmallow() holds, top is
    // set to 0 so the frame starts at the top of the window.
    public static Rect getVisibleDisplayFrame(@NonNull View target) {
        Rect rect = new Rect();
        int bottom = target.getRootView().getMeasuredHeight();
        target.getRootView().getWindowVisibleDisplayFrame(rect);

        if (bottom > rect.height() && VersionKits.atLeastMarshmallow()) {
            rect.top = 0;
        }
        return rect;
    }

    // A literal color has no resource id, so it yields a ColorDrawable. The color branch also runs
    // when the resource lookup throws. A color of 0 yields null.
    public static Drawable resolveDrawable(@NonNull Context context, @NonNull TypedArray a, int index) {
        try {
            int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                return context.getResources().getDrawable(resId);
            }
        } catch (Exception e) {
            // not a resource reference, fall back to a color value
        }
        try {
            int color = a.getColor(index, 0);
            if (color != 0) {
                return new ColorDrawable(color);
            }
        } catch (Exception e1) {
            // ignore
        }
        return null;
    }

    public static Rect getViewRect(@NonNull View target) {
        return fillViewRect(target, null);
    }

    // Reuses outRect when one is given. The result is in window coordinates, and is left empty for
    // a detached view when VersionKits.atLeastLollipop() holds.
    public static Rect fillViewRect(@NonNull View target, @Nullable Rect outRect) {
        if (outRect == null) {
            outRect = new Rect();
        }
        // Emptying first means a detached view yields an empty rect, never a stale one left from
        // an earlier call.
        outRect.setEmpty();
        if (VersionKits.atLeastLollipop() && !target.isAttachedToWindow()) {
            return outRect;
        }

        outRect.set(0, 0, target.getWidth(), target.getHeight());
        int[] location = new int[2];
        target.getLocationInWindow(location);
        outRect.offsetTo(location[0], location[1]);
        return outRect;
    }

    // Light mode here means dark status bar icons. The first check that applies gives the answer:
    // the system flag on Marshmallow and later, then bit 0x00000010 when DeviceKits.isOppo()
    // holds, then the two reflective vendor lookups. A failed lookup falls through to the next
    // check and finally to false.
    public static boolean isStatusBarLight(@NonNull Window window) {
        if (!isStatusBarLightModeSupported()) {
            return false;
        }

        if (VersionKits.atLeastMarshmallow()) {
            return DataKits.containBit(window.getDecorView().getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (DeviceKits.isOppo()) {
            return DataKits.containBit(window.getDecorView().getSystemUiVisibility(), 0x00000010);
        }

        if (DeviceKits.isMiui()) {
            try {
                ReflectType reflectType = ReflectType.fromName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = (int) reflectType.getStatic("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int vis = (int) ReflectType.fromInstance(window).invoke("getExtraFlags");
                return DataKits.containBit(vis, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (DeviceKits.isFlyme()) {
            try {
                ReflectType reflectType = ReflectType.fromInstance(window.getAttributes());
                int darkFlag = (int) reflectType.getStatic("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                int vis = (int) reflectType.get("meizuFlags");
                return DataKits.containBit(vis, darkFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    // Supported on Marshmallow and later, or on any of the three vendor systems that DeviceKits
    // detects.
    public static boolean isStatusBarLightModeSupported() {
        return VersionKits.atLeastMarshmallow()
                || DeviceKits.isMiui()
                || DeviceKits.isFlyme()
                || DeviceKits.isOppo();
    }

    public static boolean containsPoint(float touchX, float touchY, @NonNull Rect... rects) {
        // Touch coordinates are truncated to int before the test, and Rect.contains includes left
        // and top but excludes right and bottom. Example: x 99.9 becomes 99, which lies inside a
        // rect spanning 0 to 100. Null rects are skipped, and an empty argument list gives false.
        for (Rect rect : rects) {
            if (rect != null && rect.contains((int) touchX, (int) touchY)) return true;
        }
        return false;
    }

    public static boolean isPointInViews(float touchX, float touchY, @NonNull View... views) {
        // Each view's bounds are taken in window coordinates. On Lollipop and later, a detached
        // view gives an empty rect, which matches no point.
        Rect[] array = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            array[i] = getViewRect(views[i]);
        }
        return containsPoint(touchX, touchY, array);
    }

    // Removes the view from its parent, which is cast to ViewGroup, and returns it. A view with no
    // parent is returned unchanged.
    public static View detachFromParent(@NonNull View child) {
        ViewGroup viewGroup = (ViewGroup) child.getParent();
        if (viewGroup == null) return child;
        viewGroup.removeView(child);
        // parent still set after removal: clear it reflectively
        if (child.getParent() == null) return child;

        try {
            ReflectType reflectType = ReflectType.fromInstance(child);
            // Calls the view's assignParent reflectively, pairing the null argument with
            // ViewParent.class as its parameter type. Failures are printed, and the child is still
            // returned.
            reflectType.invoke("assignParent", new KeyValuePair<>(ViewParent.class, null));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return child;
    }

    public static void setCompoundDrawablesRes(@NonNull TextView textView, @DrawableRes int  left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        Resources resources = textView.getResources();
        // A resource id of 0 means no drawable for that side; setCompoundDrawables then replaces
        // it with the shared transparent placeholder.
        setCompoundDrawables(textView,
                left != 0 ? resources.getDrawable(left) : null,
                top != 0 ? resources.getDrawable(top) : null,
                right != 0 ? resources.getDrawable(right) : null,
                bottom != 0 ? resources.getDrawable(bottom) : null);
    }

    public static void setCompoundDrawables(@NonNull TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null sides get the shared placeholder instead of null, and each drawable is sized to its
        // intrinsic bounds.
        textView.setCompoundDrawablesWithIntrinsicBounds(
                left == null ? transparentDrawable : left,
                top == null ? transparentDrawable : top,
                right == null ? transparentDrawable : right,
                bottom == null ? transparentDrawable : bottom);
    }

    // Text span that paints characters with a horizontal two-color gradient from startX to endX.
    // CLAMP keeps the end colors beyond that range.
    private static class LinearGradientFontSpan extends CharacterStyle {

        private final float startX;
        private final float endX;
        private final int startColor;
        private final int endColor;

        public LinearGradientFontSpan(float startX, float endX, int startColor, int endColor) {
            super();
            this.startX = startX;
            this.endX = endX;
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            Shader textShader = new LinearGradient(startX, 0, endX, 0, startColor, endColor, Shader.TileMode.CLAMP);
            tp.setShader(textShader);
        }

    }

    // Keeps existing margin params and only changes their top margin. Any other params are
    // replaced by new WRAP_CONTENT ones, so a width such as MATCH_PARENT is lost. setLayoutParams
    // is called in both cases, so the view is laid out again. A null view is ignored.
    public static void setTopMargin(View view, int topMargin) {
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.topMargin = topMargin;
        }
        else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.topMargin = topMargin;
        }
        view.setLayoutParams(marginLayoutParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarLightMode(@NonNull Window window, boolean dark) {
        if (VersionKits.atLeastMarshmallow()) {
            setTransparentStatusBar(window);
            if (dark) {
                window.getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() &
                                ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (DeviceKits.isMiui()) {
            setStatusBarLightMiui(window, dark);
        } else if (DeviceKits.isFlyme()) {
            setStatusBarLightMeizu(window, dark);
        } else if (DeviceKits.isOppo()) {
            setStatusBarLightFlag(window, dark);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(@NonNull Window window) {
        if (VersionKits.atLeastMarshmallow()) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
