/*
 * Tells an overscroll decorator whether an AbsListView is scrolled to its first or last edge,
 * judging from visible child positions, item count and list padding; an empty list is never at
 * either edge.
 */
package com.prilanor.android.ui.custom.overscroll.adapters;

import android.view.View;
import android.widget.AbsListView;

public class AbsListViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

	protected final AbsListView listView;

	public AbsListViewOverScrollDecorAdapter(AbsListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean isAtEnd() {
		return listView.getChildCount() > 0 && !hasContentBelow();
	}

	@Override
	public boolean isAtStart() {
		return listView.getChildCount() > 0 && !hasContentAbove();
	}

	/**
	 * Requires at least one child, since it reads the last one. Example: 20 items, first visible
	 * 15, 5 children gives 20, which is not below 20, so the decision falls to the last child's
	 * bottom against height minus bottom padding.
	 */
	public boolean hasContentBelow() {
		int childCount = listView.getChildCount();
		int itemCount = listView.getCount();
		int lastVisibleItem = listView.getFirstVisiblePosition() + childCount;
		int listBottom = listView.getChildAt(childCount - 1).getBottom();
		return lastVisibleItem < itemCount || listBottom > listView.getHeight() - listView.getListPaddingBottom();
	}

	public boolean hasContentAbove() {
		int listTop = listView.getChildAt(0).getTop();
		return listView.getFirstVisiblePosition() > 0 || listTop < listView.getListPaddingTop();
	}

	@Override
	public View getView() {
		return listView;
	}

}
