/*
 * Shows a number string as a row of tinted images instead of text. Each character is looked up in
 * drawableResMap and turned by createView into an ImageView. Its size, gravity and margins come
 * from the SizeStyle chosen by useScene, and it is appended to this horizontal LinearLayout.
 * setNumText rebuilds all children from scratch. In price mode it groups the integer part with
 * commas and always adds a dot and a fractional part.
 */
package com.prilanor.android.module.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.prilanor.android.module.common.R
import com.prilanor.android.system.extensions.toPxInt
import kotlin.jvm.JvmOverloads

class NumTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The ASCII comma and the full-width comma share one drawable.
     */
    private val drawableResMap = mapOf(
        '0' to R.drawable.ic_number0,
        '1' to R.drawable.ic_number1,
        '2' to R.drawable.ic_number2,
        '3' to R.drawable.ic_number3,
        '4' to R.drawable.ic_number4,
        '5' to R.drawable.ic_number5,
        '6' to R.drawable.ic_number6,
        '7' to R.drawable.ic_number7,
        '8' to R.drawable.ic_number8,
        '9' to R.drawable.ic_number9,
        '.' to R.drawable.ic_number_dot,
        ',' to R.drawable.ic_number_comma,
        '，' to R.drawable.ic_number_comma,
        '+' to R.drawable.ic_number_add,
        '-' to R.drawable.ic_number_reduce,
        '￥' to R.drawable.ic_number_money
    )

    private var numText: String = "0"
    /**
     * The last non-null text given to setNumText, kept so setNumColor can rebuild the views.
     */
    private var originText = ""
    /**
     * 0:推广
     * 1:我的
     * 2:金币
     * 3:充值
     * 4:收益
     */
    private var useScene: Int = 0
    private var priceMode = false
    private var numColor = -1

    init {
        orientation = HORIZONTAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NumTextView)
        this.numText = ta.getString(R.styleable.NumTextView_num_text) ?: numText
        this.priceMode = ta.getBoolean(R.styleable.NumTextView_price_mode, priceMode)
        this.numColor = ta.getColor(R.styleable.NumTextView_num_color, numColor)
        this.useScene = ta.getInt(R.styleable.NumTextView_use_scene, useScene)
        ta.recycle()
        // Runs only after every attribute is read, because createView depends on numColor,
        // priceMode and useScene. Without num_text, "0" is shown.
        setNumText(numText)
    }

    private fun addNumView(wrapperView: WrapperView) {
        addView(wrapperView.view, wrapperView.layoutParams)
    }

    /**
     * Each character must be a key in drawableResMap, otherwise the !! throws.
     */
    private fun createFloatNumView(text: String) = text.toCharArray().map {
        createView(drawableResMap[it]!!)
    }

    /**
     * Works from the last digit backwards so a comma goes before every third digit. For example,
     * "1234567" reversed is 7654321; commas are added before indexes 3 and 6, and reversing back
     * gives 1,234,567.
     */
    private fun createIntNumViewList(text: String): List<WrapperView> {
        val list = mutableListOf<WrapperView>()
        text.toCharArray().reversed().forEachIndexed { index, c ->
            if (index != 0 && index % 3 == 0) {
                list.add(createView(R.drawable.ic_number_comma))
            }
            list.add(createView(drawableResMap[c]!!))
        }
        return list.reversed()
    }

    private fun createView(@DrawableRes drawableRes: Int): WrapperView {
        val size = when (drawableRes) {
            R.drawable.ic_number_dot -> Pair(sizeStyle.dotWidth, sizeStyle.dotHeight)
            R.drawable.ic_number_comma -> Pair(sizeStyle.commaWidth, sizeStyle.commaHeight)
            R.drawable.ic_number_add -> Pair(sizeStyle.addWidth, sizeStyle.addHeight)
            R.drawable.ic_number_reduce -> Pair(sizeStyle.reduceWidth, sizeStyle.reduceHeight)
            R.drawable.ic_number_money -> Pair(sizeStyle.moneyWidth, sizeStyle.moneyHeight)
            // Digits 1 and 5 are made 1.toPxInt() narrower than the other digits.
            R.drawable.ic_number1 -> Pair(sizeStyle.numWidth - 1.toPxInt(), sizeStyle.numHeight)
            R.drawable.ic_number5 -> Pair(sizeStyle.numWidth - 1.toPxInt(), sizeStyle.numHeight)
            else -> Pair(sizeStyle.numWidth, sizeStyle.numHeight)
        }

        val view = AppCompatImageView(context).apply {
            AppCompatResources.getDrawable(context, drawableRes)?.let {
                DrawableCompat.setTint(it, numColor)
                scaleType = ImageView.ScaleType.FIT_XY
                setImageDrawable(it)
            }
        }

        val params = LayoutParams(size.first, size.second).apply {
            // Plus, minus and currency signs are centred vertically; digits, dot and comma sit at
            // the bottom.
            gravity = if (drawableRes == R.drawable.ic_number_reduce || drawableRes == R.drawable.ic_number_money || drawableRes == R.drawable.ic_number_add) {
                Gravity.END or Gravity.CENTER_VERTICAL
            } else Gravity.END or Gravity.BOTTOM
            // Only the comma has no bottom margin, so it reaches 3.toPxInt() lower than the
            // digits.
            val bottomMargin = if (drawableRes == R.drawable.ic_number_comma) {
                0
            } else 3.toPxInt()
            // SizeStyle.margin is stored as a plain number and converted here.
            setMargins(sizeStyle.margin.toPxInt(), 3.toPxInt(), 0, bottomMargin)
        }
        return WrapperView(view, params)
    }

    /**
     * Re-read on every createView call; an unknown useScene falls back to Mine.
     */
    private val sizeStyle: SizeStyle
        get() {
            return when (useScene) {
                0 -> SizeStyle.Promote
                1 -> SizeStyle.Mine
                2 -> SizeStyle.Coin
                3 -> SizeStyle.Recharge
                4 -> SizeStyle.Income
                else -> SizeStyle.Mine
            }
        }

    fun setNumColor(color: Int) {
        this.numColor = color
        setNumText(originText)
    }

    fun setNumText(text: String?) {
        // Views are cleared first, so null leaves the row empty while originText keeps the
        // previous text.
        removeAllViews()
        if (text == null) {
            return
        }
        this.originText = text
        if (!priceMode) {
            // Outside price mode, characters with no drawable are skipped.
            text.toCharArray().forEach { char ->
                drawableResMap[char]?.let {
                    createView(it)
                }?.let {
                    addNumView(it)
                }
            }
        } else {
            // For example, "1234.5" becomes 1,234 then a dot and 5, and "12" becomes 12.00. Parts
            // after a second dot are ignored.
            val list = text.split(".")
            createIntNumViewList(list[0]).forEach {
                addNumView(it)
            }
            val floatViews = createFloatNumView(if (list.size == 1) "00" else list[1])
            addNumView(createView(R.drawable.ic_number_dot))
            floatViews.forEach {
                addNumView(it)
            }
        }
        invalidate()
    }

    /**
     * Pairs a child view with the layout params it is added with.
     */
    private inner class WrapperView(
        val view: View,
        val layoutParams: LayoutParams
    )
}
