/*
 * A full-page loading indicator that reuses LocalLoadingView with the page-loading Lottie file and
 * switches between visible and gone.
 */
package com.prilanor.android.module.common.widget.state

import android.content.Context
import android.util.AttributeSet

class PageLoadingView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : LocalLoadingView(context, attr, defStyle) {

    init {
        animationView.setAnimation("lottie/page_loading/data.json")
    }


    fun hideLoadingView() {
        // GONE, not INVISIBLE, so the hidden view takes no layout space.
        visibility = GONE
    }

    fun showLoadingView() {
        visibility = VISIBLE
    }

}
