/*
 * Holds a view's four padding values, kept as the base for restoring.
 */
package com.prilanor.android.module.common.tools.windowinset.target

data class ViewInitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
