package com.prilanor.android.pager.tabstrip.mediator

/**
 * Joins a CommonTabLayout to its source of tabs: a fixed list of titles, or a pager
 * (see ViewPagerMediator). attach binds the tab layout, detach unbinds it.
 */
abstract class CommonTabMediator {

    abstract val pageCount: Int

    abstract var isAttached: Boolean

    abstract fun attach()

    abstract fun detach()

    abstract fun getPageTitle(position: Int): CharSequence?
}
