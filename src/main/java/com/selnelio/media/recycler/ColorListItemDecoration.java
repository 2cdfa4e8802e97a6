/*
 * List spacing decoration: it passes linear true and reserves size pixels below each item in
 * vertical mode, or to its right in horizontal mode. These are the same places where the base
 * class paints its bands.
 */
package com.selnelio.media.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表绘制装饰
 */

public class ColorListItemDecoration extends ColorItemDecoration {

	/**
	 * 构造
	 *
	 * @param vertical 排列方式
	 * @param size     间距大小
	 */
	public ColorListItemDecoration(boolean vertical, int size) {
		super(true, vertical, size);
	}

	public ColorListItemDecoration(boolean vertical, int size, int color) {
		super(true, vertical, size, color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// 竖直排列
		if (vertical) {
			outRect.set(0, 0, 0, size);
		} else {
			// 水平排列
			outRect.set(0, 0, size, 0);
		}
	}
}
