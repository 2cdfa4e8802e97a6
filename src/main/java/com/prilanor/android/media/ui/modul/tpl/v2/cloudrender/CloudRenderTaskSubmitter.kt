/*
 * Turns a callback-based HTTP post of a cloud render task into a suspend call. submit builds a
 * JSON body from the theme info and the resource list, posts it through routeApi, and resumes the
 * coroutine with the returned entity, with null, or with the client error. Only a task with a
 * non-empty id triggers notifyCreateCloudRenderTask, which runs before the caller resumes.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.modul.tpl.RenderSourceInfo
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import selnelio.medialib.media.meta.ThemeInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.Transient

class CloudRenderTaskSubmitter {

    private val logcat = Logcat.obtain(this)

    @Transient
    @AutoWired
    private var routeApi: TemplateRouteAPI = TemplateRouterServiceProvider()

    suspend fun submit(
        component: ViewComponent,
        info: ThemeInfo,
        list: List<RenderSourceInfo>?,
    ): RenderTaskEntity? {
        // Each branch below resumes the continuation exactly once, so the suspended caller is
        // never left waiting on these paths.
        return suspendCancellableCoroutine { continuation ->
            if (list.isNullOrEmpty()) {
                continuation.resume(null)
            } else {
                val param = JSONObject()
                param["topicId"] = info.id
                // The record id key is written only when orderId is non-null; otherwise the body
                // has no such key.
                info.orderId?.let { param["coinConsumeRecordId"] = it }
                param["resources"] = list
                logcat.debug("submit cloud render task resources: $list")
                routeApi.postCloudRenderTask(
                    component,
                    param,
                    object : HttpClientBase.PojoCallback<RenderTaskEntity>() {
                        override fun onSuccess(data: RenderTaskEntity) {
                            // A response whose taskId is null or empty counts as no task, so the
                            // caller gets null and no notification is sent.
                            if (TextUtils.isEmpty(data.taskId)) {
                                continuation.resume(null)
                            } else {
                                logcat.info("postRenderTask success：${data.taskId}")
                                // The notification is sent before resuming, so it has been issued
                                // by the time the caller continues.
                                routeApi.notifyCreateCloudRenderTask()
                                continuation.resume(data)
                            }
                        }

                        override fun onError(error: ClientError): Boolean {
                            // The error is thrown from submit to its caller, while the callback
                            // still returns whatever the base onError returns.
                            continuation.resumeWithException(error)
                            return super.onError(error)
                        }
                    }
                )
            }
        }
    }
}
