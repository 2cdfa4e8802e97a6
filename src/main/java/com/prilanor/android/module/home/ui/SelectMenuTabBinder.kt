/*
 * Adapts a selected tab id into a call that passes it, with the given layout, to
 * MainHomeFragment's select-tab binding routine.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomeScrollContentLayout

class SelectMenuTabBinder(private val layout: HomeScrollContentLayout):suspend (String) -> Unit {
    override suspend fun invoke(tabId: String) {
        MainHomeFragment.bindSelectMenuTab(layout,tabId)
    }
}
