/*
 * Callbacks telling a view of type T it was selected or unselected.
 */
package com.prilanor.android.view.common;

import android.view.View;

public interface Selector<T extends View> {
    void onSelected(T view);
    void onUnselected(T view);
}
