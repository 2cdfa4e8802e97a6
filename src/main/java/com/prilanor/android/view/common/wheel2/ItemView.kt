/*
 * Draws one row of a wheel picker. The row has a fixed y in the list plus a scroll offset set by
 * its owner. Its text is shrunk with an ellipsis to fit the view width and centered in a cell of
 * itemWidth starting at x. The font grows toward textSizeSelected as the row nears the middle
 * slot. isInCenter, isCenterAligned and isVisibleAt all test y + offset against the middle slot or
 * the view height. setText marks the text to be measured again on the next draw.
 */
package com.prilanor.android.view.common.wheel2

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.widget.EditText
import com.prilanor.android.view.common.wheel2.attr.WheelViewBasicAttr
import com.prilanor.android.view.common.wheel2.attr.WheelViewIndicatorAttr
import kotlin.math.abs
import kotlin.math.max

class ItemView(
    val index: Int,
    itemText: String,
    private val x: Int,
    val y: Int,
    private val editView: EditText,
    private val basicAttr: WheelViewBasicAttr,
    private val indicatorAttr: WheelViewIndicatorAttr
) {

    private val textPaint: TextPaint = TextPaint()
    /**
     * Scroll offset added to y for all position tests and drawing.
     */
    private var offset = 0
    /**
     * Text as displayed, possibly cut short with an ellipsis; fullText keeps the whole string.
     */
    private var text: String = itemText
    private var fullText: String = itemText
    var committedText: String = ""
        private set
    private var needsEllipsize: Boolean = true
    private val textBounds = Rect()

    init {
        textPaint.isAntiAlias = true
    }

    /**
     * 当前条目是否处于中间
     *
     */
    fun isInCenter(): Boolean {
        // With itemCount 5 and itemSize 40, the middle slot starts at 5/2*40 = 80, so this holds
        // for 40 < y+offset < 120.
        return (y + offset) > basicAttr.itemCount / 2 * basicAttr.itemSize - basicAttr.itemSize &&
                (y + offset) < basicAttr.itemCount / 2 * basicAttr.itemSize + basicAttr.itemSize
    }

    /**
     * 以 x 为起始位置, 按 itemWidth 计算水平偏移量, 这里是为了实现内容水平方向居中效果
     */
    fun draw(canvas: Canvas, itemWidth: Int, viewHeight: Int, viewWidth: Int) {
        if (!isVisibleAt(viewHeight))
            return
        if (isInCenter()) {
            // With viewHeight 200 and itemSize 40, a top at 60 gives distance 20 and factor
            // 1-20/40 = 0.5, so the size lands halfway between the two sizes.
            val distance = getDistanceFromCenter(viewHeight)
            textPaint.textSize = basicAttr.textSizeDefault +
                    (basicAttr.textSizeSelected - basicAttr.textSizeDefault) *
                    (1f - abs(distance) / basicAttr.itemSize)
            textPaint.color = basicAttr.textColorSelected
        } else {
            textPaint.textSize = basicAttr.textSizeDefault
            textPaint.color = basicAttr.textColorDefault
        }
        val maxTextSize = max(basicAttr.textSizeSelected, basicAttr.textSizeDefault)
        // When rows are shorter than the text, for example itemSize 30 and lineSize 2, both this
        // paint and the edit box use 26px.
        if (basicAttr.itemSize < maxTextSize) {
            val size = basicAttr.itemSize - indicatorAttr.lineSize * 2f
            textPaint.textSize = size
            editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        if (needsEllipsize) {
            text = TextUtils.ellipsize(
                fullText, textPaint, viewWidth.toFloat(), TextUtils.TruncateAt.END
            ).toString()
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // Equal sizes mean the measured text cannot change between frames, so ellipsizing
            // waits until the next setText.
            if (basicAttr.textSizeDefault == basicAttr.textSizeSelected) {
                needsEllipsize = false
            }
        }
        canvas.drawText(
                text,  // x轴控制左对齐右对齐效果
                x + itemWidth / 2f - textBounds.width() / 2f, y + offset + basicAttr.itemSize / 2f + textBounds.height() / 2f,
                // 在item中的中间部分绘制
                textPaint
        )
    }

    /**
     * 当前条目是否处于可显示区域
     *
     */
    fun isVisibleAt(viewHeight: Int): Boolean {
        // True when any part of the row overlaps 0..viewHeight, edges included.
        return y + offset <= viewHeight && y + offset + basicAttr.itemSize >= 0
    }

    /**
     * 更新偏移
     */
    fun setScrollOffset(offset: Int) {
        this.offset = offset
    }

    /**
     * 获取距离中线的偏移
     */
    fun getDistanceFromCenter(viewHeight: Int): Float {
        return viewHeight / 2f - basicAttr.itemSize / 2f - (y + offset)
    }

    fun isCenterAligned(): Boolean {
        // Tighter than isInCenter: with itemCount 5, itemSize 40 and a text height of 20, it holds
        // for 70..90. Before the first draw, textBounds is empty, so the range is 60..100.
        return y + offset >= basicAttr.itemCount / 2 * basicAttr.itemSize - basicAttr.itemSize / 2 + textBounds.height() / 2 &&
                y + offset <= basicAttr.itemCount / 2 * basicAttr.itemSize + basicAttr.itemSize / 2 - textBounds.height() / 2
    }

    fun setText(value: String) {
        // committedText is set only here; the display text is cut again on the next draw.
        needsEllipsize = true
        fullText = value
        committedText = value
    }

    fun setOffset(value: Int) {
        // Same effect as setScrollOffset.
        offset = value
    }
}
