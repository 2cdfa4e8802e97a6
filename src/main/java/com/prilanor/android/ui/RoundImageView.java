/*
 * Draws the image clipped to a rounded rectangle or a circle, with an optional border around it.
 * The constructor reads corner radii and stroke settings from XML attributes, and updateParams
 * turns them into the two paints. onSizeChanged builds three paths from the view size, and onDraw
 * uses them. onDraw renders the image into an offscreen layer, erases everything outside roundPath
 * with a DST_OUT fill, and then strokes stokerPath on top. Paths are rebuilt only on a size
 * change, so their geometry uses the stroke width that was set at that time.
 */
package com.prilanor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    public static final int STYLE_DEF     = 0;
    public static final int STYLE_SHADER  = 1;
    /**
     * The image shape is inset by 1.5 stroke widths and the border path by one. A stroke is
     * centered on its path, so its inner edge lands on the image edge. Example: a width of 4
     * strokes the path at 4 from 2 to 6, and the image starts at 6.
     */
    public static final float STOKER_FIX_FACTOR = 1.5F;
    /**
     * Extra margin in pixels, used to widen the offscreen layer and the circle clip past the view
     * bounds.
     */
    public static final float FULL_FIX_SIZE = 10F;

    public int style = STYLE_DEF;

    private static final String TAG = "RoundImageView";

    private int strokeWidth;
    private int strokeColor;

    private int radius;
    private boolean isCircle = false;
    private boolean isClipBg = false;
    private boolean isStokeClip = true;

    private Paint borderPaint = new Paint();
    private Paint mainPaint = new Paint();
    private float[] radiusArray = new float[8];
    private RectF layerRect = new RectF();
    private Path roundPath = new Path(), stokerPath = new Path(), fullPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);

        isCircle = typedArray.getBoolean(R.styleable.RoundImageView_round_img_is_circle, isCircle);
        strokeColor = typedArray.getColor(R.styleable.RoundImageView_round_img_stroke_color, strokeColor);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_round_img_stroke_width, strokeWidth);
        // The all-corners size is halved before use, so an attribute of 20px gives a 10px radius.
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_round_img_all_radius, radius) / 2;

        int leftTop = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_round_img_left_top_radius, 0);
        int rightTop = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_round_img_right_top_radius, 0);
        int leftBottom = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_round_img_left_bottom_radius, 0);
        int rightBottom = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_round_img_right_bottom_radius, 0);

        radiusArray[0] = radiusArray[1] = radiusArray[2] = radiusArray[3] = radiusArray[4] = radiusArray[5] = radiusArray[6] = radiusArray[7] = radius;
        // A nonzero uniform radius wins over the per-corner ones. Otherwise each corner gets its
        // own value, in the x/y pair order Path.addRoundRect expects: top-left, top-right,
        // bottom-right, bottom-left.
        if (radius != 0) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
        } else {
            radiusArray[0] = radiusArray[1] = leftTop;
            radiusArray[2] = radiusArray[3] = rightTop;
            radiusArray[4] = radiusArray[5] = rightBottom;
            radiusArray[6] = radiusArray[7] = leftBottom;
        }
        // Recycling returns the array to the system pool, so all attributes are read into fields
        // before this call.
        typedArray.recycle();
        updateParams();
    }

    private void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateParams();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isClipBg) canvas.clipPath(stokerPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // For circles the whole canvas is first clipped to a circle slightly larger than the view.
        // Nothing drawn after this, the border included, can leave that circle.
        if (isCircle) {
            canvas.clipPath(fullPath);
        }
        // Drawing into a separate layer lets DST_OUT erase only the image's own pixels, not what
        // the parent already drew behind this view.
        int raw = canvas.saveLayer(layerRect, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // DST_OUT keeps destination pixels only where the source is transparent, so filling a
        // shape with it clears that shape from the layer.
        mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path path = new Path();
        // The area to erase is the layer rectangle minus roundPath, which is everything outside
        // the image shape.
        path.addRect(layerRect, Path.Direction.CW);
        path.op(roundPath, Path.Op.DIFFERENCE);
        canvas.drawPath(path, mainPaint);
        // The mode is cleared so that later draws with mainPaint do not erase.
        mainPaint.setXfermode(null);
        // Restoring composites the trimmed layer back onto the canvas. The border is drawn after
        // this so DST_OUT cannot erase it.
        canvas.restoreToCount(raw);

        if (strokeWidth > 0) canvas.drawPath(stokerPath, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layer reaches FULL_FIX_SIZE past the left and top edges, and onDraw erases over this
        // same rectangle.
        layerRect.set(-FULL_FIX_SIZE, -FULL_FIX_SIZE, w, h);

        // Paths are reset because each add call appends to the existing contours.
        roundPath.reset();
        stokerPath.reset();
        fullPath.reset();

        int centerX = w / 2, centerY = h / 2;
        // Circle example with w = h = 100 and stroke 4: image radius 50 - 6 = 44, border radius 46
        // stroked from 44 to 48, clip radius 60. The image radius comes from the width, while the
        // border and clip radii come from the height.
        if (isCircle) {
            roundPath.addCircle(centerX, centerY, centerX - strokeWidth * STOKER_FIX_FACTOR, Path.Direction.CW);
            stokerPath.addCircle(centerX, centerY, centerY - strokeWidth, Path.Direction.CW);
            fullPath.addCircle(centerX, centerY, centerY + FULL_FIX_SIZE, Path.Direction.CW);
        } else {
            roundPath.addRoundRect(
                    new RectF(strokeWidth * STOKER_FIX_FACTOR, strokeWidth * STOKER_FIX_FACTOR, w - strokeWidth * STOKER_FIX_FACTOR, h - strokeWidth * STOKER_FIX_FACTOR),
                    radiusArray,
                    Path.Direction.CW
            );
            stokerPath.addRoundRect(
                    new RectF(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth),
                    radiusArray,
                    Path.Direction.CW
            );
            fullPath.addRoundRect(
                    new RectF(0, 0, w +FULL_FIX_SIZE, h + FULL_FIX_SIZE),
                    radiusArray,
                    Path.Direction.CW
            );
        }
        roundPath.close();
        stokerPath.close();
    }

    /**
     * Takes a color resource id, resolves it and rebuilds the paints. The paths are untouched
     * because only the width affects them.
     */
    public void setStrokeColor(@ColorRes int clr) {
        strokeColor = getContext().getResources().getColor(clr);
        updateParams();
        requestLayout();
    }

    /**
     * Only the alpha of mainPaint's color matters, since onDraw uses it solely as a DST_OUT
     * eraser. The border paint outlines stokerPath with the current width and color.
     */
    public void updateParams() {
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(getContext().getResources().getColor(R.color.white));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(strokeColor);
    }
}
