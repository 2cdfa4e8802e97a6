/*
 * A drag footer fixed to Mode.End and horizontal orientation, whose content is the load-more
 * footer layout. HorizontalDragView creates it for its end edge.
 */
package com.prilanor.android.module.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import com.prilanor.android.module.common.R
import com.prilanor.android.view.draglib.IDragToRefresh
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.Orientation
import com.prilanor.android.view.draglib.RefreshLayoutBase

@SuppressLint("ViewConstructor")
class HorizontalLoadMoreDragFooter(context: Context, dragToRefresh: IDragToRefresh<*>?) : RefreshLayoutBase(context, Mode.End, Orientation.HORIZONTAL, dragToRefresh) {
    init {
        // Passing this as the root attaches the inflated layout as children of the footer.
        LayoutInflater.from(context).inflate(R.layout.recycler_item_horizontal_load_more_footer, this)
    }
}
