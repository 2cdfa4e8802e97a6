/*
 * Controls a paging source: reports its load states and requests invalidate, retry, refresh or
 * append.
 */
package com.prilanor.android.view.recycler.paging

interface PagingMediator {

    fun getLoadStates(): LoadStates

    fun invalidate()

    fun retry()

    fun refresh()

    fun append()
}
