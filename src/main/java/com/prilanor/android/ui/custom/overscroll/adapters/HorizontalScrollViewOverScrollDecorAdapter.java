/*
 * Tells an overscroll decorator whether a HorizontalScrollView is at its start or end edge, using
 * canScrollHorizontally: direction 1 asks about further room toward the end, -1 toward the start.
 */
package com.prilanor.android.ui.custom.overscroll.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final HorizontalScrollView scrollView;

    public HorizontalScrollViewOverScrollDecorAdapter(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
	public boolean isAtEnd() {
        return !scrollView.canScrollHorizontally(1);
    }

    @Override
	public boolean isAtStart() {
        return !scrollView.canScrollHorizontally(-1);
    }

    @Override
	public View getView() {
        return scrollView;
    }

}
