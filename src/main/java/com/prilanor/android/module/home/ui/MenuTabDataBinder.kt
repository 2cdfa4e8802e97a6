/*
 * Adapts a suspend function taking menu entities into a call that hands them, with the given
 * scroll layout, to MainHomeFragment's menu tab binding routine.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.widget.HomeScrollContentLayout

class MenuTabDataBinder(private val layout: HomeScrollContentLayout) : suspend (List<HomeMenuEntity>) -> Unit {
    override suspend fun invoke(list: List<HomeMenuEntity>) {
        MainHomeFragment.bindMenuTabData(layout, list)
    }
}
