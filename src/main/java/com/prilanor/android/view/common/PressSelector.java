/*
 * Dims a view to a fixed alpha when it is selected and restores full opacity when it is
 * unselected.
 */
package com.prilanor.android.view.common;

import android.view.View;

import androidx.annotation.FloatRange;

public class PressSelector implements Selector{

	/**
	 * Expected between 0 and 1 per the annotation; nothing here clamps it.
	 */
	private @FloatRange(from = 0, to = 1)
	float pressAlpha;
	
	public PressSelector(float pressAlpha) {
		super();
		this.pressAlpha = 0.7F;
		this.pressAlpha = pressAlpha;
	}
	
	@Override
	public void onSelected(View v) {
		v.setAlpha(pressAlpha);
	}

	@Override
	public void onUnselected(View v) {
		v.setAlpha(1);
	}
}
