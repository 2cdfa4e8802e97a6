/*
 * A DragRefreshLayout that uses FeiTuiLogoRefreshLayout for the Start mode and the parent's layout
 * for every other mode. It also resets the minimum trigger distance after each layout pass.
 */
package com.prilanor.android.module.common.extensions.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.common.widget.refresh.FeiTuiLogoRefreshLayout
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.RefreshLayoutBase
import com.prilanor.android.view.recycler.paging.DragRefreshLayout

/**
 * 局部下拉刷新
 */
@Suppress("DEPRECATION_ERROR", "KotlinNoActualForExpect")
class LocalDragRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, originView: RecyclerView? = null)
    : DragRefreshLayout(context, attrs, originView) {

    override fun generateRefreshLayout(mode: Mode): RefreshLayoutBase {
        return when (mode) {
            // The new refresh view receives defaultOrientation and this layout as its host.
            Mode.Start -> FeiTuiLogoRefreshLayout(context, mode, defaultOrientation, this)
            else -> super.generateRefreshLayout(mode)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This is set after super.onLayout, so the value of 30 (after toPxInt conversion) is
        // applied again on every layout pass.
        setMinTriggerDis(30.toPxInt())
    }
}
