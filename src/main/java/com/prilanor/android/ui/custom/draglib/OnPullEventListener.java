/*
 * Callback given the widget, pull amount alpha and direction during pulling.
 */
package com.prilanor.android.ui.custom.draglib;

public interface OnPullEventListener<T> {

    void pull(T drag, float alpha, Mode mode);
}
