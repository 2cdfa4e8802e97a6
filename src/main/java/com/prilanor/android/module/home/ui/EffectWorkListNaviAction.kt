/*
 * A no-argument function object bound to one MainHomeFragment that opens the effect work list page
 * when invoked.
 */
package com.prilanor.android.module.home.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EffectWorkListNaviAction(receiver: MainHomeFragment) : FunctionReferenceImpl(
    0,
    receiver,
    MainHomeFragment::class.java,
    "naviToEffectWorkListPage",
    "naviToEffectWorkListPage()V",
    0
), () -> Unit {
    override fun invoke() {
        // The receiver is the fragment given to the constructor, so this cast holds.
        MainHomeFragment.accessNaviToEffectWorkListPage(receiver as MainHomeFragment)
    }
}
