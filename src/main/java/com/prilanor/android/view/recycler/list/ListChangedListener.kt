/*
 * Callback that receives the new list after an observed list changes.
 */
package com.prilanor.android.view.recycler.list

interface ListChangedListener<T> {

    fun onListChanged(list: List<T>)
}
