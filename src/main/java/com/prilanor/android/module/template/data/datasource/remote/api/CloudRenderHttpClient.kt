/*
 * Wraps the cloud render server endpoints on top of the engine from LocalHttpClientBase, building
 * each URL with generateAPIUrl. The suspending methods turn the engine's callbacks into coroutines
 * with suspendCancellableCoroutine: onSuccess resumes with the parsed object and onError resumes
 * with the ClientError as an exception, so callers use try/catch instead of callbacks. The
 * rendering check and the task result lookup disable caching, so each poll reaches the server,
 * while the work detail and list lookups use the JustNow strategy. Only submitRenderTask stays
 * callback based.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.alibaba.fastjson.JSONObject
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 云端渲染 HTTP 客户端
 * 
 * 统一管理云端渲染相关的服务端接口
 * 包括：作品查询、任务分发、任务结果查询等
 */
class CloudRenderHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {

    companion object {}
    
    /**
     * 查询正在渲染的任务
     * 用于检查用户是否已有任务在渲染中
     */
    suspend fun checkExistRenderingTask(): CloudTaskCheckResultDto = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl("task/rendering"),
            null,
            object : HttpClientBase.VoidCallback() {
                // A plain success with no body means the user has no task rendering, so the
                // message is left empty.
                override fun onSuccess() {
                    // 没有正在渲染的任务
                    continuation.resume(CloudTaskCheckResultDto(false, ""))
                }

                override fun onError(error: ClientError): Boolean {
                    // Error code 8002 is not a failure here: it is the server's signal that a task
                    // is already rendering. It becomes a normal result carrying the localized
                    // dialog text rather than an exception.
                    if (error.code == 8002) {
                        // code 为 8002 表示有正在渲染的任务
                        val message = component.getAppString(R.string.cloud_task_exist_rendering_dialog_tip)
                        continuation.resume(CloudTaskCheckResultDto(true, message))
                        return true
                    }
                    // Any other error code fails the coroutine with the ClientError itself.
                    continuation.resumeWithException(error)
                    return true
                }
            })
    }
    
    /**
     * 获取作品详情
     */
    suspend fun getEffectWorkDetail(workId: String): SpecialEffectWorkEntity = 
        suspendCancellableCoroutine { continuation ->
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.JustNow),
                generateAPIUrl("works/$workId"),
                null,
                object : HttpClientBase.PojoCallback<SpecialEffectWorkEntity>() {
                    override fun onSuccess(data: SpecialEffectWorkEntity) {
                        continuation.resume(data)
                    }

                    override fun onError(error: ClientError): Boolean {
                        continuation.resumeWithException(error)
                        return true
                    }
                })
        }
    
    /**
     * 分发渲染任务
     * 
     * @param params 任务参数
     * @param callback 回调，成功返回任务信息
     */
    fun submitRenderTask(
        params: JSONObject,
        callback: HttpClientBase.PojoCallback<RenderTaskEntity>
    ) {
        // Not suspending; the outcome reaches the caller only through callback.
        engine.postObject(generateAPIUrl("task/render"), params, callback)
    }
    
    /**
     * 查询云渲染任务结果
     * 
     * @param taskId 任务ID
     */
    suspend fun queryCloudRenderTaskResult(taskId: String): CloudRenderTaskResultEntity = 
        suspendCancellableCoroutine { continuation ->
            val params = mapOf("taskId" to taskId)
            // Polling this endpoint must see fresh state, so caching is disabled, and the task ID
            // is sent as the only query parameter.
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("task/render/result"),
                params,
                object : HttpClientBase.PojoCallback<CloudRenderTaskResultEntity>() {
                    override fun onSuccess(data: CloudRenderTaskResultEntity) {
                        continuation.resume(data)
                    }

                    override fun onError(error: ClientError): Boolean {
                        continuation.resumeWithException(error)
                        return super.onError(error)
                    }
                })
        }
    
    /**
     * 获取特效模板作品列表（分页）
     */
    suspend fun queryEffectWorkList(sid: String?, size: Int): SidListResult<SpecialEffectWorkEntity> = 
        suspendCancellableCoroutine { continuation ->
            val params = mapOf("sid" to (sid ?: ""), "size" to size.toString())
            // A null sid is sent as an empty string, so a first-page request still carries the
            // parameter, and size is sent as text. For example, sid=null with size=20 gives sid=""
            // and size="20".
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.JustNow),
                generateAPIUrl("works"),
                params,
                object : HttpClientBase.SidArrayCallback<SpecialEffectWorkEntity>() {
                    override fun onError(error: ClientError): Boolean {
                        continuation.resumeWithException(error)
                        return true
                    }

                    // The callback's sid, items and nextSid are packed into a SidListResult.
                    // nextSid is passed on exactly as received, null included, for the caller's
                    // next request.
                    override fun onSuccess(sid: String, data: List<SpecialEffectWorkEntity>, nextSid: String?) {
                        val result = com.prilanor.android.module.common.http.SidListResult<SpecialEffectWorkEntity>(
                            sid, data, nextSid
                        )
                        continuation.resume(result)
                    }
                })
        }
}
