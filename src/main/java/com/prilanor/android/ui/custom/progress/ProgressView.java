/*
 * Draws progress either as a ring or as a flat bar. The ring has a full track circle, an arc
 * starting at the top and an optional centered percentage label; the bar has a secondary fill
 * under the main fill. Progress values are fractions from 0 to 1, set through setProgress,
 * forceProgress and setSecond, and each setter stores the value and posts a redraw. In ring mode
 * onMeasure forces a square size and computes the arc bounds. setProgress only moves forward and,
 * when smoothing is on, animates the arc from the old fraction to the new one.
 */
package com.prilanor.android.ui.custom.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.selnelio.tools.ScreenUtils;

public class ProgressView extends View {

	private Paint paint;
	private RectF rectF;
	private final String percentSuffix = "%";

	private boolean isCircled;
	private float percent;
	private float second;
	private int strokeWidth = 10;

	private boolean textEnable = true;

	private boolean smoothed = true;
	/**
	 * Sweeps from the previous fraction to the new one; onDraw reads its current value only while
	 * it is running.
	 */
	private ValueAnimator smoothRaise;

	private int textSize;
	private int textColor = 0xFFFFFFFF;
	private int backgroundColor = 0x00000000;
	private int progressColor = 0xFFFFFFFF;
	private int indicatorColor = 0x55FFFFFF;
	private int secondColor = 0xFF0000FF;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Converts 13dp text and a 2dp stroke to pixels, replacing the field's default of 10.
		textSize = ScreenUtils.dpToPx(context, 13.f);
		strokeWidth = ScreenUtils.dpToPx(context, 2.f);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		rectF = new RectF();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 圆环进度
		if (isCircled) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(indicatorColor);
			canvas.drawArc(rectF, 0, 360, false, paint);
			paint.setColor(progressColor);
			if (smoothed && smoothRaise != null && smoothRaise.isRunning()) {
				// Angle 270 is the top of the circle in Canvas coordinates, so the arc grows
				// clockwise from twelve o'clock. The invalidate asks for the next frame, so the
				// sweep redraws until the animator stops.
				canvas.drawArc(rectF, 270, (Float) smoothRaise.getAnimatedValue() * 360, false, paint);
				invalidate();
			} else {
				canvas.drawArc(rectF, 270, percent * 360, false, paint);
			}

			if (textEnable) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				// The label uses the stored target, not the animated value, truncated toward zero:
				// 0.456 shows "45%". Adding half the ascent and subtracting half the descent
				// centers the glyphs vertically on the view's middle.
				canvas.drawText((int) (percent * 100) + percentSuffix, getMeasuredWidth() / 2, getMeasuredHeight() / 2 +
						Math.abs(paint.ascent()) / 2.f - Math.abs(paint.descent()) / 2.f, paint);
			}
		} else {
			// 进度条背景
			paint.setStyle(Paint.Style.FILL);
			canvas.drawColor(backgroundColor);
			// 二级进度
			paint.setColor(secondColor);
			// The secondary fill is drawn first, so the main fill covers it where they overlap.
			canvas.drawRect(0, 0, second * getMeasuredWidth(), getMeasuredHeight(), paint);
			// 主进度
			paint.setColor(progressColor);
			canvas.drawRect(0, 0, percent * getMeasuredWidth(), getMeasuredHeight(), paint);
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		if (isCircled) {
			// Takes the smaller side: a 200x120 request becomes an exact 120x120. The rect is
			// inset by half the stroke, so with a stroke of 6 it spans 3 to 117 and the stroke
			// stays inside the view.
			int wh = Math.min(height, width);
			widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(wh, MeasureSpec.EXACTLY);
			rectF.set(strokeWidth / 2, strokeWidth / 2, wh - strokeWidth / 2, wh - strokeWidth / 2);

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setColor(@ColorInt int textColor,
						 @ColorInt int backgroundColor,
						 @ColorInt int indicatorColor,
						 @ColorInt int progressColor,
						 @ColorInt int secondColor) {
		// A zero argument keeps the current color, so fully transparent 0x00000000 cannot be set
		// through this method.
		if (textColor != 0) this.textColor = textColor;
		if (backgroundColor != 0) this.backgroundColor = backgroundColor;
		if (progressColor != 0) this.progressColor = progressColor;
		if (secondColor != 0) this.secondColor = secondColor;
		if (indicatorColor != 0) this.indicatorColor = indicatorColor;

		postInvalidate();
	}

	public void setProgress(float ratioPercent) {
		// Stops any sweep still running before the next one starts.
		if (smoothRaise != null) {
			smoothRaise.cancel();
			smoothRaise.end();
		}
		// A value not above the current one is ignored; going back, for example to 0, needs
		// forceProgress.
		if (ratioPercent > this.percent) {
			if (smoothed) {
				smoothRaise = ValueAnimator.ofFloat(this.percent, ratioPercent);
				smoothRaise.setDuration(200);
				smoothRaise.start();
			}
			// The target is stored at once, so the label shows it while the arc is still
			// animating.
			this.percent = ratioPercent;
			postInvalidate();
		}
	}

	/**
	 * Sets the value with no animation and no forward-only check.
	 */
	public void forceProgress(float ratioPercent) {
		this.percent = ratioPercent;
		postInvalidate();
	}

	public void setSecond(float ratioPercent) {
		this.second = ratioPercent;
		postInvalidate();
	}

	public void setCircled(boolean isCircled) {
		this.isCircled = isCircled;
		// A new layout is needed because onMeasure's sizing and the arc bounds depend on
		// isCircled.
		requestLayout();
		postInvalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		// Values of 1 or less are ignored, though a redraw is still posted.
		if (1 < strokeWidth) {
			this.strokeWidth = strokeWidth;
		}
		postInvalidate();
	}

	public void setTextSize(int textSize) {
		if (1 < textSize) {
			this.textSize = textSize;
		}
		postInvalidate();
	}

	public void setTextEnable(boolean textEnable) {
		this.textEnable = textEnable;
		postInvalidate();
	}

	/**
	 * Affects only later setProgress calls and whether onDraw reads the animator.
	 */
	public void setSmoothed(boolean smoothed) {
		this.smoothed = smoothed;
		postInvalidate();
	}
}
