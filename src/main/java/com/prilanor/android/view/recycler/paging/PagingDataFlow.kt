/*
 * Holds the most recent PagingData in a field, which CancellableFlow reads through getValue and
 * writes through setValue.
 */
package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class PagingDataFlow<T : Any>(
    scope: CoroutineScope,
    upstream: Flow<PagingData<T>>
) : CancellableFlow<PagingData<T>>(scope, upstream) {

    /**
     * Null until setValue is first called, so getValue returns null before that.
     */
    private var data: PagingData<T>? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(): PagingData<T>? {
        return data as PagingData<T>?
    }

    override fun setValue(value: PagingData<T>) {
        data = value
    }
}
