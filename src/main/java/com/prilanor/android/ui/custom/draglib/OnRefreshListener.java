/*
 * Callback told which widget is refreshing and in which Mode.
 */
package com.prilanor.android.ui.custom.draglib;

public interface OnRefreshListener<T> {
	
	void onRefresh(T drag, Mode mode);
}
