package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View

/**
 * Ignores the touch event, so the whole item view is always the long-click target.
 */
private val DoOnLongItemClickItemView = { itemView: View, _: MotionEvent -> itemView }
