/*
 * Draws an image view with rounded corners set from layout attributes, keeping the radii as eight
 * values that onMeasure turns into a view-sized rounded path. For types 0 and 1 both draw() and
 * onDraw clip to that path, so the background and foreground are rounded along with the image.
 * Type 2 instead makes onDraw draw a masked bitmap from mask(), which rebuilds the shared path at
 * bitmap size and sets the src rectangle that onDraw then uses.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilanor.android.ui.R;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.media.BitmapUtil;

public final class RoundCornerImageView extends AppCompatImageView {

    /**
     * 0 or 1 clip, 2 masks; draw() skips the superclass for any other value, so the view then
     * draws nothing, not even its background.
     */
    private int implType = 1;
    private int lt = -1;
    private int rt = -1;
    private int rb = -1;
    private int lb = -1;

    private Paint paint;
    private Path path = new Path();
    private Canvas base;
    private Matrix matrix;
    private Xfermode xfermode;
    private RectF pathRect = new RectF();
    private float[] radiusArray = new float[8];
    /**
     * Reallocated by mask() whenever its length no longer matches radiusArray, as after
     * setRadiusArray with a different length.
     */
    private float[] maskArray;
    private Rect src = new Rect();
    private RectF dst = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // The uniform radius lives only in this local; after the constructor radiusArray is the
        // sole record of it.
        int radius = attr.getDimensionPixelSize(R.styleable.RoundCornerImageView_all_radius, 0);
        implType = attr.getInt(R.styleable.RoundCornerImageView_impl_type, implType);
        lt = attr.getDimensionPixelSize(R.styleable.RoundCornerImageView_lt_radius, lt);
        rt = attr.getDimensionPixelSize(R.styleable.RoundCornerImageView_rt_radius, rt);
        rb = attr.getDimensionPixelSize(R.styleable.RoundCornerImageView_rb_radius, rb);
        lb = attr.getDimensionPixelSize(R.styleable.RoundCornerImageView_lb_radius, lb);

        // A non-zero all_radius overrides the corner attributes; otherwise each corner fills its x
        // and y slots, with -1 where an attribute is absent.
        if (radius != 0) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
        } else {
            radiusArray[0] = lt;
            radiusArray[1] = lt;
            radiusArray[2] = rt;
            radiusArray[3] = rt;
            radiusArray[4] = rb;
            radiusArray[5] = rb;
            radiusArray[6] = lb;
            radiusArray[7] = lb;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        base = new Canvas();
        matrix = new Matrix();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        attr.recycle();
    }

    /**
     * Returns the drawable's bitmap with rounded corners cut out, or null without a drawable: an
     * opaque rounded shape is drawn on a transparent bitmap and the image is drawn over it with
     * SRC_IN, so only pixels inside the shape survive.
     */
    private Bitmap mask() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return null;
        }

        // The Oreo check is passed through to BitmapUtil, and on Oreo and later the image is also
        // copied again below before drawing.
        Bitmap bitmap = BitmapUtil.drawableToBitmapWithCopy(base, drawable, SystemKits.isOreoOrLater());
        Bitmap canvas = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == maskArray || maskArray.length != radiusArray.length) {
            maskArray = new float[radiusArray.length];
        }
        // This scales the radii from view pixels to bitmap pixels. For example, a 400x300
        // bitmap in a 200x150 view gives a rate of 2, so a 10 px radius becomes 20. The result
        // is recomputed on every call.
        float rate = 1.0f * Math.max(canvas.getWidth(), canvas.getHeight()) / Math.max(getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < radiusArray.length; i++) {
            maskArray[i] = radiusArray[i] * rate;
        }
        base.setBitmap(canvas);
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dst.set(src);

        path.reset();
        pathRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        path.addRoundRect(pathRect, maskArray, Path.Direction.CW);
        path.close();

        base.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        base.drawPath(path, paint);

        paint.setXfermode(xfermode);
        // bitmap.copy with true returns a mutable ARGB_8888 copy, so on Oreo and later the draw
        // reads that copy rather than the returned bitmap.
        Bitmap b = bitmap;
        if (SystemKits.isOreoOrLater()) {
            b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        base.drawBitmap(b, src, dst, paint);
        return canvas;
    }

    /**
     * Sets a BitmapShader on the shared paint scaled to cover the view, or removes the shader when
     * there is no drawable or bitmap.
     */
    private void shader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            paint.setShader(null);
            return;
        }

        Bitmap bitmap = BitmapUtil.drawableToBitmap(base, drawable);
        if (bitmap == null) {
            paint.setShader(null);
            return;
        }

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scaleX = getWidth() * 1.0f / bitmap.getWidth();
        float scaleY = getHeight() * 1.0f / bitmap.getHeight();
        // The larger axis ratio makes the image cover both sides: a 300x200 view over a 100x100
        // bitmap gives max(3, 2) = 3.
        float scale = Math.max(scaleX, scaleY);

        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here rather than only in onDraw also rounds the background and foreground that
        // super.draw paints.
        if (0 == implType || 1 == implType) {
            canvas.clipPath(path);
            super.draw(canvas);
        } else if (2 == implType) {
            // the mask is applied in onDraw
            super.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Drawing a recycled bitmap throws, so a recycled BitmapDrawable bitmap makes onDraw draw
        // nothing.
        Drawable drawable = getDrawable();
        if (getDrawable() != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                if (bitmapDrawable.getBitmap() != null) {
                    if (bitmapDrawable.getBitmap().isRecycled()) {
                        return;
                    }
                }
            }
        }

        // onDraw is reached only through super.draw, so it sees types 0, 1 and 2; types 0 and 1
        // fall to the clip branch below.
        if (0 != implType && 1 != implType) {
            if (2 == implType) {
                //2、mask
                if (!isInEditMode()) {
                    Bitmap mask = mask();
                    if (mask != null) {
                        // src was set to the masked bitmap's full size inside mask(), so the whole
                        // mask is stretched onto the view; the SRC_IN xfermode left on the shared
                        // paint is cleared first.
                        dst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                        paint.setXfermode(null);
                        canvas.drawBitmap(mask, src, dst, paint);
                    } else {
                        super.onDraw(canvas);
                    }
                } else {
                    // In the layout editor the mask is skipped and the image draws unrounded.
                    super.onDraw(canvas);
                }
            }
        } else {
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilds the view-sized clip path from radiusArray, replacing any bitmap-sized path left
        // by mask().
        pathRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.reset();
        path.addRoundRect(pathRect, radiusArray, Path.Direction.CW);
        path.close();
    }

    /**
     * Writes the radius into the current array in place without requesting a redraw; the clip path
     * picks it up at the next onMeasure.
     */
    public void setRadius(int radius) {
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = radius;
        }
    }

    public void setRadiusArray(float... radiusArray) {
        // Stores the caller's array itself, so later writes to it change the radii; mask() resizes
        // its scaled copy to match the new length.
        this.radiusArray = radiusArray;
    }
}
