package com.prilanor.android.pager.callback

import androidx.viewpager2.widget.ViewPager2

/**
 * Wrap kotlin lambdas into a [ViewPager2.OnPageChangeCallback]
 * Used by [ViewPager2.registerOnPageChangeCallback]
 */
inline fun ViewPager2.registerOnPageChangeCallback(
    crossinline onPageScrolled: (Int, Float, Int) -> Unit = { position: Int, positionOffset: Float, positionOffsetPixels: Int -> },
    crossinline onPageSelected: (Int) -> Unit = {},
    crossinline onPageScrollStateChanged: (Int) -> Unit = {}
) {
    // Each call registers a new callback object, so calling twice makes both fire. The lambdas are
    // crossinline because they run inside this object, where non-local returns are not allowed.
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onPageSelected.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onPageScrollStateChanged.invoke(state)
        }
    })
}

/**
 * Wrap kotlin lambda into a scroll-only [ViewPager2.OnPageChangeCallback]
 * Used by [ViewPager2.registerOnPageChangeCallback]
 */
fun ViewPager2.doOnPageScrolled(
    callback: (Int, Float, Int) -> Unit
) {
    // The two other events fall back to the empty defaults and are ignored.
    registerOnPageChangeCallback(onPageScrolled = callback)
}

/**
 * Wrap kotlin lambda into a selection-only [ViewPager2.OnPageChangeCallback]
 * Used by [ViewPager2.registerOnPageChangeCallback]
 */
fun ViewPager2.doOnPageSelected(
    callback: (Int) -> Unit
) {
    registerOnPageChangeCallback(onPageSelected = callback)
}

/**
 * Wrap kotlin lambda into a scroll-state-only [ViewPager2.OnPageChangeCallback]
 * Used by [ViewPager2.registerOnPageChangeCallback]
 */
fun ViewPager2.doOnPageScrollStateChanged(
    callback: (Int) -> Unit
) {
    registerOnPageChangeCallback(onPageScrollStateChanged = callback)
}
