/*
 * A RecyclerView that scrolls horizontally and whose end edge can be pulled to trigger a callback.
 * The drag base calls generateRefreshLayout to get the footer and onCreateOriginView to build the
 * list. When the base reports State.PreRefresh, the listener registered in the constructor runs
 * the callback stored by onEnter. Setting enableDrag switches the mode between Mode.End and
 * Mode.Disable.
 */
package com.prilanor.android.module.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.Orientation
import com.prilanor.android.view.draglib.RefreshLayoutBase
import com.prilanor.android.view.draglib.State
import com.prilanor.android.view.recycler.RvAdapterBase
import kotlin.jvm.JvmOverloads

class HorizontalDragView : DragToRefreshBase<RecyclerView> {

    var enableDrag: Boolean = true
        set(value) {
            field = value
            mode = if (value) Mode.End else Mode.Disable
        }

    private var onEnter: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        // Set here explicitly because the initial true value of enableDrag does not run its
        // setter.
        mode = Mode.End
        setDelayDuration(10)
        // Only PreRefresh triggers the callback; every other state is ignored.
        addStateChangedListener { _, newState ->
            when (newState) {
                State.PreRefresh -> onEnter?.invoke()
                else -> {}
            }
        }
    }

    override fun generateRefreshLayout(mode: Mode?): RefreshLayoutBase {
        // Only Mode.End gets the horizontal footer; any other mode falls back to the base layout.
        return if (mode == Mode.End) {
            HorizontalLoadMoreDragFooter(context, this)
        } else super.generateRefreshLayout(mode)
    }

    override fun getDefaultOrientation(): Orientation {
        return Orientation.HORIZONTAL
    }

    fun onEnter(enter: ()-> Unit) {
        this.onEnter = enter
    }

    fun setAdapter(adapter: RvAdapterBase<*,*>) {
        originView.adapter = adapter
    }

    override fun onCreateOriginView(context: Context, attrs: AttributeSet?): RecyclerView {
        return RecyclerView(context, attrs).apply {
            setPadding(16.toPxInt(), 0, 10.toPxInt(), 0)
            // Lets items scroll into the side padding instead of being clipped at it.
            clipToPadding = false
        }
    }
}
