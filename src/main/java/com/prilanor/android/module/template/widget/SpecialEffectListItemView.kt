/*
 * Lays out a list cell as a rounded cover image with a one-line name beneath it, plus a looping
 * animation and a status text that can be shown over the cover. The child views are built in field
 * initializers and attached in init, where both overlay views start hidden. Measuring sizes the
 * cover from this view's measured width times imgRatio and then sizes the other children, and
 * layout stacks the name under the cover and centres the overlays on it. setRendingStatueVisible
 * switches the overlays, the cover tint and the animation together, from one flag.
 */
package com.prilanor.android.module.template.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.glide.lottie.LocalLottieAnimationView
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.template.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class SpecialEffectListItemView(
    context: Context, attributeSet: AttributeSet? = null
) : CustomLayout(context, attributeSet) {

    /**
     * Cover height as a multiple of its width; the default 1 gives a square cover. Change it
     * through setImageRatio so that a new layout pass is requested.
     */
    private var imgRatio: Float = 1f

    // Must be initialized before the cover view, which reads it
    val imageRadius = 8.dp

    val ivCover: ImageView = createCoverImageView(context)
    val tvWorkTplName: TextView = createNameTextView(context)
    val lottieViewRending: LocalLottieAnimationView = createRendingLottieView()
    val tvRendingStatus: TextView = createRendingTextView()

    /**
     * Reads only the animation view's visibility, which matches the status text because
     * setRendingStatueVisible sets both views from the same flag.
     */
    val isRendingStatueVisible: Boolean
        get() = lottieViewRending.visibility == VISIBLE

    private fun createCoverImageView(context: Context): ShapeableImageView {
        return ShapeableImageView(context).apply {
            shapeAppearanceModel =
                ShapeAppearanceModel.builder()
                    .setAllCornerSizes(imageRadius.toFloat())
                    .build()
        }
    }

    private fun createNameTextView(context: Context): AppCompatTextView {
        return AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.black_131314))
            textSize = 12f
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * The animation comes from an asset path and its repeat count is ValueAnimator.INFINITE, so
     * once played it keeps going until the cancelAnimation call in setRendingStatueVisible(false)
     * stops it.
     */
    private fun createRendingLottieView(): LocalLottieAnimationView {
        return LocalLottieAnimationView(context).also {
            it.setAnimation("lottie/toast_loading/data.json")
            it.repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun createRendingTextView(): TextView {
        return AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = context.getString(R.string.effect_video_making_tip)
            gravity = Gravity.CENTER
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Example: a ratio of 1.5 on a 200px wide cell gives a 300px tall cover once the requested
     * layout pass measures again.
     */
    fun setImageRatio(ratio: Float) {
        imgRatio = ratio
        requestLayout()
    }

    fun setRendingStatueVisible(value: Boolean) {
        lottieViewRending.visibility = if (value) VISIBLE else GONE
        tvRendingStatus.visibility = if (value) VISIBLE else GONE
        // The tint and the animation follow the same flag as the visibility, so hiding the
        // overlays also stops the animation rather than leaving it running while GONE.
        if (value) {
            showImgMask()
            lottieViewRending.playAnimation()
        } else {
            hideImgMask()
            lottieViewRending.cancelAnimation()
        }
    }

    private fun showImgMask() {
        ivCover.setColorFilter(
            ContextCompat.getColor(context, R.color.app_transparent_60), PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * A fully transparent colour with SRC_ATOP has source alpha 0, so the blend keeps every cover
     * pixel as it was, which removes the mask set by showImgMask.
     */
    private fun hideImgMask() {
        ivCover.setColorFilter(
            ContextCompat.getColor(
                context, android.R.color.transparent
            ), PorterDuff.Mode.SRC_ATOP
        )
    }


    /**
     * The bounds passed in are ignored; children are placed in this view's own coordinates,
     * starting from its top-left corner.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutAllChildView()
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureAllChileViewSize()
    }

    /**
     * The name's top is the cover's bottom plus the name's top margin. The two overlays are
     * centred on the cover with opposite Y offsets, -24dp and 12dp, so they do not share one
     * centre point.
     */
    private fun layoutAllChildView() {
        // cover
        layout(ivCover, 0, 0)
        // name
        layout(tvWorkTplName, 0, ivCover.bottom + ((tvWorkTplName.layoutParams as? MarginLayoutParams)?.topMargin ?: 0))
        // lottie rending
        layoutToCenter(lottieViewRending, ivCover, ivLocationY = -24.dp)
        // tv rend status
        layoutToCenter(tvRendingStatus, ivCover, ivLocationY = 12.dp)
    }

    /**
     * Relies on measuredWidth already holding this view's width when children are measured. Its
     * own height adds only the cover, the name and the name's top margin, because the overlays sit
     * over the cover. Example: width 200, ratio 1.5, name 16px, margin 14px gives 300 + 16 + 14 =
     * 330.
     */
    private fun measureAllChileViewSize() {
        // cover
        measureWith(
            ivCover, measuredWidth.toExactlyMeasureSpec(),
            (measuredWidth * imgRatio).toInt().toExactlyMeasureSpec()
        )
        // name
        measureWith(
            tvWorkTplName,
            measuredWidth.toExactlyMeasureSpec(),
            tvWorkTplName.defaultHeightMeasureSpec()
        )
        // lottie rending
        measureWith(
            lottieViewRending,
            lottieViewRending.defaultWidthMeasureSpec(),
            lottieViewRending.defaultHeightMeasureSpec()
        )
        // tv rend status
        measureWith(
            tvRendingStatus,
            tvRendingStatus.defaultWidthMeasureSpec(),
            tvRendingStatus.defaultHeightMeasureSpec()
        )
        // 设置自身宽高
        var measuredHeight = ivCover.measuredHeight + tvWorkTplName.measuredHeight + ((tvWorkTplName.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }


    init {
        addView(ivCover, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(
            tvWorkTplName,
            MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = 7.dp
                })
        // The animation gets a fixed 30dp square, while the status text wraps its content.
        addView(lottieViewRending, 30.dp, 30.dp)
        addView(
            tvRendingStatus,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Both overlays start GONE, so a new cell shows no loading state until
        // setRendingStatueVisible(true) is called.
        lottieViewRending.visibility = GONE
        tvRendingStatus.visibility = GONE
    }
}
