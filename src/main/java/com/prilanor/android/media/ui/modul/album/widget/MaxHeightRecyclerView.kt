/*
 * A RecyclerView that caps its own measured height: it measures normally, then cuts any height
 * above maxHeight down to that limit. The limit comes from the max_height styleable attribute, or
 * from 400dp converted to pixels when there is no attribute set.
 */
package com.prilanor.android.media.ui.modul.album.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import selnelio.medialib.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    companion object {
        private const val DEF_MAX_HEIGHT = 400.0f
    }

    /**
     * Height limit in pixels; any value below 1 turns the cap off, because onMeasure only applies
     * it from 1 upward.
     */
    private var maxHeight = 0

    init {
        initView(attributeSet)
    }

    private fun initView(attrs: AttributeSet?) {
        if (attrs == null) {
            maxHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                DEF_MAX_HEIGHT, context.resources.displayMetrics
            ).toInt()
        } else {
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).run {
                maxHeight = getLayoutDimension(
                    R.styleable.MaxHeightRecyclerView_max_height,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        DEF_MAX_HEIGHT, context.resources.displayMetrics
                    ).toInt()
                )
                recycle()
            }
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val measuredHeight = measuredHeight
        // The cap applies only when the list would be taller than the limit, e.g. maxHeight 1050
        // with measured 1400 gives 1050, while a measured 900 stays 900.
        if (maxHeight in 1 until measuredHeight) {
            setMeasuredDimension(measuredWidth, maxHeight)
        }
    }
}
