/*
 * Suspending callback given a paging event and the RecyclerView it concerns.
 */
package com.prilanor.android.view.recycler.paging

import androidx.recyclerview.widget.RecyclerView

interface HandleEventListener<T : Any> {
    suspend fun handleEvent(view: RecyclerView, event: PagingEvent<out T>)
}
