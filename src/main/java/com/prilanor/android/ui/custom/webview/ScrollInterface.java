/*
 * Callbacks that a scrolling web view reports to its container: overscroll at either edge and
 * position changes.
 */
package com.prilanor.android.ui.custom.webview;

public interface ScrollInterface {
    void scrollOverTop(); // 扩展方法：滚动超过边界
    void scrollOverBottom(); // 扩展方法：滚动超过底部边界

    void onScrollOverChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY); // 基本方法：滚动跟踪
}
