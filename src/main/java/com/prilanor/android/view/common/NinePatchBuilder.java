/*
 * Holds two constructors, one taking densities and one taking resources and a bitmap. Each creates
 * local lists for horizontal and vertical stretch positions, and the bitmap one also reads the
 * bitmap's size.
 */
package com.prilanor.android.view.common;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class NinePatchBuilder {

	public NinePatchBuilder(int initDensity, int targetDensity) {
		List<Integer> stretchX = new ArrayList<Integer>();
		List<Integer> stretchY = new ArrayList<Integer>();
	}
	
	public NinePatchBuilder(Resources res, Bitmap bitmap) {
		List<Integer> stretchX = new ArrayList<Integer>();
		List<Integer> stretchY = new ArrayList<Integer>();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
	}
}
