package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.LinearLayoutManagerCompat

/**
 * LinearLayoutBlock: empty default configuration for a [LinearLayoutManagerCompat].
 */
internal object LinearLayoutBlock : Function1<LinearLayoutManagerCompat, Unit> {
    /**
     * Leaves the layout manager unchanged, serving as a no-op default.
     */
    override fun invoke(layoutManager: LinearLayoutManagerCompat) {
    }
}
