/*
 * Abstract callback that receives a ViewSize and keeps a package-visible ViewSize field.
 */
package com.prilanor.android.view.common;

public abstract  class OnLayoutListener{

	ViewSize viewSize;
	public abstract void onLayout(ViewSize size);
	
}
