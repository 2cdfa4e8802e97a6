package com.prilanor.android.ui.custom.pager;

import android.view.View;

/**
 * Banner refresh event callback
 */
public interface OnBannerUpdateListener<VIEW extends View> {

    /**
     * Banner refresh item
     *
     * @param bannerView
     * @param view
     * @param position
     * @see BannerView
     */
    void onItemUpdate(BannerView<VIEW> bannerView, VIEW view, int position);
}
