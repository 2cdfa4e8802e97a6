/*
 * Narrows a CommonTabMediator to ViewPagerMediator, returning null for any other kind.
 */
@file:JvmName("CommonTabMediatorKt")

package com.prilanor.android.pager.tabstrip.mediator

// CommonTabMediator Ext
fun CommonTabMediator.asViewPagerMediator(): ViewPagerMediator? {
    return if (this is ViewPagerMediator) {
        this
    } else {
        null
    }
}
