/*
 * Reports a wheel item's position and text on selection and when settled.
 */
package com.prilanor.android.view.common.wheel2

interface OnSelectListener {
    fun onItemSelected(position: Int, text: String)
    fun onItemSettled(position: Int, text: String)
}
