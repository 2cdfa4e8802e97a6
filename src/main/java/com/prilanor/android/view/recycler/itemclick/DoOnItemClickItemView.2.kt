package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View

/**
 * Ignores the touch event, so the whole item view is always the click target.
 */
private val DoOnItemClickItemView = { itemView: View, _: MotionEvent -> itemView }
