/*
 * Lays out a template list cell as a rounded cover image, a one-line name beneath it, and up to
 * two small label badges placed from the right edge. The views are built in field initializers and
 * attached in init, where only the left badge starts hidden. Measuring sizes the cover as this
 * view's measured width divided by imgRatio, then sizes the name and both badges. Layout stacks
 * the name under the cover and lines the badges up right to left along the top. setLeftLabelType
 * and setRightLabelType set each badge's visibility and drawable.
 */
package com.prilanor.android.module.template.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.TempleItemLeftLabelType
import com.prilanor.android.module.template.data.dto.TempleItemRightLabelType
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class TemplateListItemView(
    context: Context, attributeSet: AttributeSet? = null
) : CustomLayout(context, attributeSet) {

    /**
     * Cover width divided by cover height, which is the inverse of the effect item's ratio: here
     * the cover height is the width divided by imgRatio.
     */
    private var imgRatio: Float = 1f

    // Must be initialized before the cover view, which reads it
    val imageRadius = 8.dp

    val ivCover: ImageView = createCoverImageView(context)

    val tvTplName: TextView = createNameTextView(context)

    /**
     * Both badges come from the same factory with CENTER_CROP scaling, so each drawable fills the
     * 24dp by 15dp slot that init gives it.
     */
    private var ivLeftLabel: AppCompatImageView = createTopLabelView(context)

    private var ivRightLabel: AppCompatImageView = createTopLabelView(context)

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

    private fun createTopLabelView(context: Context): AppCompatImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    fun setImageRatio(ratio: Float) {
        imgRatio = ratio
        requestLayout()
    }

    /**
     * Each value other than NONE sets the badge VISIBLE before setting its drawable, so a badge
     * hidden by an earlier NONE shows again.
     */
    fun setLeftLabelType(labelType: TempleItemLeftLabelType) {
        when (labelType) {
            TempleItemLeftLabelType.NONE -> ivLeftLabel.visibility = GONE
            TempleItemLeftLabelType.HOT -> {
                ivLeftLabel.visibility = VISIBLE
                ivLeftLabel.setImageResource(R.drawable.ic_tpl_hot_label)
            }

            TempleItemLeftLabelType.NEWEST -> {
                ivLeftLabel.visibility = VISIBLE
                ivLeftLabel.setImageResource(R.drawable.ic_tpl_newest_label)
            }

            TempleItemLeftLabelType.VIP -> {
                ivLeftLabel.visibility = VISIBLE
                ivLeftLabel.setImageResource(R.drawable.ic_tpl_vip_lab)
            }

            TempleItemLeftLabelType.GOLD -> {
                ivLeftLabel.visibility = VISIBLE
                ivLeftLabel.setImageResource(R.drawable.ic_tpl_gold_lab)
            }

            TempleItemLeftLabelType.REWARD -> {
                ivLeftLabel.visibility = VISIBLE
                ivLeftLabel.setImageResource(R.drawable.ic_tpl_reward_lab)
            }
        }
    }

    /**
     * NONE hides the right label. HOT and NEWEST show it with their drawable.
     */
    fun setRightLabelType(labelType: TempleItemRightLabelType) {
        if (labelType == TempleItemRightLabelType.NONE) {
            ivRightLabel.visibility = GONE
        } else {
            ivRightLabel.visibility = VISIBLE
            // Any value other than NONE and HOT falls through to the newest drawable.
            ivRightLabel.setImageResource(if (labelType == TempleItemRightLabelType.HOT) R.drawable.ic_tpl_hot_label else R.drawable.ic_tpl_newest_label)
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutAllChildView()
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureAllChileViewSize()
    }

    /**
     * The right badge sits flush with the right edge. The left badge is pushed left by the right
     * badge's measured width plus 6dp when the right badge is shown. Example: a right badge 24dp
     * wide puts the left one 30dp in from the edge, and with the right badge GONE the left one
     * takes the edge itself.
     */
    private fun layoutAllChildView() {
        // cover
        layout(ivCover, 0, 0)
        // name
        layout(tvTplName, 0, ivCover.bottom + ((tvTplName.layoutParams as? MarginLayoutParams)?.topMargin ?: 0))
        // left label
        val rightLabelOffset =
            if (ivRightLabel.visibility == GONE) 0 else (ivRightLabel.measuredWidth + 6.dp)
        layoutFromRight(ivRightLabel, xOffset = 0, yOffset = 0)
        layoutFromRight(ivLeftLabel, xOffset = rightLabelOffset, 0)
    }

    /**
     * Relies on measuredWidth already holding this view's width. Example: width 300 and ratio 0.75
     * give a 400px cover. With a ratio of 0 the float division gives Infinity, and toInt turns
     * that into Int.MAX_VALUE. The badges lie over the cover, so the cell's own height counts only
     * the cover, the name and the name's top margin.
     */
    private fun measureAllChileViewSize() {
        // cover
        measureWith(
            ivCover, measuredWidth.toExactlyMeasureSpec(),
            ((measuredWidth / imgRatio).toInt()).toExactlyMeasureSpec()
        )
        // name
        measureWith(
            tvTplName,
            measuredWidth.toExactlyMeasureSpec(),
            tvTplName.defaultHeightMeasureSpec()
        )
        // left label
        measureWith(
            ivLeftLabel,
            ivLeftLabel.defaultWidthMeasureSpec(),
            ivLeftLabel.defaultHeightMeasureSpec()
        )
        // right label
        measureWith(
            ivRightLabel,
            ivRightLabel.defaultWidthMeasureSpec(),
            ivRightLabel.defaultHeightMeasureSpec()
        )

        // 设置自身宽高
        var measuredHeight = ivCover.measuredHeight + tvTplName.measuredHeight + ((tvTplName.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }


    init {
        addView(ivCover, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(
            tvTplName,
            MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = 7.dp
                })
        addView(ivLeftLabel, 24.dp, 15.dp)
        // The right badge is left VISIBLE, so it shows until setRightLabelType(NONE) is called.
        addView(ivRightLabel, 24.dp, 15.dp)
        ivLeftLabel.visibility = GONE
    }
}
