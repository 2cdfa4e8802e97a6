/*
 * Draws a stroked rounded rectangle with the proportions widthRatio:heightRatio, centred in the
 * padded area of a view that onMeasure forces to be square. onDraw recomputes the rectangle
 * through computeIconRect on every pass and picks the stroke colour from the checked flag.
 * setRatio and setChecked change that state and schedule a redraw.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import selnelio.medialib.R;

public class MaskLayoutRatioIconView extends View {
	
	private float widthRatio;
	private float heightRatio;
	
	private boolean checked;
	
	@ColorInt
	private int selectColor;
	@ColorInt
	private int unSelectColor;
	private float frameWidth;
	private float radius;
	
	private Paint paint;
	
	public MaskLayoutRatioIconView (Context context) {
		this(context, null);
	}
	
	RectF layoutRectF = new RectF();
	
	/**
	 * Fits the rectangle to the full content width when the width ratio is larger, and to the full
	 * content height otherwise, then centres it. Here "width" and "height" are the right and
	 * bottom content edges, not sizes. Example for a 100x100 view with no padding: at 16:9, div =
	 * 100 / 1.778 = 56.25 and dividend = 100, so the rectangle is (0, 21.875, 100, 78.125). At
	 * 9:16, dividend = 56.25 and div = 100, so left = 21.875.
	 */
	private void computeIconRect () {
		final float paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop();
		final float width = getWidth() - getPaddingRight();
		final float height = getHeight() - getPaddingBottom();
		final float ratio = widthRatio / heightRatio;
		
		final float div;//宽高中的除数
		final float dividend;// 宽高中的被除数
		
		// Equal ratios take the else branch and fill the whole content square.
		if (widthRatio > heightRatio) {
			div = (width - paddingLeft) / ratio;
			dividend = ratio * div;
		} else {
			dividend = (height - paddingTop) * ratio;
			div = dividend / ratio;
		}
		
		// Half of the unused span goes on each side, offset by the leading padding.
		final float left = (width - paddingLeft - dividend) / 2 + paddingLeft;
		final float top = paddingTop + (height - paddingTop - div) / 2;
		
		layoutRectF.left = left;
		layoutRectF.right = left + dividend;
		layoutRectF.top = top;
		layoutRectF.bottom = top + div;
	}
	
	public MaskLayoutRatioIconView (Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MaskLayoutRatioIconView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Defaults are a 1:1 ratio, the app main colour when checked, white when unchecked, and a
		// 2 px stroke and corner radius. getDimension defaults are raw pixels, not dp.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskLayoutRatioIconView);
		widthRatio = typedArray.getFloat(R.styleable.MaskLayoutRatioIconView_widthRatio, 1.0f);
		heightRatio = typedArray.getFloat(R.styleable.MaskLayoutRatioIconView_heightRatio, 1.0f);
		selectColor = typedArray.getColor(R.styleable.MaskLayoutRatioIconView_selectColor, ContextCompat.getColor(context, R.color.app_main_color));
		unSelectColor = typedArray.getColor(R.styleable.MaskLayoutRatioIconView_unSelectColor, Color.WHITE);
		frameWidth = typedArray.getDimension(R.styleable.MaskLayoutRatioIconView_frameWidth, 2);
		radius = typedArray.getDimension(R.styleable.MaskLayoutRatioIconView_radius, 2);
		
		typedArray.recycle();
		
		init();
	}
	
	/**
	 * The paint stays in stroke mode, so only the outline is drawn. Its colour is overwritten on
	 * every onDraw.
	 */
	public void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(unSelectColor);
		paint.setStrokeWidth(frameWidth);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		computeIconRect();
		if(checked) {
			paint.setColor(selectColor);
		} else {
			paint.setColor(unSelectColor);
		}
		canvas.drawRoundRect(layoutRectF, radius, radius, paint);
	}
	
	/**
	 * Uses postInvalidate, so it may be called off the UI thread.
	 */
	public void setRatio(float widthRatio, float heightRatio) {
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		postInvalidate();
	}
	
	/**
	 * Both specs are resolved first, and the smaller side is then used as an exact size for both.
	 * A 120x80 slot therefore yields an 80x80 view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		int spec = MeasureSpec.makeMeasureSpec(Math.min(childWidthSize, childHeightSize), MeasureSpec.EXACTLY);
		super.onMeasure(spec, spec);
	}
	
}
