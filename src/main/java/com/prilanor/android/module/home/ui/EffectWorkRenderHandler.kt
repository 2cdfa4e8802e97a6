/*
 * Suspending callback that passes each effect work count to the home scroll layout for rendering.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.HomeScrollContentLayout

internal class EffectWorkRenderHandler(private val layout: HomeScrollContentLayout) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        layout.renderEffectWorkList(count)
    }
}
