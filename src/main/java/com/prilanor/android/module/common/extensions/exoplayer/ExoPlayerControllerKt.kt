/*
 * Attaches an ExoPlayerController that wraps this view to component, so playback follows the
 * component's visibility and the end of its activity. By default nothing starts on becoming
 * visible, and the view is returned for chaining.
 */
@file:JvmName("ExoPlayerControllerKt")

package com.prilanor.android.module.common.extensions.exoplayer

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.player.ExoPlayerView

@Suppress("UNCHECKED_CAST")
fun <T : ExoPlayerView> T.bindExoPlayer(component: ViewComponent,
                            start: VisibleStart = VisibleStart.NotNeeded,
                            isSelectedPlayer: (() -> Boolean)? = null): T {
    component.addCallback(ExoPlayerController(start, ExoPlayerViewCallback(this, isSelectedPlayer)))
    return this
}
