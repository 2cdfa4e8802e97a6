/*
 * Handles the "history" host by opening UserBillActivity, adding pageType "coin" when the URI path
 * contains "coin"; other hosts return false.
 */
package com.garmemex.app.core.scheme.router

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.garmemex.app.core.scheme.ISchemeRouter
import com.garmemex.app.module.userinfo.ui.UserBillActivity

class PayRecordSchemeRouter : ISchemeRouter {
    override fun route(
        activity: Activity?,
        uri: Uri,
        scheme: String?,
        host: String,
        path: String?,
        queryMap: Map<String, String?>?
    ): Boolean {
        if (host.isEmpty()) return false

        when (host) {
            "history" -> {
                var intent = Intent(activity, UserBillActivity::class.java)
                // With no braces, only the putExtra line depends on this check, and startActivity
                // runs in both cases.
                if (uri.path?.contains("coin") == true)
                intent.putExtra("pageType", "coin")
                activity?.startActivity(intent)
                return true
            }
        }

        return false
    }
}
