/*
 * Supplies BHBHostSwitcher with base URLs for three environments: test, gray and release. Each
 * method returns a one-element array. Primary and secondary lists name the same host in every
 * environment. Test uses plain http, while gray and release use https.
 */
package com.garmemex.app.core.http.base

import com.prilanor.android.httpcommon.BHBHostSwitcher

class FTHostSwitcher : BHBHostSwitcher() {
    override fun testPrimaryHosts(): Array<String> {
        return arrayOf("http://staging.example")
    }

    override fun testSecondaryHosts(): Array<String> {
        return arrayOf(
            "http://staging.example"
        )
    }

    override fun grayPrimaryHosts(): Array<String> {
        return arrayOf("https://canary.example")
    }

    override fun graySecondaryHosts(): Array<String> {
        return arrayOf("https://canary.example")
    }

    override fun releasePrimaryHosts(): Array<String> {
        return arrayOf("https://production.example")
    }

    override fun releaseSecondaryHosts(): Array<String> {
        return arrayOf("https://production.example")
    }
}
