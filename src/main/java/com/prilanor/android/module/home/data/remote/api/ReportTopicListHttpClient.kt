/*
 * Sends a click report for a recommended topic set, suspending until the POST finishes. Both
 * callbacks resume with Unit, so a failed report is only logged and never reaches the caller.
 */
package com.prilanor.android.module.home.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.logcat.ext.loggd
import com.prilanor.android.logcat.ext.loggw
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 主页段落模板列表
 */
internal class ReportTopicListHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    companion object {}

    /**
     * 主页推荐模板的 item 点击
     */
    suspend fun postReportTopicListClick(contentId: String) {
        // An empty contentId returns at once and sends no request.
        if (contentId.isEmpty()) {
            return
        }
        return suspendCancellableCoroutine { continuation ->
            engine.post(generateAPIUrl(HttpHelper.joinUrl("stat/topic_set_list/", contentId)), null, object : HttpClientBase.VoidCallback() {
                override fun onError(e: ClientError?): Boolean {
                    loggw("recommend topic Item event failure")
                    // Resuming with Unit rather than an exception keeps a failed report from
                    // interrupting the caller's flow.
                    continuation.resume(Unit)
                    return true
                }
                override fun onSuccess() {
                    loggd("recommend topic Item event success")
                    continuation.resume(Unit)
                }
            })
        }
    }

}
