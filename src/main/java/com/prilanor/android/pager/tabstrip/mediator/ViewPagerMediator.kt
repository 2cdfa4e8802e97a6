package com.prilanor.android.pager.tabstrip.mediator

import android.view.animation.Interpolator

/**
 * A mediator backed by a pager: the tab layout follows its current item and scrolling, and
 * selects pages through it.
 */
abstract class ViewPagerMediator : CommonTabMediator() {

    abstract val currentItem: Int

    abstract fun setCurrentItem(item: Int, smoothScroll: Boolean)

    /**
     * Hands the pager's smooth-scroll duration in ms to [prepared], at once or once it is known.
     */
    abstract fun getSmoothScrollDuration(prepared: (duration: Long) -> Unit)

    abstract fun getSmoothScrollInterpolator(): Interpolator

    abstract fun setOnPageChangeCallback(callback: OnPageChangeListenerCompat?)

    abstract fun setDataSetObserver(observer: DataSetObserverCompat)
}
