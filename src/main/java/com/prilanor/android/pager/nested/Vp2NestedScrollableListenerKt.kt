/*
 * Toggles the nested-scroll listener on a RecyclerView and keeps the instance in a view tag, so
 * repeated enabling adds only one listener and disabling removes exactly the one that was added.
 */
@file:JvmName("Vp2NestedScrollableListenerKt")

package com.prilanor.android.pager.nested

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.pager.R

fun RecyclerView.setNestedScrollable(enable: Boolean) {
    val tagId = R.id.tag_vp2_nested_scrollable
    val listener = getTag(tagId) as? Vp2NestedScrollableListener
    if (enable) {
        if (listener == null) {
            val newListener = Vp2NestedScrollableListener()
            setTag(tagId, newListener)
            addOnItemTouchListener(newListener)
        }
    } else {
        if (listener != null) {
            setTag(tagId, null)
            removeOnItemTouchListener(listener)
        }
    }
}
