/*
 * A transparent drag-to-refresh RecyclerView. Its Start edge uses the Lottie header, and every
 * other mode uses the parent's default layout. Each layout pass sets the minimum trigger distance
 * again.
 */
package com.prilanor.android.module.common.widget.refresh

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.RefreshLayoutBase
import com.prilanor.android.view.recycler.DragRefreshRecyclerView

class FtDragRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DragRefreshRecyclerView(context, attrs) {

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun generateRefreshLayout(mode: Mode): RefreshLayoutBase {
        return when (mode) {
            // The view passes itself as the header's IDragToRefresh.
            Mode.Start -> FeiTuiLogoRefreshLayout(context,mode, defaultOrientation, this)
            else -> super.generateRefreshLayout(mode)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This runs after super.onLayout on every pass, so any trigger distance set earlier is
        // replaced with 30 through toPxInt.
        setMinTriggerDis(30.toPxInt())
    }

}
