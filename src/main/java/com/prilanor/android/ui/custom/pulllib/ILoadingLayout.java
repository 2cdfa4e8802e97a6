/*
 * Setters for the labels, drawables, colors, sub-header text size and style flag of a
 * pull-to-refresh loading indicator; LoadingLayoutProxy implements them by forwarding each call to
 * many layouts.
 */
package com.prilanor.android.ui.custom.pulllib;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence pLabel);

    void setLoadingDrawable(Drawable pDrawable);
    void setLoadingBackground(Drawable drawable);
    void setPullLabel(CharSequence pPullLabel);

    void setRefreshingLabel(CharSequence pRefreshingLabel);
    void setIsNewStyle(boolean isNewStyle);
    void setHeaderColor(int color);
    void setSubHeaderColor(int color);
    void setSubHeaderTextSize(int size);
    void setReleaseLabel(CharSequence pReleaseLabel);
}
