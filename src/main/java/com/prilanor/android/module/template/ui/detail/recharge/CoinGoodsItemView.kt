/*
 * Draws one coin recharge option as a rounded card with a name line and a price line, plus a small
 * gradient label in the item's top-right corner. The card is a plain background view, and
 * setItemSelected swaps its drawable between a grey normal shape and a tinted, stroked selected
 * shape while also setting the view's own isSelected flag. Measuring fixes the item at 86dp high
 * and insets the card by 9dp at the top and 5dp on the right, so the label overhangs the card's
 * corner. The text setters change content only, and the label stays hidden until
 * setLabelVisible(true).
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.template.R
import com.noober.background.drawable.DrawableCreator

class CoinGoodsItemView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : CustomLayout(context, attributeSet) {
    /**
     * Both drawables are built once and reused. They must be declared before viewBackgroundItem,
     * because property initializers run in declaration order and createItemBackgroundView reads
     * normalBgDrawable.
     */
    private val normalBgDrawable = createNormalBackDrawable()
    private val selectBgDrawable = createSelectBackDrawable()

    private val viewBackgroundItem = createItemBackgroundView()
    private val tvCoinName = createCoinNameTextView()
    private val tvPayPrice = createPayPriceTextView()
    private val tvLabel = createActiveLabelTextView()

    /**
     * The item height ignores the parent's height spec. The card gets this height minus
     * innerPaddingTop, for example 86dp - 9dp = 77dp.
     */
    private val totalItemHeight = getDp(86)

    private val innerPaddingTop = getDp(9)

    private val innerPaddingRight = getDp(5)

    init {
        // The background is added first so the texts and label, added after it, draw on top.
        addView(viewBackgroundItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(tvCoinName, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(tvPayPrice, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        addView(tvLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A new view starts unselected with the label hidden, which matches an item that has no
        // selection and no promote label.
        setItemSelected(false)

        setLabelVisible(false)
    }

    private fun createActiveLabelTextView() : TextView = AppCompatTextView(context).apply {
        setTextSize(12f)
        setTextColor(
            ContextCompat.getColor(context, R.color.white)
        )
        setIncludeFontPadding(false)
        setMaxLines(1)
        gravity = Gravity.CENTER
        background = createLabelBg()
        val labelPadding = getDp(3)
        setPadding(
            labelPadding,
            labelPadding,
            labelPadding,
            labelPadding
        )
    }

    private fun createCoinNameTextView() : TextView = AppCompatTextView(context).apply {
        setTextSize(15f)
        setTextColor(
            ContextCompat.getColor(context, R.color.black_131314)
        )
        setIncludeFontPadding(false)
        setMaxLines(1)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    private fun createItemBackgroundView() : View = View(context).apply {
        background = normalBgDrawable
    }

    private fun createLabelBg() : Drawable = DrawableCreator.Builder()
        .setGradientAngle(90)
        .setGradientColor(
            ContextCompat.getColor(context, R.color.red_ff3060),
            ContextCompat.getColor(context, R.color.red_ff154b)
        )
        .setCornersRadius(getDpf(3))
        .build()

    private fun createNormalBackDrawable() : Drawable = DrawableCreator.Builder()
        .setSolidColor(
            ContextCompat.getColor(context, R.color.gray_f5f5)
        )
        .setCornersRadius(getDpf(5))
        .build()

    private fun createPayPriceTextView() : TextView = AppCompatTextView(context).apply {
        setTextSize(13f)
        setTextColor(
            ContextCompat.getColor(context, R.color.gray_989e)
        )
        setIncludeFontPadding(false)
        setMaxLines(1)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    /**
     * The selected card keeps the same 5dp corners as the normal card and adds a 2dp stroke, so
     * swapping drawables changes only the colours and the outline.
     */
    private fun createSelectBackDrawable() : Drawable = DrawableCreator.Builder()
        .setSolidColor(
            ContextCompat.getColor(context, R.color.blue_4841_10)
        )
        .setCornersRadius(getDpf(5))
        .setStrokeWidth(getDpf(2))
        .setStrokeColor(
            ContextCompat.getColor(context, R.color.app_main_color)
        )
        .build()

    fun isItemSelected(): Boolean = isSelected

    fun isLabelVisible(): Boolean = tvLabel.visibility == VISIBLE

    /**
     * The card is placed at the left edge and shifted down by innerPaddingTop. Name and price are
     * centred on the card and moved 14dp up and 14dp down from its centre, which gives two lines
     * about 28dp apart. The label is placed from the right with no offsets, in the space the card
     * leaves free at the top-right.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layout(viewBackgroundItem, 0, innerPaddingTop)

        layoutToCenter(
            tvCoinName,
            viewBackgroundItem,
            0,
            -getDp(14)
        )

        layoutToCenter(
            tvPayPrice,
            viewBackgroundItem,
            0,
            getDp(14)
        )

        layoutFromRight(
            tvLabel,
            0,
            0
        )
    }

    /**
     * The card width is the item's measured width minus the right inset, so a 100dp-wide item gets
     * a 95dp by 77dp card. Name and price are measured to exactly the card's width, so centring
     * and end ellipsis apply across the card. The label keeps its natural size, and the final
     * height is always totalItemHeight.
     */
    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bgWidth = measuredWidth - innerPaddingRight
        val bgHeight = totalItemHeight - innerPaddingTop
        measureWith(
            viewBackgroundItem,
            bgWidth.toExactlyMeasureSpec(),
            bgHeight.toExactlyMeasureSpec()
        )

        val innerContentWidth = viewBackgroundItem.measuredWidth

        measureWith(
            tvCoinName,
            innerContentWidth.toExactlyMeasureSpec(),
            defaultHeightMeasureSpec(tvCoinName)
        )
        measureWith(
            tvPayPrice,
            innerContentWidth.toExactlyMeasureSpec(),
            defaultHeightMeasureSpec(tvPayPrice)
        )

        measureWithDefault(tvLabel)

        setMeasuredDimension(
            measuredWidth,
            totalItemHeight
        )
    }

    fun setCoinName(name: String) {
        tvCoinName.text = name
    }

    /**
     * The flag and the drawable change together here. isItemSelected reads only the flag.
     */
    fun setItemSelected(value: Boolean) {
        this.isSelected = value
        viewBackgroundItem.background = if (value) selectBgDrawable else normalBgDrawable
    }

    fun setLabel(label: String) {
        tvLabel.text = label
    }

    fun setLabelVisible(value: Boolean) {
        tvLabel.visibility = if (value) VISIBLE else GONE
    }

    fun setPayPrice(price: String) {
        tvPayPrice.text = price
    }
}
