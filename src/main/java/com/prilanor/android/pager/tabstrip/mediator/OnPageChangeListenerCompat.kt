/*
 * Pager-independent page listener. ViewPagerMediatorImpl forwards ViewPager events to it, turning
 * scroll-state integers into ScrollState values.
 */
package com.prilanor.android.pager.tabstrip.mediator

import androidx.annotation.Px

interface OnPageChangeListenerCompat {
    fun onPageScrolled(position: Int, positionOffset: Float, @Px positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: ScrollState)
}
