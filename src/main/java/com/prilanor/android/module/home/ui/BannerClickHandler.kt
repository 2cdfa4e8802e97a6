/*
 * A click callback that passes each clicked banner straight to MainHomeFragment.forwardBannerUrl,
 * with no checks at this point.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.banner.BannerItemBean

private class BannerClickHandler(
    private val fragment: MainHomeFragment,
) : (BannerItemBean) -> Unit {
    override fun invoke(banner: BannerItemBean) {
        fragment.forwardBannerUrl(banner)
    }
}
