/*
 * Callback that ViewPagerMediatorImpl invokes, once set, on each adapter data change.
 */
package com.prilanor.android.pager.tabstrip.mediator

interface DataSetObserverCompat {
    fun onDataSetChanged()
}
