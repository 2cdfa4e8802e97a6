/*
 * Reports a smart-chain link event from a coroutine launched through the given component. It first
 * checks the link hash id with SmartChainHttpClient and stops if that check returns null.
 * Otherwise it sends a map that describes the event and the device.
 */
package com.prilanor.android.module.promote.provider

import android.os.Build

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.promote.data.datasource.SmartChainHttpClient

import kotlinx.coroutines.Job

class SmartChainDelegate(private val component: ViewComponent) {

    fun trackSmartChain(hashId: String, isAppInitialized: Boolean): Job = component.launchInComponent {
        val code = client.checkLinkHashId(hashId) ?: return@launchInComponent
        // The event is "open" when the app is already initialized and "install" otherwise; the OS
        // version is the numeric SDK level.
        val params = mapOf(
            "project" to "YOUR_SMARTCHAIN_PROJECT_ID",
            "event" to if (isAppInitialized) "open" else "install",
            "link_hash_id" to hashId,
            "operating_system" to "Android",
            "operating_system_version" to Build.VERSION.SDK_INT.toString(),
            "device_model" to Build.MODEL,
        )
        client.reportEvent(params)
    }

    /**
     * Initialized when the delegate is constructed, so it is ready before trackSmartChain's
     * coroutine runs.
     */
    private val client: SmartChainHttpClient = SmartChainHttpClient(component)
}
