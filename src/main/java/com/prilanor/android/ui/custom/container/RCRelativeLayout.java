package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prilanor.android.ui.R;

/**
 * A RelativeLayout whose content is clipped to round corners (or a circle) and may get a stroke.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private final RectF area = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private boolean roundAsCircle;
    private int strokeWidth;
    private int strokeColor;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_round_corner, 0);
        roundAsCircle = ta.getBoolean(R.styleable.RCRelativeLayout_rc_round_as_circle, false);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_stroke_width, 0);
        strokeColor = ta.getColor(R.styleable.RCRelativeLayout_rc_stroke_color, 0xFFFFFFFF);
        ta.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        this.cornerRadius = radius;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    public float getRadius() {
        return cornerRadius;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    public void setStroke(int width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        area.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        if (roundAsCircle) {
            float r = Math.min(area.width(), area.height()) / 2f;
            clipPath.addCircle(area.centerX(), area.centerY(), r, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(area, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(clipPath, strokePaint);
        }
    }
}
