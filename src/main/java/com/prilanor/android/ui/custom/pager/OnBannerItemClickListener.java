package com.prilanor.android.ui.custom.pager;

import android.view.View;

/**
 * Banner item click event callback
 */
public interface OnBannerItemClickListener<VIEW extends View> {

    /**
     * Banner item click event
     *
     * @param bannerView
     * @param view
     * @param position
     * @see BannerView
     */
    void onItemClick(BannerView bannerView, VIEW view, int position);
}
