/*
 * Refresh indicator contract: axis size, mode, and pull, refreshing and reset callbacks.
 */
package com.prilanor.android.ui.custom.draglib;

public interface IRefreshLayout {
    int getViewSize();
    void pull(float alpha, Mode direction);
    void refreshing(Mode direction);
    void reset(Mode direction);
    Mode getMode();
}
