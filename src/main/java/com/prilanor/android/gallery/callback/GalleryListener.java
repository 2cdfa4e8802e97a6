/*
 * Callbacks that GalleryPagerAdapter fires with a page's holder on creation, update, selection
 * changes and image taps. In onItemClick the boolean is true for a long press.
 */
package com.prilanor.android.gallery.callback;

import androidx.annotation.NonNull;

import com.prilanor.android.gallery.GalleryHolder;

public interface GalleryListener {
	
	void onBindItem(@NonNull GalleryHolder holder);
	
	void onItemClick(@NonNull GalleryHolder holder,boolean lastHold);
	
	void onItemSelected(@NonNull GalleryHolder holder, boolean firstHold);
	
	void onItemStateChanged(@NonNull GalleryHolder holder, boolean lastHold);
	
	void onItemShown(@NonNull GalleryHolder holder);
}
