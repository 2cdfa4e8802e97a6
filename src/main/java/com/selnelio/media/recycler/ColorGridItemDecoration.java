/*
 * Grid spacing decoration: it passes linear false, so the base class sends painting to its grid
 * branch. It reserves size pixels on all four sides of each item, but only in vertical mode.
 */
package com.selnelio.media.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表绘制装饰
 */

public class ColorGridItemDecoration extends ColorItemDecoration {

	/**
	 * 构造
	 *
	 * @param vertical 排列方式
	 * @param size     间距大小
	 */
	public ColorGridItemDecoration(boolean vertical, int size) {
		super(false, vertical, size);
	}

	public ColorGridItemDecoration(boolean vertical, int size, int color) {
		super(false, vertical, size);
	}

	public ColorGridItemDecoration(boolean vertical, int x, int y, int color) {
		super(false, vertical, x, color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// 竖直排列
		if (vertical) {
			// In horizontal mode outRect is left as passed in, so no space is reserved.
			outRect.set(size, size, size, size);
		}
	}
}
