package com.prilanor.android.ui.custom.overscroll.adapters;

import android.view.View;

/**
 * Lets the over-scroll decorator test the edges of different scrolling views in the same way.
 */
public interface IOverScrollDecoratorAdapter {
	
	/**
	 * Whether or not the View has been scrolled to the start
	 */
	boolean isAtStart();

	/**
	 * Whether or not the View has been scrolled to the end
	 */
	boolean isAtEnd();
	
	/**
	 * Get current View control
	 */
	View getView();	
}
