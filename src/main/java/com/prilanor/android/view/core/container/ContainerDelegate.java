/*
 * Holds the behaviour shared by container layouts (the Super* layouts checked in loadAttributes),
 * which reach their own superclass methods through SuperMethod. It reads each class's styleable
 * attributes and forces an aspect ratio in measure. It builds a rounded clip path from the
 * measured bounds, then draws through that path or through a bitmap mask. Touch dispatch,
 * interception and handling reach the super methods only while touchable is true. Padding is kept
 * as base insets and applied again with the status bar height added on top when fitSystemBar is
 * set. measure must run before dispatchDraw, because it builds clipPath and radii.
 */
package com.prilanor.android.view.core.container;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.core.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

class ContainerDelegate implements Rounded, AspectRatioed {
    /**
     * Implemented by the host to expose its superclass behaviour; the delegate calls these after
     * applying its own rules.
     */
    interface SuperMethod {
        void superDraw(Canvas canvas);

        boolean superOnInterceptTouchEvent(MotionEvent event);

        void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

        void superSetPadding(int left, int top, int right, int bottom);

        boolean superOnTouchEvent(MotionEvent event);

        boolean superDispatchTouchEvent(MotionEvent event);

        @NonNull
        View getView();
    }

    private final SuperMethod superMethod;
    private final View view;

    ContainerDelegate(SuperMethod value) {
        superMethod = value;
        view = value.getView();
        // Stores the padding before any status bar offset is added, so applyPadding can later
        // rebuild the top from this base.
        insets = Insets.of(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private boolean autoCheck = true;
    private boolean checked;
    private boolean touchable = true;
    private boolean fitSystemBar;
    /**
     * Static, so it is shared by all instances; it is fetched the first time any delegate turns
     * fitSystemBar on while it is still 0.
     */
    private static int statusBarHeight;
    /**
     * Above 0 it forces width and height from each other; below 0 it forces MATCH_PARENT sides to
     * the exact spec size; 0 leaves measuring to the superclass.
     */
    private float ratio = 0f;
    private int radius;
    /**
     * 0 derives the height from the width; any other value derives the width from the height.
     */
    private int fixOrientation = 0;
    private final RectF bounds = new RectF();
    private CornerType cornerType = CornerType.ALL;
    private boolean clipPadding = true;
    /**
     * Eight values, an x and y radius per corner, in Path.addRoundRect order: top-left (0,1),
     * top-right (2,3), bottom-right (4,5), bottom-left (6,7).
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    /**
     * Both bitmaps are cached between draws; measure sets maskBitmap to null when radius is above
     * 0, so the next clipped draw rebuilds both.
     */
    private Bitmap contentBitmap;
    private Bitmap maskBitmap;
    private boolean clipBitmap = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Map<View, List<ValueCallback<Boolean>>> viewCallbacks = new HashMap<>();
    private List<ValueCallback<Boolean>> callbacks = new ArrayList<>();
    private Insets insets;

    /**
     * Draws the host into an offscreen bitmap. It then paints the rounded mask and draws that
     * content over it with SRC_IN, so content survives only where the mask is opaque, with
     * antialiased corners.
     */
    private void drawClipped(Canvas canvas) {
        View target = superMethod.getView();

        // Allocated at the current size and reused until the size or corners change. The view
        // must have nonzero size by then, because createBitmap rejects zero dimensions.
        int width = target.getWidth();
        int height = target.getHeight();
        if (contentBitmap == null || maskBitmap == null
                || contentBitmap.getWidth() != width || contentBitmap.getHeight() != height) {
            contentBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            maskBitmap = createMaskBitmap(width, height);
        }

        contentBitmap.eraseColor(Color.TRANSPARENT);
        Canvas contentCanvas = new Canvas(contentBitmap);
        ((SuperMethod) target).superDraw(contentCanvas);

        target.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);

        // SRC_IN keeps source pixels scaled by the destination alpha, which the mask has just set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(contentBitmap, 0, 0, paint);
        // Cleared so that the shared paint draws the next mask without a blend mode.
        paint.setXfermode(null);

    }

    /**
     * create a mask bitmap
     *
     * @param width  width of mask bitmap
     * @param height height of mask bitmap
     * @return the result bitmap
     */
    private Bitmap createMaskBitmap(int width, int height) {
        // The mask is the rounded rectangle from radii, filled opaque and antialiased; its size
        // must match contentBitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of this fill matters under SRC_IN; the colour never shows.
        paint.setColor(Color.GREEN);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * Zeroes the given radii entries; clearing both entries of a pair makes that corner square.
     */
    private void clearRadii(int... corners) {
        for (int corner : corners) {
            radii[corner] = 0;
        }
    }

    void addCallback(ValueCallback<Boolean> callback) {
        callbacks.add(callback);
    }

    /**
     * A null view files the callback under the host view. Callbacks are appended, so adding the
     * same one twice means it runs twice per notify.
     */
    public void addViewCallback(@Nullable View view,ValueCallback<Boolean> callback) {
        View finalView;
        if (null == view){
            finalView = this.view;
        } else {
            finalView = view;
        }

        List<ValueCallback<Boolean>> list = viewCallbacks.get(finalView);
        if (null == list) {
            list = new ArrayList<>(1);
        }
        list.add(callback);
        // The put matters for a newly created list; for an existing list it stores the same list
        // again.
        viewCallbacks.put(finalView, list);
    }

    /**
     * When not touchable, returns false without dispatching, so neither the host nor its children
     * see the event.
     */
    boolean dispatchTouch(MotionEvent ev) {
        if(touchable) return superMethod.superDispatchTouchEvent(ev);
        return false;
    }

    public float getRatio() {
        return ratio;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Picks the styleable indices by the host's class, then reads each attribute, keeping the
     * current field value as the default.
     */
    void loadAttributes(TypedArray typedArray) {
        int ftpId, rId, cId, tId, cpId, bcId, cbId, rsId, fsbId, tbId;
        if (view instanceof SuperRelativeLayout) {
            ftpId = R.styleable.SuperRelativeLayout_srl_fix_orientation;
            rId = R.styleable.SuperRelativeLayout_srl_corner_radius;
            cId = R.styleable.SuperRelativeLayout_srl_clip_bitmap;
            tId = R.styleable.SuperRelativeLayout_srl_corner_type;
            cpId = R.styleable.SuperRelativeLayout_srl_clip_padding;
            bcId = R.styleable.SuperRelativeLayout_srl_auto_check;
            cbId = R.styleable.SuperRelativeLayout_srl_checked;
            rsId = R.styleable.SuperRelativeLayout_srl_aspect_ratio;
            fsbId = R.styleable.SuperRelativeLayout_srl_fit_system_bar;
            tbId = R.styleable.SuperRelativeLayout_srl_touchable;
        } else if (view instanceof SuperConstraintLayout) {
            ftpId = R.styleable.SuperConstraintLayout_scl_fix_orientation;
            rId = R.styleable.SuperConstraintLayout_scl_corner_radius;
            cId = R.styleable.SuperConstraintLayout_scl_clip_bitmap;
            tId = R.styleable.SuperConstraintLayout_scl_corner_type;
            cpId = R.styleable.SuperConstraintLayout_scl_clip_padding;
            bcId = R.styleable.SuperConstraintLayout_scl_auto_check;
            cbId = R.styleable.SuperConstraintLayout_scl_checked;
            rsId = R.styleable.SuperConstraintLayout_scl_aspect_ratio;
            fsbId = R.styleable.SuperConstraintLayout_scl_fit_system_bar;
            tbId = R.styleable.SuperConstraintLayout_scl_touchable;
        } else if (view instanceof SuperLinearLayout) {
            ftpId = R.styleable.SuperLinearLayout_sll_fix_orientation;
            rId = R.styleable.SuperLinearLayout_sll_corner_radius;
            cId = R.styleable.SuperLinearLayout_sll_clip_bitmap;
            tId = R.styleable.SuperLinearLayout_sll_corner_type;
            cpId = R.styleable.SuperLinearLayout_sll_clip_padding;
            bcId = R.styleable.SuperLinearLayout_sll_auto_check;
            cbId = R.styleable.SuperLinearLayout_sll_checked;
            rsId = R.styleable.SuperLinearLayout_sll_aspect_ratio;
            fsbId = R.styleable.SuperLinearLayout_sll_fit_system_bar;
            tbId = R.styleable.SuperLinearLayout_sll_touchable;
        } else if (view instanceof SuperFrameLayout) {
            ftpId = R.styleable.SuperFrameLayout_sfl_fix_orientation;
            rId = R.styleable.SuperFrameLayout_sfl_corner_radius;
            cId = R.styleable.SuperFrameLayout_sfl_clip_bitmap;
            tId = R.styleable.SuperFrameLayout_sfl_corner_type;
            cpId = R.styleable.SuperFrameLayout_sfl_clip_padding;
            bcId = R.styleable.SuperFrameLayout_sfl_auto_check;
            cbId = R.styleable.SuperFrameLayout_sfl_checked;
            rsId = R.styleable.SuperFrameLayout_sfl_aspect_ratio;
            fsbId = R.styleable.SuperFrameLayout_sfl_fit_system_bar;
            tbId = R.styleable.SuperFrameLayout_sfl_touchable;
        } else {
            // For any other host, all ten lookups use index 0.
            ftpId = rId = cId = tId = cpId = bcId = cbId = rsId = fsbId = tbId = 0;
        }
        fixOrientation = typedArray.getInt(ftpId, fixOrientation);
        radius = typedArray.getDimensionPixelSize(rId, radius);
        clipBitmap = typedArray.getBoolean(cId, clipBitmap);
        // The attribute's integer is used as an ordinal into CornerType.values(). A missing
        // attribute gives ordinal 0 rather than the current cornerType, and an out-of-range value
        // throws.
        cornerType = CornerType.values()[typedArray.getInt(tId, 0)];
        clipPadding = typedArray.getBoolean(cpId, clipPadding);
        checked = typedArray.getBoolean(cbId, checked);
        autoCheck = typedArray.getBoolean(bcId, autoCheck);
        ratio = typedArray.getFloat(rsId, ratio);
        // Set through setters, so the padding is applied again when fitSystemBar actually changes.
        setFitSystemBar(typedArray.getBoolean(fsbId, fitSystemBar));
        setTouchable(typedArray.getBoolean(tbId, touchable));
    }

    /**
     * Runs in the order added; adding or removing callbacks from inside a callback would throw
     * ConcurrentModificationException from the ArrayList iterator.
     */
    void notifyCallbacks(boolean success) {
        for (ValueCallback<Boolean> callback : callbacks) {
            callback.onComplete(success);
        }
    }

    /**
     * With radius 0, it draws normally. Otherwise it draws through the bitmap mask or the clip
     * path, depending on clipBitmap.
     */
    void dispatchDraw(Canvas canvas) {
        View target = superMethod.getView();
        if (radius > 0) {
            if (clipBitmap) {
                drawClipped(canvas);
            } else {
                Drawable background = target.getBackground();
                if (null != background) {
                    // Shrinks the background to the area inside the padding; the clip path still
                    // uses the full bounds.
                    if (clipPadding) {
                        background.setBounds(target.getPaddingLeft(),
                                target.getPaddingTop(),
                                target.getMeasuredWidth() - target.getPaddingRight(),
                                target.getMeasuredHeight() - target.getPaddingBottom());
                    }
                }
                // clipPath and radii come from the last measure, so changes to radius or corner
                // type show only after a new measure.
                canvas.clipPath(clipPath);
                superMethod.superDraw(canvas);
            }
        } else {
            superMethod.superDraw(canvas);
        }
    }

    boolean interceptTouch(MotionEvent ev) {
        if (touchable) return superMethod.superOnInterceptTouchEvent(ev);
        return false;
    }

    /**
     * With ratio 1.5 and fixOrientation 0, a 300 px width spec gives height (int)(300 / 1.5) =
     * 200. With fixOrientation 1, a 200 px height gives width 300. Both specs then become EXACTLY.
     */
    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;
        // 按比例显示 需要自己处理, 直接从自己的attr绑定ratio
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0) {
            // 轉屏縱向布局,由高度定,寬高比=寬/高,所以寬資值爲高*寬高比
            int height;
            int width;
            if (fixOrientation != 0) {
                // The int cast truncates, so 201 * 1.5 = 301.5 becomes 301.
                width = (int) (realHeight * ratio);
            } else {
                width = realWidth;
            }
            if (fixOrientation == 0) {
                height = (int) (realWidth / ratio);
            } else {
                height = realHeight;
            }
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // Bounds come from the computed size, not the measured size, and are set before the
            // superclass measures.
            bounds.set(0, 0, width, height);
            superMethod.superOnMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else if (ratio < 0) {
            // Requires layout params to be set; WRAP_CONTENT or fixed sides keep the incoming
            // spec.
            ViewGroup.LayoutParams params = superMethod.getView().getLayoutParams();
            // Only MATCH_PARENT sides are forced to the parent's size.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
            }
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
            }
            superMethod.superOnMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
            // In this branch and the next, bounds come from the size the superclass actually
            // measured.
            bounds.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else { // = 0
            superMethod.superOnMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
            bounds.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (radius > 0) {
            clipPath.reset();
            // All corners are filled with radius first; the switch then squares the corners the
            // corner type excludes. For example, LEFT clears entries 2 to 5, leaving the top-left
            // and bottom-left corners rounded.
            for (int i = 0; i < 8; i++) {
                radii[i] = radius;
            }
            switch (cornerType) {
                case ALL:
                    break;
                case LEFT:
                    clearRadii(2, 3, 4, 5);
                    break;
                case TOP:
                    clearRadii(4, 5, 6, 7);
                    break;
                case RIGHT:
                    clearRadii(0, 1, 6, 7);
                    break;
                case BOTTOM:
                    clearRadii(0, 1, 2, 3);
                    break;
                case TOP_LEFT:
                    clearRadii(2, 3, 4, 5, 6, 7);
                    break;
                case TOP_RIGHT:
                    clearRadii(0, 1, 4, 5, 6, 7);
                    break;
                case BOTTOM_LEFT:
                    clearRadii(0, 1, 2, 3, 4, 5);
                    break;
                case BOTTOM_RIGHT:
                    clearRadii(0, 1, 2, 3, 6, 7);
                    break;
                case OTHER_BOTTOM_LEFT:
                    clearRadii(6, 7);
                    break;
                case OTHER_BOTTOM_RIGHT:
                    clearRadii(4, 5);
                    break;
                case OTHER_TOP_LEFT:
                    clearRadii(0, 1);
                    break;
                case OTHER_TOP_RIGHT:
                    clearRadii(2, 3);
                    break;
            }
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            clipPath.close();
            // Dropping the mask makes drawClipped rebuild it with the new radii and bounds.
            maskBitmap = null;
        }
    }

    boolean onTouch(MotionEvent event) {
        if (touchable) return superMethod.superOnTouchEvent(event);
        return false;
    }

    /**
     * Passes true only for VISIBLE; INVISIBLE and GONE both pass false.
     */
    void notifyViewCallbacks(@NonNull View view, int visibility) {
        List<ValueCallback<Boolean>> list = viewCallbacks.get(view);
        if (null != list) {
            for (ValueCallback<Boolean> callback : list) {
                callback.onComplete(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * A null callback removes every plain callback.
     */
    void removeCallback(@Nullable ValueCallback<Boolean> callback) {
        if (null == callback) {
            callbacks.clear();
        } else {
            callbacks.remove(callback);
        }
    }

    /**
     * A null callback removes the whole list for the view, or for all views when view is also
     * null. A given callback is removed from that view's list, or from every list when view is
     * null.
     */
    public void removeViewCallback(@Nullable View view,@Nullable ValueCallback<Boolean> callback) {
        if (null == callback) {
            if (null != view) {
                viewCallbacks.remove(view);
            } else {
                viewCallbacks.clear();
            }
        } else {
            if (null != view) {
                List<ValueCallback<Boolean>> list = viewCallbacks.get(view);
                if (null != list) {
                    list.remove(callback);
                }
            } else {
                Collection<List<ValueCallback<Boolean>>> collection = viewCallbacks.values();
                for (List<ValueCallback<Boolean>> list: collection) {
                    // List.remove drops only the first match per list; emptied lists stay in the
                    // map.
                    list.remove(callback);
                }
            }
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio.getRatio();
    }

    /**
     * Takes effect only after the next measure rebuilds clipPath; no layout is requested here.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRadiusAndCornerType(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * true maps to 0 (height from width) and false to 1 (width from height). Layout is requested
     * because measure reads this value.
     */
    void setFixOrientation(boolean fixOrientation) {
        //竖屏模式比例由宽度决定; 横屏模式由高度决定
        this.fixOrientation = fixOrientation ? 0 : 1;
        view.requestLayout();
    }

    void setFitSystemBar(boolean fitSystemBar) {
        // XOR means work is done only when the flag actually changes.
        if (this.fitSystemBar ^ fitSystemBar) {
            this.fitSystemBar = fitSystemBar;
            if (statusBarHeight == 0) {
                statusBarHeight = DeviceKits.getStatusBarHeight(view.getContext());
            }
            // Applies the stored base insets again, so the top is recomputed with or without the
            // bar height.
            applyPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    void applyPadding(int left, int top, int right, int bottom) {
        // Stores the base values before the bar height is added, so repeated calls never add the
        // height twice.
        insets = Insets.of(left, top, right, bottom);
        if (VersionKits.supportTranslucentStatus()) {
            // The bar height is added only on versions supporting a translucent status bar, and
            // not when the host is set to fit system windows.
            if (fitSystemBar && !view.getFitsSystemWindows()) {
                top += statusBarHeight;
            }
        }
        superMethod.superSetPadding(left, top, right, bottom);
    }

    void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
