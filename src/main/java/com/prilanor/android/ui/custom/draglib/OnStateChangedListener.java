/*
 * Callback that receives the widget and its new State on change.
 */
package com.prilanor.android.ui.custom.draglib;

public interface OnStateChangedListener<T> {

	void changed(T drag, State state);
}
