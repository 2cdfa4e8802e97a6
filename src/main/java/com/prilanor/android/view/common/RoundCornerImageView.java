/*
 * Draws an image view's content inside a rounded rectangle whose eight corner radii come from XML
 * attributes or the setters. implType picks one of three strategies: clipping the canvas to a
 * path, filling the path with a bitmap shader, or compositing the bitmap through an alpha mask.
 * onMeasure builds the view-sized path and onDraw picks the strategy on each frame. The path,
 * paint, canvas and rects are shared scratch objects that each step overwrites in turn.
 */
package com.prilanor.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

@SuppressWarnings("unused")
@Deprecated
public class RoundCornerImageView extends AppCompatImageView {
    /**
     * Selects the drawing strategy; the XML impl_type attribute replaces the shader default with
     * an int compared against the three constants below.
     */
    private int implType = IMPL_TYPE_SHADER;
    private static final int IMPL_TYPE_SYSTEM = 0;
    private static final int IMPL_TYPE_SHADER = 1;
    private static final int IMPL_TYPE_MASK = 2;

    private int lt = -1, rt = -1, rb = -1, lb = -1;
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private RectF pathRect = new RectF();
    /**
     * Holds x and y radius pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radiusArray = new float[8];

    private Canvas base = new Canvas();
    private float[] maskArray;

    private Matrix matrix = new Matrix();
    /**
     * Static and shared by every instance; SRC_IN keeps source pixels only where the destination
     * already has alpha, which turns the drawn path into a mask.
     */
    private static Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Rect src = new Rect();
    private RectF dst = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        int radius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_all_radius, 0);

        implType = a.getInt(R.styleable.RoundCornerImageView_impl_type, implType);

        lt = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_lt_radius, lt);
        rt = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_rt_radius, rt);
        rb = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_rb_radius, rb);
        lb = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_lb_radius, lb);

        // A nonzero all_radius overrides the per-corner values. Example: all_radius 12px gives
        // eight entries of 12 even when lt_radius is 4px.
        if (radius != 0) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
        }
        else {
            radiusArray[0] = radiusArray[1] = lt;
            radiusArray[2] = radiusArray[3] = rt;
            radiusArray[4] = radiusArray[5] = rb;
            radiusArray[6] = radiusArray[7] = lb;
        }
        a.recycle();
    }

    /**
     * Bitmap drawables hand back their own bitmap. Any other drawable is rendered into a new
     * bitmap at its intrinsic size, or at its current bounds when it reports no size, using the
     * shared canvas when one is passed.
     */
    private static Bitmap drawable2Bitmap(@Nullable Canvas base, @NonNull Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // If the bounds are empty too, Bitmap.createBitmap throws for the zero width or
            // height.
            if(width <= 0 || height <= 0) {
                width = drawable.getBounds().width();
                height = drawable.getBounds().height();
            }
            // Any translucency needs an alpha channel, so only opaque drawables get the 16-bit
            // RGB_565 format.
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas;
            if (base == null) {
                canvas = new Canvas(bitmap);
            } else {
                canvas = base;
                canvas.setBitmap(bitmap);
            }
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Color drawables always use clipping, whatever implType says. Clipping here in draw as
        // well as in onDraw also clips the background, which draw paints before onDraw runs.
        if (drawable instanceof ColorDrawable || implType == IMPL_TYPE_SYSTEM) {
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof ColorDrawable || implType == IMPL_TYPE_SYSTEM) {
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
        else if (IMPL_TYPE_SHADER == implType) {
            if (!isInEditMode()) {
                shader();
            }
            canvas.drawPath(path, paint);
        }
        else if (IMPL_TYPE_MASK == implType) {
            Bitmap masked = isInEditMode() ? null : mask();
            if (masked == null) {
                super.onDraw(canvas);
            }
            else {
                // The mask bitmap is stretched from its own size (src, set by mask) to the
                // measured view size, without the image view's scale type.
                dst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                // mask() leaves SRC_IN on the shared paint, so it is cleared before the finished
                // bitmap is drawn.
                paint.setXfermode(null);
                canvas.drawBitmap(masked, src, dst, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The path is rebuilt only here, so radius changes reach the clip and shader strategies on
        // the next measure pass.
        pathRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.reset();
        path.addRoundRect(pathRect, radiusArray, Path.Direction.CW);
        path.close();
    }

    private Bitmap mask() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        Bitmap tab = drawable2Bitmap(base, drawable);
        Bitmap mask = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);

        // The mask radii are recomputed on every call. The scale maps view pixels to bitmap
        // pixels using the larger side of each. Example: a 1000px bitmap in a 250px view with
        // radius 20 gives a mask radius of 80.
        if (maskArray == null) {
            maskArray = new float[radiusArray.length];
        }
        float scale = (float) Math.max(mask.getWidth(), mask.getHeight()) / Math.max(getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < radiusArray.length; i++) {
            maskArray[i] = radiusArray[i] * scale;
        }

        base.setBitmap(mask);
        src.set(0, 0, tab.getWidth(), tab.getHeight());
        dst.set(src);

        // Replaces the view-sized path with one in bitmap pixels; path and pathRect hold view
        // geometry again only after the next onMeasure.
        path.reset();
        pathRect.set(0, 0, mask.getWidth(), mask.getHeight());
        path.addRoundRect(pathRect, maskArray, Path.Direction.CW);
        path.close();

        // The mask starts fully transparent and the path is filled opaque. SRC_IN then copies
        // bitmap pixels only where the path was painted, so the grey value itself never shows.
        base.drawColor(0, PorterDuff.Mode.CLEAR);
        paint.setColor(0xff424242);
        base.drawPath(path, paint);
        paint.setXfermode(xfermode);
        base.drawBitmap(tab, src, dst, paint);

        return mask;
    }

    private void shader() {
        Drawable drawable = getDrawable();
        if(drawable == null) {
            paint.setShader(null);
            return;
        }

        Bitmap tab = drawable2Bitmap(base, drawable);
        if (tab == null || tab.isRecycled()) {
            paint.setShader(null);
            return;
        }

        BitmapShader shader = new BitmapShader(tab, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the whole view, anchored at the top-left, with
        // the excess cut off by the path. Example: a 100x50 bitmap in a 200x200 view gives max(2,
        // 4) = 4, so the bitmap is drawn at 400x200.
        float scale = Math.max(1f * getWidth() / tab.getWidth(), 1f * getHeight() / tab.getHeight());

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public void setRadius(int radius) {
        // Zero or negative values leave the radii unchanged, yet the view is still invalidated.
        if(radius > 0) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
        }
        postInvalidate();
    }

    /**
     * Takes eight values in addRoundRect order. The array is stored as passed, so later writes by
     * the caller change the radii.
     */
    public void setRadiusArray(float... radiusArr) {
        if (radiusArr.length != 8) {
            throw new IllegalArgumentException("invalid radiusArray length " + radiusArr.length);
        }
        radiusArray = radiusArr;
        postInvalidate();
    }
}
