/*
 * Overrides BHBHostSwitcher's debug, preduce and produce to return one host each: a plain-HTTP
 * test host for debug and HTTPS hosts for the other two.
 */
package com.prilanor.android.module.common.core.http

import com.prilanor.android.httpcommon.BHBHostSwitcher

class FTHostSwitcher : BHBHostSwitcher() {

    override fun debug(): Array<String> {
        return arrayOf("http://api-test.example")
    }

    override fun preduce(): Array<String> {
        return arrayOf( "https://api-gray.example")
    }

    override fun produce(): Array<String> {
        return arrayOf("https://api.example")
    }

}
