/*
 * A component callback that starts or stops the banner animation when visibility changes, but only
 * while the view model state holds banners.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.extensions.component.removeCallbackWithKey
import com.prilanor.android.module.home.widget.HomeScrollContentLayout

private class BannerVisibilityCallback(
    private val removeOnVisible: Boolean,
    private val component: ViewComponent,
    private val key: Any,
    private val fragment: MainHomeFragment,
    private val layout: HomeScrollContentLayout,
) : ComponentCallback() {
    override fun onVisibilityChanged(visible: Boolean) {
        // With removeOnVisible set, the callback removes itself on its first visibility change,
        // shown or hidden, and still handles that change.
        if (removeOnVisible) {
            component.removeCallbackWithKey(key, this)
        }
        // Banner animation is only toggled when there are banners to show.
        if (!fragment.mainHomeViewModel.viewState.value.bannerList.isNullOrEmpty()) {
            // The view state is read when the event arrives, so banners loaded later are taken
            // into account.
            if (visible) layout.startBannerAnim()
            else layout.stopBannerAnim()
        }
    }
}
