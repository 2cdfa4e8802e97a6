/*
 * Holds a view's four padding values, of which only top and bottom have getters.
 */
package com.prilanor.android.module.common.tools.windowinset

data class ViewInitialPadding(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
) {
    fun getTop() = top
    fun getBottom() = bottom
}
