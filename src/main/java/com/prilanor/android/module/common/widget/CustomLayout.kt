package com.prilanor.android.module.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * 自行测量、摆放子view的布局基类：子类在[onMeasureChildren]里测量子view，在onLayout里按坐标摆放。
 * 子view的LayoutParams均为MarginLayoutParams。
 */
abstract class CustomLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr) {

    /**
     * 先按测量规格定下自身尺寸（子类可读measuredWidth），再交给子类测量子view，子类可重设自身尺寸。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        onMeasureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    protected abstract fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = when (p) {
        null -> generateDefaultLayoutParams()
        is MarginLayoutParams -> MarginLayoutParams(p)
        else -> MarginLayoutParams(p)
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    fun generateDefaultLayoutParams(width: Int, height: Int): MarginLayoutParams = MarginLayoutParams(width, height)

    fun getDp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()

    fun getDpf(value: Int): Float = getDpf(value.toFloat())

    fun getDpf(value: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics
    )

    val Int.dp: Int
        @JvmName("intDp") get() = getDp(this)

    val Int.dpf: Float
        @JvmName("intDpf") get() = getDpf(this)

    fun Int.toExactlyMeasureSpec(): Int = MeasureSpec.makeMeasureSpec(this, MeasureSpec.EXACTLY)

    /**
     * 按子view的LayoutParams得到测量规格：固定值为EXACTLY，MATCH_PARENT为本布局的宽度，WRAP_CONTENT最多为本布局的宽度
     */
    fun View.defaultWidthMeasureSpec(): Int = defaultWidthSpec()

    fun View.defaultHeightMeasureSpec(): Int = defaultHeightSpec()

    @JvmName("defaultWidthMeasureSpecOf")
    fun defaultWidthMeasureSpec(view: View): Int = view.defaultWidthMeasureSpec()

    @JvmName("defaultHeightMeasureSpecOf")
    fun defaultHeightMeasureSpec(view: View): Int = view.defaultHeightMeasureSpec()

    private fun View.childMeasureSpec(size: Int, parentSize: Int): Int {
        // The receiver is the child; the parent's size is passed in.
        return when (size) {
            LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY)
            // A parent measured without a bound (0, as in a list's unspecified height pass) leaves the child its own size.
            LayoutParams.WRAP_CONTENT -> if (parentSize > 0) MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST)
                else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            else -> MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        }
    }

    private fun View.defaultWidthSpec(): Int = childMeasureSpec(layoutParams?.width ?: LayoutParams.WRAP_CONTENT, this@CustomLayout.measuredWidth)

    private fun View.defaultHeightSpec(): Int = childMeasureSpec(layoutParams?.height ?: LayoutParams.WRAP_CONTENT, this@CustomLayout.measuredHeight)

    fun View.measureWith(widthSpec: Int, heightSpec: Int) {
        measure(widthSpec, heightSpec)
    }

    @JvmName("measureChildWith")
    fun measureWith(view: View, widthSpec: Int, heightSpec: Int) {
        view.measure(widthSpec, heightSpec)
    }

    fun View.measureWithDefault() {
        measure(defaultWidthSpec(), defaultHeightSpec())
    }

    @JvmName("measureChildWithDefault")
    fun measureWithDefault(view: View) {
        view.measureWithDefault()
    }

    /**
     * 以(x, y)为左上角，按已测量的尺寸摆放
     */
    fun View.layout(x: Int, y: Int) {
        this.layout(x, y, x + measuredWidth, y + measuredHeight)
    }

    @JvmName("layoutChild")
    fun layout(view: View, x: Int, y: Int) {
        view.layout(x, y)
    }

    /**
     * 摆放在[target]的中心，再按偏移移动
     */
    fun View.layoutToCenter(target: View, ivLocationX: Int = 0, ivLocationY: Int = 0) {
        layout(
            target.left + (target.measuredWidth - measuredWidth) / 2 + ivLocationX,
            target.top + (target.measuredHeight - measuredHeight) / 2 + ivLocationY
        )
    }

    @JvmName("layoutChildToCenter")
    fun layoutToCenter(view: View, target: View, ivLocationX: Int = 0, ivLocationY: Int = 0) {
        view.layoutToCenter(target, ivLocationX, ivLocationY)
    }

    /**
     * 从本布局的右上角起摆放：右边距[xOffset]，上边距[yOffset]
     */
    fun layoutFromRight(view: View, xOffset: Int, yOffset: Int) {
        view.layoutFromRight(xOffset, yOffset)
    }

    @JvmName("layoutSelfFromRight")
    fun View.layoutFromRight(xOffset: Int, yOffset: Int) {
        layout(this@CustomLayout.measuredWidth - measuredWidth - xOffset, yOffset)
    }

    fun layoutToLeftBottom(view: View, xOffset: Int, yOffset: Int) {
        view.layout(xOffset, measuredHeight - view.measuredHeight - yOffset)
    }

    fun View.layoutToRightBottom(xOffset: Int, yOffset: Int) {
        layout(
            this@CustomLayout.measuredWidth - measuredWidth - xOffset,
            this@CustomLayout.measuredHeight - measuredHeight - yOffset
        )
    }

    @JvmName("layoutChildToRightBottom")
    fun layoutToRightBottom(view: View, xOffset: Int, yOffset: Int) {
        view.layoutToRightBottom(xOffset, yOffset)
    }

    /**
     * 在[parent]中水平居中，底部留出[bottomMargin]
     */
    fun View.layoutToBottomCenter(parent: View, bottomMargin: Int = 0) {
        layout(
            (parent.measuredWidth - measuredWidth) / 2,
            parent.measuredHeight - measuredHeight - bottomMargin
        )
    }

    /**
     * 右边与[target]右边对齐（向内缩进[paddingEnd]）时的x坐标
     */
    fun View.alignRightX(target: View, paddingEnd: Int = 0): Int = target.right - paddingEnd - measuredWidth

    /**
     * 与[target]垂直居中对齐时的y坐标
     */
    fun View.alignCenterY(target: View): Int = target.top + (target.measuredHeight - measuredHeight) / 2
}
