/*
 * Shows an effect work's cover image with a one-line loading label centred over it. The cover is
 * 90×63 dp and the label is 50 dp wide. The view takes the cover's measured size. showLoadingState
 * shows the label and tints the cover with a SRC_ATOP colour filter. hideLoadingState hides the
 * label and sets the filter to transparent, and the view starts in that state.
 */
package com.prilanor.android.module.home.widget

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.extensions.getViewColor
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.home.R

/**
 * 特效作品item
 */
class HomeEffectWorkItemView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    CustomLayout(context, attributeSet) {

    val ivCover = createCoverImageView(context)

    private val tvLoadingState = createStateTextView(context)

    val imageRadius = getDp(6)

    init {
        // Both children get fixed dp layout params here, and the measure pass reads them back
        // through the default specs.
        addView(ivCover, getDp(90), getDp(63))
        addView(tvLoadingState, getDp(50), ViewGroup.LayoutParams.WRAP_CONTENT)
        // A fresh item shows the plain cover with no label and no tint.
        hideLoadingState()
    }

    private fun createCoverImageView(context: Context): AppCompatImageView {
        return AppCompatImageView(context)
    }

    private fun createStateTextView(context: Context): TextView {
        return AppCompatTextView(context).apply {
            includeFontPadding = false
            maxLines = 1
            text = context.getText(
                R.string.home_cloud_render_loading_state
            )
            ellipsize = TextUtils.TruncateAt.END
            textSize = 11f
            setTextColor(getViewColor(R.color.white))
        }
    }

    private fun hideImgMask() {
        // A transparent colour with SRC_ATOP leaves every pixel as it is, which clears the mask
        // while keeping a filter set.
        ivCover.setColorFilter(
            ContextCompat.getColor(context, android.R.color.transparent),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun layoutAllChildView() {
        layout(ivCover, 0, 0)
        // The label is centred on the cover, so the cover has to be laid out first.
        tvLoadingState.layoutToCenter(ivCover)
    }

    private fun measureAllChileViewSize() {
        measureWith(ivCover, defaultWidthMeasureSpec(ivCover), defaultHeightMeasureSpec(ivCover))

        measureWith(
            tvLoadingState,
            defaultWidthMeasureSpec(tvLoadingState),
            defaultHeightMeasureSpec(tvLoadingState)
        )

        // Only the cover decides this view's size, so a wide or tall label never enlarges the
        // item. It is drawn over the cover instead.
        setMeasuredDimension(
            ivCover.measuredWidth,
            ivCover.measuredHeight
        )
    }

    private fun showImgMask() {
        // SRC_ATOP paints the colour only over the cover's opaque pixels, dimming the image behind
        // the loading label.
        ivCover.setColorFilter(
            ContextCompat.getColor(context, R.color.app_transparent_60),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    fun showLoadingState() {
        tvLoadingState.visibility = View.VISIBLE
        showImgMask()
    }

    fun hideLoadingState() {
        tvLoadingState.visibility = View.GONE
        hideImgMask()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutAllChildView()
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureAllChileViewSize()
    }
}
