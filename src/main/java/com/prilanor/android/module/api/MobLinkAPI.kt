/*
 * Exposes MobLink setup, new-intent forwarding and privacy-result submission as a dynamic @Api
 * interface whose init takes no arguments.
 */
package com.prilanor.android.module.api

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.prilanor.android.componentization.Api

@Api(dynamic = true)
interface MobLinkAPI {

    fun init()

    fun updateIntent(activity: AppCompatActivity, intent: Intent)

    fun submitPrivacyResult(result: Boolean)
}
