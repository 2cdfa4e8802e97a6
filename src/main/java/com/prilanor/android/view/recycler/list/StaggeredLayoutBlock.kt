/*
 * A singleton function value from StaggeredGridLayoutManagerCompat to Unit; since it holds no
 * state, one shared instance serves every call.
 */
package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat

/**
 * StaggeredLayoutBlock: empty default configuration for a [StaggeredGridLayoutManagerCompat].
 */
internal object StaggeredLayoutBlock: Function1<StaggeredGridLayoutManagerCompat, Unit> {
    override fun invoke(layoutManager: StaggeredGridLayoutManagerCompat) {
    }
}
