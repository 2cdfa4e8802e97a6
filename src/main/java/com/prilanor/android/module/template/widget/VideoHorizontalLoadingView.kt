package com.prilanor.android.module.template.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.prilanor.android.module.common.extensions.animation.actual.ObjectAnim
import com.prilanor.android.module.common.extensions.animation.alpha
import com.prilanor.android.module.common.extensions.animation.duration
import com.prilanor.android.module.common.extensions.animation.interpolator
import com.prilanor.android.module.common.extensions.animation.repeatCount
import com.prilanor.android.module.common.extensions.animation.scaleX
import com.prilanor.android.module.common.extensions.animation.target

class VideoHorizontalLoadingView @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int = 0) : View(context, attr, defStyle) {

    /**
     * The running loading animator; it repeats without end, so it is stopped here: paused while
     * the view is detached and cancelled by hide or by the next show.
     */
    private var loadingAnim: ObjectAnim? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadingAnim?.getAnimator()?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
        loadingAnim?.getAnimator()?.pause()
    }

    fun show() {
        this.visibility = VISIBLE
        // reset background color
        this.setBackgroundColor(0x00000000)
        // Posted so that width is known after layout. The pivot at half the width makes the bar
        // grow outwards from its middle.
        post {
            // A hide() made before this ran leaves the bar hidden, with no animator to stop.
            if (visibility != VISIBLE) return@post
            // 让自己从建议X轴中间开始缩放
            pivotX = width.toFloat() / 2f
            // 创建缩放动画
            val anim = ObjectAnim()
            anim.target(this)
            anim.scaleX(floatArrayOf(0.0f, 1.0f))
            // In each 600ms cycle the alpha peaks at 1 around 300ms and falls back to 0, while the
            // scale grows linearly from 0 to full width.
            anim.alpha(floatArrayOf(0f, 1f, 0f))
            anim.setRepeatMode(ValueAnimator.RESTART)
            anim.repeatCount(ValueAnimator.INFINITE)
            anim.duration(600)
            anim.interpolator(LinearInterpolator())
            // White is set only here, right before start() in the same step, so the bar never
            // draws at full width before the scale begins at 0.
            this.setBackgroundColor(Color.WHITE)
            loadingAnim?.getAnimator()?.cancel()
            loadingAnim = anim
            anim.start()
        }
    }

    fun hide() {
        clearAnimation()
        loadingAnim?.getAnimator()?.cancel()
        this.visibility = GONE
    }
}
