package com.prilanor.android.view.recycler.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prilanor.android.view.recycler.R

/**
 * Gaps (and optional colour bars) between the items of a list or grid: horizontalSize between
 * columns, verticalSize between rows; the enabled outer edges also get a gap, and the insets
 * shorten the bars at the ends.
 */
class DividerItemDecoration private constructor(config: Config) : RecyclerView.ItemDecoration() {
    @Px val horizontalSize: Int = config.width
    @Px val verticalSize: Int = config.height
    val leftEnabled: Boolean = config.leftEnabled
    val topEnabled: Boolean = config.topEnabled
    val rightEnabled: Boolean = config.rightEnabled
    val bottomEnabled: Boolean = config.bottomEnabled
    @Px val leftInset: Int = config.leftInset
    @Px val topInset: Int = config.topInset
    @Px val rightInset: Int = config.rightInset
    @Px val bottomInset: Int = config.bottomInset

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = config.color }

    /** Which sides of the current child get a bar, and the child's bounds. */
    val edges = Edges()

    class Edges internal constructor() {
        var hasLeft = false
            private set
        var hasTop = false
            private set
        var hasRight = false
            private set
        var hasBottom = false
            private set
        private val rect = Rect()

        fun setFlags(left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
            hasLeft = left
            hasTop = top
            hasRight = right
            hasBottom = bottom
        }

        /**
         * The child's bounds in the list (with its translation); include adds its margins.
         */
        fun rectOf(view: View, include: Boolean): Rect {
            val tx = view.translationX.toInt()
            val ty = view.translationY.toInt()
            rect.set(view.left + tx, view.top + ty, view.right + tx, view.bottom + ty)
            if (include) {
                val lp = view.layoutParams as? RecyclerView.LayoutParams
                if (lp != null) {
                    rect.set(rect.left - lp.leftMargin, rect.top - lp.topMargin, rect.right + lp.rightMargin, rect.bottom + lp.bottomMargin)
                }
            }
            return rect
        }
    }

    private fun strategyOf(parent: RecyclerView): DividerStrategy = when (parent.layoutManager) {
        is GridLayoutManager, is StaggeredGridLayoutManager -> SpanDividerStrategy
        is LinearLayoutManager -> LinearDividerStrategy
        else -> NonDividerStrategy
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        strategyOf(parent).getItemOffsets(view, parent, this)
        val offsets = decorationRect(view)
        if (offsets != null) outRect.set(offsets) else outRect.setEmpty()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == Color.TRANSPARENT) return
        strategyOf(parent).onDraw(c, parent, this)
    }

    /** Records the gaps of a child. */
    fun setOffsets(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val rect = decorationRect(view) ?: Rect().also { view.setTag(R.id.tag_recycler_padding_rect, it) }
        rect.set(left, top, right, bottom)
    }

    fun clearOffsets(view: View) {
        decorationRect(view)?.setEmpty()
    }

    /** The gaps recorded for a child, if any. */
    fun decorationRect(view: View): Rect? = view.getTag(R.id.tag_recycler_padding_rect) as? Rect

    fun drawRect(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        if (right <= left || bottom <= top) return
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    /**
     * The settings of a divider: width between columns, height between rows, bar colour, which
     * outer edges get a gap and the insets of the bars.
     */
    class Config(@Suppress("UNUSED_PARAMETER") context: Context) {
        @Px var width = 0
        @Px var height = 0
        @ColorInt var color = Color.TRANSPARENT
        var leftEnabled = false
        var topEnabled = false
        var rightEnabled = false
        var bottomEnabled = false
        @Px var leftInset = 0
        @Px var topInset = 0
        @Px var rightInset = 0
        @Px var bottomInset = 0

        /** The same gap between rows and columns. */
        fun size(@Px size: Int) {
            width = size
            height = size
        }

        fun build(): DividerItemDecoration = DividerItemDecoration(this)
    }
}

/**
 * Adds a divider of width between columns and height between rows (no bars drawn).
 */
fun <T : RecyclerView> T.addDivider(@Px width: Int, @Px height: Int = width): T = apply {
    addItemDecoration(DividerItemDecoration.Config(context).apply {
        this.width = width
        this.height = height
    }.build())
}

fun <T : RecyclerView> T.addDivider(decoration: DividerItemDecoration): T = apply {
    addItemDecoration(decoration)
}
