package com.prilanor.android.ui.custom.container;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

/**
 * Measures and draws the ui containers (Super*Layout): a width/height aspect ratio decides the
 * height from the width (or the width from the height when fill-width is off), and round corners
 * clip the drawing.
 */
class ContainerDelegate {

    /**
     * The container's own measure and draw, which the delegate calls once it has done its part.
     */
    interface SuperMethod {
        void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

        void superDraw(Canvas canvas);

        @NonNull
        View getView();
    }

    private final SuperMethod superMethod;
    private final RectF clipRect = new RectF();
    private final Path clipPath = new Path();
    private final float[] radii = new float[8];
    private float ratio;
    private int radius;
    private CornerType cornerType = CornerType.ALL;
    private boolean fillWidth = true;

    ContainerDelegate(SuperMethod superMethod) {
        this.superMethod = superMethod;
    }

    /**
     * Reads the ratio, corner and fill attributes of the container's styleable.
     */
    void init(TypedArray a) {
        View view = superMethod.getView();
        int ratioId;
        int radiusId;
        int typeId;
        int fillId;
        if (view instanceof SuperFrameLayout) {
            ratioId = R.styleable.SuperFrameLayout_sfl_aspect_ratio;
            radiusId = R.styleable.SuperFrameLayout_sfl_corner_radius;
            typeId = R.styleable.SuperFrameLayout_sfl_corner_type;
            fillId = R.styleable.SuperFrameLayout_sfl_fix_orientation;
        } else if (view instanceof SuperLinearLayout) {
            ratioId = R.styleable.SuperLinearLayout_sll_aspect_ratio;
            radiusId = R.styleable.SuperLinearLayout_sll_corner_radius;
            typeId = R.styleable.SuperLinearLayout_sll_corner_type;
            fillId = R.styleable.SuperLinearLayout_sll_fix_orientation;
        } else if (view instanceof SuperConstraintLayout) {
            ratioId = R.styleable.SuperConstraintLayout_scl_aspect_ratio;
            radiusId = R.styleable.SuperConstraintLayout_scl_corner_radius;
            typeId = R.styleable.SuperConstraintLayout_scl_corner_type;
            fillId = R.styleable.SuperConstraintLayout_scl_fix_orientation;
        } else {
            return;
        }
        ratio = a.getFloat(ratioId, ratio);
        radius = a.getDimensionPixelSize(radiusId, radius);
        int type = a.getInt(typeId, 0);
        CornerType[] types = CornerType.values();
        cornerType = type >= 0 && type < types.length ? types[type] : CornerType.ALL;
        fillWidth = a.getInt(fillId, 0) == 0;
    }

    float getAspectRatio() {
        return ratio;
    }

    void setAspectRatio(float ratio) {
        this.ratio = ratio;
    }

    void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio == null ? 0 : ratio.getRatio();
    }

    void setCorner(int radius) {
        this.radius = radius;
    }

    void setCorner(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    /**
     * True: the width decides the height; false: the height decides the width.
     */
    void setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
    }

    RectF getClipRect() {
        return clipRect;
    }

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (fillWidth) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }
            superMethod.superOnMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            superMethod.superOnMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        View view = superMethod.getView();
        clipRect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        updatePath();
    }

    private void updatePath() {
        clipPath.reset();
        if (radius <= 0) {
            return;
        }
        for (int i = 0; i < 8; i++) {
            radii[i] = radius;
        }
        // Pairs in Path.addRoundRect order: top-left 0-1, top-right 2-3, bottom-right 4-5,
        // bottom-left 6-7.
        switch (cornerType) {
            case TOP_LEFT:
                clear(2, 3, 4, 5, 6, 7);
                break;
            case TOP_RIGHT:
                clear(0, 1, 4, 5, 6, 7);
                break;
            case BOTTOM_LEFT:
                clear(0, 1, 2, 3, 4, 5);
                break;
            case BOTTOM_RIGHT:
                clear(0, 1, 2, 3, 6, 7);
                break;
            case TOP:
                clear(4, 5, 6, 7);
                break;
            case BOTTOM:
                clear(0, 1, 2, 3);
                break;
            case LEFT:
                clear(2, 3, 4, 5);
                break;
            case RIGHT:
                clear(0, 1, 6, 7);
                break;
            case OTHER_TOP_LEFT:
                clear(0, 1);
                break;
            case OTHER_TOP_RIGHT:
                clear(2, 3);
                break;
            case OTHER_BOTTOM_LEFT:
                clear(6, 7);
                break;
            case OTHER_BOTTOM_RIGHT:
                clear(4, 5);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                clear(2, 3, 6, 7);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                clear(0, 1, 4, 5);
                break;
            default:
                break;
        }
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
    }

    private void clear(int... indices) {
        for (int i : indices) {
            radii[i] = 0;
        }
    }

    void draw(Canvas canvas) {
        if (clipPath.isEmpty()) {
            superMethod.superDraw(canvas);
            return;
        }
        int count = canvas.save();
        canvas.clipPath(clipPath);
        superMethod.superDraw(canvas);
        canvas.restoreToCount(count);
    }
}
