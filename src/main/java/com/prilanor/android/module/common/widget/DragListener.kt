/*
 * Callbacks through which DragCoordinatorLayout reports drag progress and asks permission.
 */
package com.prilanor.android.module.common.widget

interface DragListener {

    fun onDragStarted()

    fun onDragMoved(offset: Int)

    fun onDragEnded()

    fun canDrag(): Boolean
}
