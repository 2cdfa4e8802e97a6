/*
 * Base RecyclerView decoration that paints spacing bands in one color, while subclasses reserve
 * the space itself in getItemOffsets. Painting needs the paint and rect that only the color
 * constructor creates, so without a visible color onDraw draws nothing. For lists, vertical mode
 * paints a band of size pixels under each child and horizontal mode paints one to the right of
 * each child. Grids are sent to their own draw methods.
 */
package com.selnelio.media.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表绘制器
 */

public abstract class ColorItemDecoration extends RecyclerView.ItemDecoration {

	private Paint paint;

	protected int size;	// 间距大小
	protected boolean vertical; 	// 绘制方向

	/**
	 * True for lists, false for grids. Together with vertical it picks the draw routine in onDraw.
	 */
	protected boolean linear;	// 绘制类型，列表或者网格
	private Rect bounds;	// 间距矩阵
	
	protected int offsetX = 0;
	protected int offsetY = 0;
	
	/**
	 * 构造
	 *
	 * @param vertical 排列方式
	 * @param size     间距大小
	 */
	public ColorItemDecoration(boolean linear, boolean vertical, int size) {
		this.size = size;
		this.linear = linear;
		this.vertical = vertical;

		paint = null;
		bounds = null;
	}

	public ColorItemDecoration(boolean linear, boolean vertical, int size, int color) {
		this(linear, vertical, size);
		// A color with zero alpha, that is fully transparent, leaves paint null and turns painting
		// off.
		if (Color.alpha(color) > 0) {
			bounds = new Rect();

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
		}
	}
	
	/**
	 * Only list dividers in vertical mode use these: offsetX moves the left end right and offsetY
	 * moves the right end left. With width 1080, no padding and offsets 32 and 16, a band spans 32
	 * to 1064.
	 */
	public void setOffsets(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(canvas, parent, state);
		if (paint != null) {
			if (linear) {
				if (vertical) {
					this.drawHorizontalDividers(canvas, parent, state);
				} else {
					this.drawVerticalDividers(canvas, parent, state);
				}
			} else {
				if (vertical) {
					this.drawGridHorizontalDividers(canvas, parent, state);
				} else {
					this.drawGridVerticalDividers(canvas, parent, state);
				}
			}
		}
	}


	private void drawVerticalDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		Rect mBounds = bounds;
		Paint mPaint = paint;

		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Starts at the child's right edge plus its margin and translation, so the band
			// follows children while they animate.
			final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
			final int right = left + size;
			mBounds.set(left, top, right, bottom);
			canvas.drawRect(mBounds, mPaint);
		}
	}

	private void drawHorizontalDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		Rect mBounds = bounds;
		Paint mPaint = paint;

		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The band sits right under the child, after its bottom margin and any vertical
			// translation from animation.
			final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
			final int bottom = top + size;
			mBounds.set(left + offsetX, top, right - offsetY, bottom);
			canvas.drawRect(mBounds, mPaint);
		}
	}

	private void drawGridVerticalDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
	}

	private void drawGridHorizontalDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
	}
}
