/*
 * Adapts the home scroll layout into a suspending callback that hands each special effect work
 * list update to the layout unchanged, so it can be passed wherever a suspend function is
 * expected.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.widget.HomeScrollContentLayout
import com.prilanor.android.view.recycler.list.ListData

internal class EffectWorkListChangeHandler(private val layout: HomeScrollContentLayout) : suspend (ListData<SpecialEffectWorkEntity>) -> Unit {
    override suspend fun invoke(data: ListData<SpecialEffectWorkEntity>) {
        layout.emitEffectWorkListChange(data)
    }
}
