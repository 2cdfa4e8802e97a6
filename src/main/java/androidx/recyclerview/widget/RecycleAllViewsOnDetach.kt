package androidx.recyclerview.widget

import android.view.View

/**
 * When the list leaves the window, every holder it shows or caches goes to its RecycledViewPool
 * (for lists that share one pool, e.g. the pages of a ViewPager2). [maxRecycledViews] gives the
 * pool size of each shown view type: (viewType, holders of that type already pooled, this list).
 */
fun RecyclerView.setRecycleAllViewsOnDetach(
    maxRecycledViews: (viewType: Int, recycledCount: Int, recyclerView: RecyclerView) -> Int
) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit

        override fun onViewDetachedFromWindow(v: View) {
            val rv = this@setRecycleAllViewsOnDetach
            val pool = rv.recycledViewPool
            for (index in 0 until rv.childCount) {
                val type = rv.getChildViewHolder(rv.getChildAt(index))?.itemViewType ?: continue
                pool.setMaxRecycledViews(type, maxRecycledViews(type, pool.getRecycledViewCount(type), rv))
            }
            rv.layoutManager?.removeAndRecycleAllViews(rv.mRecycler)
            // The recycler's cached views go to the pool as well.
            rv.mRecycler.clear()
        }
    })
}
