/*
 * Chooses how ExoPlayerController reacts when its component becomes visible. MainIdle carries the
 * wait passed to doOnMainIdle, which defaults to 500 ms.
 */
package com.prilanor.android.module.common.extensions.exoplayer

sealed class VisibleStart {
    /**
     * 外显时不需要开始播放
     */
    object NotNeeded: VisibleStart()

    /**
     * 外显时立即开始播放
     */
    object Immediate: VisibleStart()

    /**
     * 在主线程[timeoutMillis]空闲后开始播放
     */
    class MainIdle(val timeoutMillis: Long = 500L): VisibleStart()
}
