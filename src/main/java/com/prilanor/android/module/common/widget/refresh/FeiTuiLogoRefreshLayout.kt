/*
 * A pull-to-refresh header that centres a looping Lottie animation in a view at least 55 units
 * tall, converted through toPxInt. The drag library drives it through pull, refreshing and reset,
 * and each override calls super first. During a drag, pull shows the animation rewound to its
 * first frame. refreshing plays it, and reset hides it and stops it, so every new drag starts
 * again from frame zero.
 */
package com.prilanor.android.module.common.widget.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import com.airbnb.lottie.LottieDrawable
import com.prilanor.android.glide.lottie.LocalLottieAnimationView
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.IDragToRefresh
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.Orientation
import com.prilanor.android.view.draglib.RefreshLayoutBase
import kotlin.properties.Delegates

/**
 *@description 带Lottie动画的刷新样式
 *
 */
@SuppressLint("ViewConstructor")
class FeiTuiLogoRefreshLayout(
    context: Context,
    mode: Mode, orientation: Orientation,
    dragToRefresh: IDragToRefresh<*>
) : RefreshLayoutBase(context, mode, orientation, dragToRefresh) {
    /**
     * Delegates.notNull throws if this is read before it is assigned; init assigns it before any
     * callback can run.
     */
    private var lottieAnimView: LocalLottieAnimationView by Delegates.notNull()

    init {
        gravity = Gravity.CENTER
        minimumHeight = 55.toPxInt()

        lottieAnimView = LocalLottieAnimationView(context).apply {
            setAnimation("lottie/refresh_head/data.json")
            setImageAssetsFolder("lottie/refresh_head/images")
            repeatCount = LottieDrawable.INFINITE
        }
        // The animation has the same 55-unit size as the header's minimum height, so it fills the
        // header vertically.
        addView(lottieAnimView, 55.toPxInt(),  55.toPxInt())
    }

    override fun pull(pullScale: Float, pull: Mode?) {
        super.pull(pullScale, pull)
        // Because of this visibility check, only the first pull after a reset rewinds the
        // animation; later pulls in the same drag leave the frame alone.
        if (lottieAnimView.visibility != VISIBLE) {
            lottieAnimView.visibility = VISIBLE
            lottieAnimView.progress = 0f
        }
    }

    override fun refreshing(pull: Mode?) {
        super.refreshing(pull)
        lottieAnimView.visibility = VISIBLE
        // repeatCount is INFINITE, so playback loops until reset cancels it.
        lottieAnimView.playAnimation()
    }

    override fun reset(pull: Mode?) {
        super.reset(pull)
        lottieAnimView.visibility = INVISIBLE
        lottieAnimView.cancelAnimation()
    }

    /**
     * Reports focused no matter what the real focus state is.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
