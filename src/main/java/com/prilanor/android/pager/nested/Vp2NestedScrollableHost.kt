/*
 * Wraps a single child in a FrameLayout and passes every event that reaches its
 * onInterceptTouchEvent, with the first child, to a handler bound to this layout, leaving
 * interception itself to the FrameLayout default.
 */
package com.prilanor.android.pager.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class Vp2NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val handler = Vp2NestedScrollableHandler(host = this)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        getChildAt(0)?.also { child ->
            handler.handleTouchEvent(child, e)
        }
        return super.onInterceptTouchEvent(e)
    }
}
