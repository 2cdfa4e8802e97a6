/*
 * Keeps a private map from Int keys to Boolean flags, initially empty.
 */
package com.prilanor.android.module.home.widget.tab

internal class HomeTabAnimDelegate {
    private val mAnimStatusMap = mutableMapOf<Int,Boolean>()
}
