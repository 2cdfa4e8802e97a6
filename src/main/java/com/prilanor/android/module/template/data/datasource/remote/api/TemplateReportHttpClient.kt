/*
 * Sends two fire-and-forget usage reports for a template. One records a make in the user's history
 * and the other counts a make on the topic's feed. Neither returns a result, and only the history
 * report offers a success hook.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase

class TemplateReportHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    fun reportTplMakeHistory(tplId: String, successAction: () -> Unit) {
        val params = mapOf("topicId" to tplId)

        engine.post(generateAPIUrl("user/topic_make"), params, object : HttpClientBase.VoidCallback() {
            override fun onSuccess() {
                successAction.invoke()
            }

            // Returning true without calling super means the base class's onError never runs, so
            // failures stay silent to the caller.
            override fun onError(e: ClientError?): Boolean {
                return true
            }
        })
    }

    fun reportTplMakeNum(tplId: String, tplType: String) {
        // Unlike the history report, the id goes in the path and only the type is sent as a param.
        val params = mapOf("type" to tplType)

        engine.post(generateAPIUrl(HttpHelper.joinUrl("topic/feed/", tplId)), params, object : HttpClientBase.VoidCallback() {
            override fun onError(error: ClientError): Boolean {
                return true
            }

            override fun onSuccess() {}
        })
    }

    companion object
}
