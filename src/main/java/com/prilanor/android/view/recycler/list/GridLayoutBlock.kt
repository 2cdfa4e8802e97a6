package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.GridLayoutManagerCompat

/**
 * GridLayoutBlock: empty default configuration for a [GridLayoutManagerCompat].
 */
internal object GridLayoutBlock : Function1<GridLayoutManagerCompat, Unit> {
    /**
     * Leaves the layout manager unchanged, serving as a no-op default.
     */
    override fun invoke(layoutManager: GridLayoutManagerCompat) {
    }
}
