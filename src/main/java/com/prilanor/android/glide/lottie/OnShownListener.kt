/*
 * Callback that decides for a given view whether it should be shown.
 */
package com.prilanor.android.glide.lottie

import android.view.View

interface OnShownListener {
    fun shouldShow(view: View):Boolean
}
