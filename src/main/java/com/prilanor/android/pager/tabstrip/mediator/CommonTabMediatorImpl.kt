/*
 * Supplies a CommonTabLayout with tab titles from a fixed list rather than from a pager. attach
 * and detach set isAttached and bind or unbind this mediator, ignoring repeated calls.
 */
package com.prilanor.android.pager.tabstrip.mediator

import com.prilanor.android.pager.tabstrip.CommonTabLayout

// CommonTabLayout Mediator
internal class CommonTabMediatorImpl(
    private val titles: List<CharSequence>,
    private val tabLayout: CommonTabLayout
) : CommonTabMediator() {

    override val pageCount: Int = titles.size

    override var isAttached: Boolean = false

    override fun attach() {
        if (isAttached) {
            return
        }
        isAttached = true
        tabLayout.bindMediator(this)
    }

    override fun detach() {
        if (!isAttached) {
            return
        }
        isAttached = false
        tabLayout.unbindMediator(this)
    }

    /**
     * A position outside the list gives null instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
