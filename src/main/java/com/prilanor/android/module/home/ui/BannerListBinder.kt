/*
 * A suspend callback that hands each banner list it receives to
 * HomeScrollContentLayout.submitBannerListData.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomeScrollContentLayout
import com.prilanor.android.module.home.widget.banner.BannerItemBean

private class BannerListBinder(
    private val layout: HomeScrollContentLayout,
) : suspend (List<BannerItemBean>) -> Unit {
    /**
     * The list is passed on as it is, so empty lists are submitted too.
     */
    override suspend fun invoke(list: List<BannerItemBean>) {
        layout.submitBannerListData(list)
    }
}
