/*
 * A header view for a drag-to-refresh container that shows a looping Lottie animation. init builds
 * the animation view from assets and adds it centred at 55 by 30 dp. While the user pulls, the
 * view is shown frozen at progress zero. refreshing starts playback, and reset or hideAllViews
 * hide the view and stop the animation.
 */
package com.prilanor.android.ui.custom.draglib

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.prilanor.android.glide.lottie.LocalLottieAnimationView
import com.prilanor.android.system.extensions.toPxInt
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
internal class FeiTuiLogoRefreshLayout(
    context: Context,
    mode: Mode, orientation: Orientation,
    dragToRefresh: IDragToRefresh<*>
): RefreshLayoutBase(context, orientation, mode, dragToRefresh) {
    
    /**
     * This is assigned in init, so it is set before any override can read it.
     */
    private var lottieAnimView by Delegates.notNull<LocalLottieAnimationView>()
    
    init {
        gravity = Gravity.CENTER
        // The minimum height equals the animation's 55 dp width, which leaves space around the 30
        // dp high animation.
        minimumHeight = 55.toPxInt()
        
        lottieAnimView = LocalLottieAnimationView(context).apply {
            // The animation JSON and its image folder are loaded from the app's assets under
            // lottie/refresh_head.
            setAnimation("lottie/refresh_head/data.json")
            imageAssetsFolder = "lottie/refresh_head/images"
            repeatCount = LottieDrawable.INFINITE
        }
        val width = 55.toPxInt()
        val height = 30.toPxInt()
        addView(lottieAnimView, width, height)
    }
    
    override fun hideAllViews() {
        lottieAnimView.run {
            visibility = View.INVISIBLE
            cancelAnimation()
        }
    }
    
    override fun pull(pullScale: Float, pull: Mode?) {
        lottieAnimView.run {
            // Only the first pull after the view was hidden resets progress; later pull events
            // leave the frame unchanged, and pullScale is not used.
            if(visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                progress = 0f
            }
        }
    }
    
    override fun refreshing(pull: Mode?) {
        lottieAnimView.run {
            visibility = View.VISIBLE
            // The INFINITE repeat count set in init keeps this looping until reset or hideAllViews
            // cancels it.
            playAnimation()
        }
    }
    
    override fun reset(pull: Mode?) {
        lottieAnimView.run {
            visibility = View.INVISIBLE
            cancelAnimation()
        }
    }
    
    // Always reported as focused
    override fun isFocused(): Boolean = true
}
