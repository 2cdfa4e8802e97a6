/*
 * Contract for showing an ad, with a disposeSplash callback and an event listener.
 */
package com.prilanor.android.module.tools

import com.prilanor.anroid.third.ad.core.AdEventListener

interface IAdLoader {
    fun showAd(disposeSplash:() -> Unit, listener: AdEventListener)
}
