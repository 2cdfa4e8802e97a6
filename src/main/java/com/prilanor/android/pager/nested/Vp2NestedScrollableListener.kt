/*
 * Drives the nested-scroll handler from inside a RecyclerView, with no host. Each intercept check
 * is forwarded with the RecyclerView as the child, and false is always returned, so the listener
 * never consumes events.
 */
package com.prilanor.android.pager.nested

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class Vp2NestedScrollableListener : RecyclerView.OnItemTouchListener {

    private val handler = Vp2NestedScrollableHandler()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        handler.handleTouchEvent(rv, e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // ignore
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // ignore
    }
}
