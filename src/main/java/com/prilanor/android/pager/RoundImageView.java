/*
 * Image view that draws its picture with rounded corners in one of three ways chosen by the
 * impl_type attribute. Type 0, and any ColorDrawable, clips the canvas to a rounded path. Type 1,
 * the default, fills that path with a bitmap shader scaled to cover the view. Type 2 builds a new
 * masked bitmap on each draw. Corner radii come from XML or the setters and are kept in an
 * eight-entry array, which onMeasure turns into the view-sized path used by types 0 and 1.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class RoundImageView extends AppCompatImageView {
    /**
     * Shared by all instances. SRC_IN keeps source pixels only where the destination already has
     * paint, and this is how mask() cuts the image to the rounded shape.
     */
    private static Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * 0 clips, 1 uses a shader and 2 uses a mask bitmap. With any other value onDraw draws nothing
     * unless the drawable is a ColorDrawable.
     */
    private int mImplType = 1;

    /**
     * Per-corner radii in pixels read from XML, -1 when an attribute is absent. The constructor is
     * the only place that copies them into mRadiusArray.
     */
    private int mLT = -1;
    private int mRT = -1;
    private int mRB = -1;
    private int mLB = -1;

    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private RectF mPathRect = new RectF();
    /**
     * Radii in bitmap pixels. The array is allocated on the first mask() call and refilled on
     * every call.
     */
    private float[] mMaskArray;
    /**
     * Corner radii as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, which
     * is the layout Path.addRoundRect expects.
     */
    private float[] mRadiusArray = new float[8];

    /**
     * Reused canvas that drawable2Bitmap and mask() retarget with setBitmap, so after each call it
     * points at the last bitmap drawn into.
     */
    private Canvas mCanvasBase = new Canvas();
    private Matrix mMatrix = new Matrix();
    /**
     * mask() sets mSrc to the source bitmap size. onDraw reuses it as the source rect of the
     * masked bitmap, which has the same size, and resets mDst to the view bounds.
     */
    private Rect mSrc = new Rect();
    private RectF mDst = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    /**
     * A BitmapDrawable hands back its own bitmap, or a mutable ARGB_8888 copy when mutable is
     * true. Any other drawable is rendered into a new bitmap. That bitmap is sized by the
     * intrinsic size, or by the bounds when either intrinsic side is not positive, and uses
     * RGB_565 only when the drawable reports itself opaque. A non-null canvas is retargeted
     * instead of creating a new one. The drawable's bounds are reset to the bitmap size as a side
     * effect.
     */
    private static Bitmap drawable2Bitmap(@Nullable Canvas canvas, @NonNull Drawable drawable, boolean mutable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (mutable) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                width = drawable.getBounds().width();
                height = drawable.getBounds().height();
            }
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            if (null == canvas) {
                canvas = new Canvas(bitmap);
            } else {
                canvas.setBitmap(bitmap);
            }
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns null when there is no drawable. Otherwise it clears a fresh ARGB_8888 bitmap the
     * size of the source and fills a rounded rect in bitmap coordinates. It then draws the source
     * over it with SRC_IN, so only the rounded area keeps image pixels. mPaint keeps the SRC_IN
     * mode afterwards, and onDraw clears it before drawing the result.
     */
    private Bitmap mask() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = drawable2Bitmap(mCanvasBase, drawable, false);
        Bitmap processedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Radii are in view pixels and are scaled to bitmap pixels by the ratio of long sides. For
        // example, a 1000x800 bitmap in a 500x400 view gives a scale of 2, so a 20px radius
        // becomes 40px. The result is recomputed on every call.
        if (mMaskArray == null) {
            mMaskArray = new float[mRadiusArray.length];
        }
        float scale =  Math.max(processedBitmap.getWidth(), processedBitmap.getHeight()) * 1.0f / Math.max(getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < mRadiusArray.length; i++) {
            mMaskArray[i] = mRadiusArray[i] * scale;
        }

        mCanvasBase.setBitmap(processedBitmap);
        mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        mDst.set(mSrc);
        mPath.reset();
        mPathRect.set(0, 0, processedBitmap.getWidth(), processedBitmap.getHeight());
        // This replaces the view-space path built in onMeasure with one in bitmap coordinates.
        mPath.addRoundRect(mPathRect, mMaskArray, Path.Direction.CW);
        mPath.close();
        mCanvasBase.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPaint.setColor(0xff424242);
        mCanvasBase.drawPath(mPath, mPaint);
        mPaint.setXfermode(xfermode);
        mCanvasBase.drawBitmap(bitmap, mSrc, mDst, mPaint);
        return processedBitmap;
    }

    /**
     * Rebuilt on each type-1 draw: the drawable becomes a bitmap installed on mPaint as a clamped
     * shader, or the shader is cleared when no usable bitmap exists.
     */
    private void shader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mPaint.setShader(null);
            return;
        }

        // 将drawable转成bitmap作为shader，再按视图尺寸缩放
        Bitmap processedBitmap = drawable2Bitmap(mCanvasBase, drawable, false);
        if (processedBitmap == null || processedBitmap.isRecycled()) {
            mPaint.setShader(null);
            return;
        }

        BitmapShader shader = new BitmapShader(processedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger axis scale is used so the bitmap covers the view. For example, a 200x100
        // bitmap in a 400x400 view gives max(2, 4) = 4, so the bitmap becomes 800 wide.
        float scaleX = 1.0f * getWidth() / processedBitmap.getWidth();
        float scaleY = 1.0f * getHeight() / processedBitmap.getHeight();
        float shaderScaleXY = Math.max(scaleX, scaleY);
        mMatrix.setScale(shaderScaleXY, shaderScaleXY);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // A ColorDrawable takes the clipping path regardless of impl_type.
        if (ColorDrawable.class.isInstance(getDrawable()) || mImplType == 0) {
            canvas.clipPath(mPath);
            super.onDraw(canvas);
        } else if (1 == mImplType) {
            // In the layout editor the shader step is skipped, and the path is filled with mPaint
            // as it stands.
            if (!isInEditMode()) {
                shader();
            }
            canvas.drawPath(mPath, mPaint);
        } else if (2 == mImplType) {
            if (!isInEditMode()) {
                Bitmap processedBitmap = mask();
                if (processedBitmap != null) {
                    // The masked bitmap is stretched from its own size (mSrc) to the measured view
                    // size, drawn without the SRC_IN mode.
                    mDst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    mPaint.setXfermode(null);
                    canvas.drawBitmap(processedBitmap, mSrc, mDst, mPaint);
                } else {
                    super.onDraw(canvas);
                }
            } else {
                super.onDraw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilds the view-space rounded path from the measured size, which the clip and shader
        // modes draw with.
        mPathRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mPath.reset();
        mPath.addRoundRect(mPathRect, mRadiusArray, Path.Direction.CW);
        mPath.close();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // all_radius, when non-zero, sets every corner and overrides the four per-corner
        // attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        int radiusPx = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_all_radius, 0);
        mImplType = typedArray.getInt(R.styleable.RoundCornerImageView_impl_type, mImplType);

        mLT = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_lt_radius, mLT);
        mRT = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_rt_radius, mRT);
        mRB = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_rb_radius, mRB);
        mLB = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_lb_radius, mLB);
        if (radiusPx != 0) {
            for (int i = 0; i < mRadiusArray.length; i++) {
                mRadiusArray[i] = radiusPx;
            }
        } else {
            mRadiusArray[0] = mRadiusArray[1] = mLT;
            mRadiusArray[2] = mRadiusArray[3] = mRT;
            mRadiusArray[4] = mRadiusArray[5] = mRB;
            mRadiusArray[6] = mRadiusArray[7] = mLB;
        }
        typedArray.recycle();
    }


    public void setRadius(int radius) {
        // Only a positive radius rewrites the array. Zero or a negative value leaves the existing
        // corner radii unchanged.
        if (radius > 0) {
            for (int i = 0; i < mRadiusArray.length; i++) {
                mRadiusArray[i] = radius;
            }
        }
        postInvalidate();
    }

    /**
     * Each of the eight values is an x or y radius laid out as in mRadiusArray, and any other
     * length throws. The passed array itself is stored.
     */
    public void setRadiusArray(float... radiusArray) {
        if (radiusArray.length != 8) {
            throw new IllegalArgumentException("invalid radiusArray length " + radiusArray.length);
        }
        this.mRadiusArray = radiusArray;
        postInvalidate();
    }
}
