/*
 * Helpers for RecyclerViews placed inside a ViewPager2. One walks up the view parents to the
 * nearest ViewPager2; the other lazily stores a RecycledViewPool in a tag on the pager, so every
 * caller asking the same pager gets the same pool.
 */
@file:JvmName("SharedRecycledViewPoolKt")

package com.prilanor.android.pager.shared

import android.view.View
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.pager.R

@MainThread
fun RecyclerView.findViewPager(): ViewPager2? {
    var parent = parent as? View
    while (true) {
        when (parent) {
            is ViewPager2 -> {
                break
            }
            else -> {
                parent = parent?.parent as? View
            }
        }
        // Reached when the walk runs past the top of the hierarchy; the function then returns
        // null.
        if (parent == null) break
    }
    return parent as? ViewPager2
}

@MainThread
fun ViewPager2.getSharedRecycledViewPool(): RecycledViewPool {
    val tagId = R.id.tag_vp2_shared_recycled_view_pool
    var sharedPool = getTag(tagId) as? RecycledViewPool
    if (sharedPool == null) {
        sharedPool = RecycledViewPool()
        setTag(tagId, sharedPool)
    }
    return sharedPool
}
