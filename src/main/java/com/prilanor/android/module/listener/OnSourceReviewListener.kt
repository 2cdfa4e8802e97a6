/*
 * Callback with two outcomes: a dismissal, or a submission that carries a content string.
 */
package com.prilanor.android.module.listener

interface OnSourceReviewListener {

    fun onReviewDismissed()

    fun onReviewSubmitted(content:String)
}
