/*
 * Tells an overscroll decorator whether a ScrollView is at its top or bottom: it is at an edge
 * whenever canScrollVertically reports no room in that direction (1 down, -1 up).
 */
package com.prilanor.android.ui.custom.overscroll.adapters;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final ScrollView scrollView;

    public ScrollViewOverScrollDecorAdapter(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
	public boolean isAtEnd() {
        return !scrollView.canScrollVertically(1);
    }

    @Override
	public boolean isAtStart() {
        return !scrollView.canScrollVertically(-1);
    }

    @Override
	public View getView() {
        return scrollView;
    }

}
