/*
 * Wraps callback-based HTTP requests for cloud rendering in RxJava types. Each request is issued
 * inside Maybe.create or Flowable.create, so nothing is sent until subscription and each new
 * subscription sends a new request. Callback results are forwarded to the emitter, and errors are
 * also handed on to the base class handler. The task check and result queries disable the cache,
 * while the work list and work detail requests use the JustNow strategy. Submitting a render task
 * is the one call left in plain callback form.
 */
package com.garmemex.app.module.specialeffect.data.datasource.remote

import com.alibaba.fastjson.JSONObject
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.media.ui.modul.tpl.common.entity.RenderTaskEntity
import com.garmemex.app.R
import com.garmemex.app.config.GlobalErrorCode
import com.garmemex.app.core.http.base.LocalHttpClientBase
import com.garmemex.app.module.specialeffect.data.dto.CloudTaskCheckResultDto
import com.garmemex.app.module.specialeffect.data.dto.SpecialEffectWorkListDto
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe

class CloudRenderHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {

    /**
     * Resolves to true with a tip text when the server answers with error code 8002, resolves to
     * false with an empty tip on plain success, and signals onError for any other failure.
     */
    fun checkCloudTaskRendering(): Maybe<CloudTaskCheckResultDto> = Maybe.create {
        clientModule.get(CacheConfig.create(CacheStrategy.Disable),
                buildUrl("task/rendering"), null, object : HttpClientBase.VoidCallback() {

            override fun onError(clientError: ClientError?): Boolean {
                // 任务进行中
                if (clientError?.code == 8002) {
                    // The tip is GlobalErrorCode's message for the code, falling back to a string
                    // resource when that message is null or empty.
                    var tips = GlobalErrorCode
                            .getErrorMessage(clientError.code.toString())
                    if (tips.isNullOrEmpty()) {
                        tips = component.getString(R.string.cloud_task_exist_rendering_dialog_tip)
                    }
                    it.onSuccess(CloudTaskCheckResultDto(true, tips))
                    it.onComplete()
                    // This branch returns true and never calls super.onError, so the base handler
                    // does not see the 8002 case.
                    return true
                }
                // Any other ClientError reaches the subscriber as onError, with a generic exception
                // when none is attached; the base handler still runs in every case.
                it.onError(clientError?.exception ?: RuntimeException("Request failed, code: ${clientError?.code}"))
                return super.onError(clientError)
            }

            override fun onSuccess() {
                it.onSuccess(CloudTaskCheckResultDto(false, ""))
                it.onComplete()
            }
        })
    }

    /**
     * Posts the parameters as given and reports only through the caller's callback, which may be
     * null, with no Rx wrapping or error mapping.
     */
    fun submitRenderTask(params: JSONObject, callback: HttpClientBase.PojoCallback<RenderTaskEntity>?) {
        clientModule.post(buildUrl("task/render"), params, callback)
    }

    fun queryRenderTaskResult(taskId: String): Flowable<CloudRenderTaskResultEntity> {
        // Emits one result and then completes, or else fails, so checking the task again means
        // subscribing again.
        return Flowable.create({
            val params = HashMap<String, String>()
            params["taskId"] = taskId
            clientModule.get(CacheConfig.create(CacheStrategy.Disable),
                    buildUrl("task/render/result"),
                    params, object : HttpClientBase.PojoCallback<CloudRenderTaskResultEntity>() {
                override fun onError(clientError: ClientError?): Boolean {
                    // Same rule as above: every error is forwarded, with a generic exception when none is attached.
                    it.onError(clientError?.exception ?: RuntimeException("Request failed, code: ${clientError?.code}"))
                    return super.onError(clientError)
                }

                override fun onSuccess(data: CloudRenderTaskResultEntity) {
                    it.onNext(data)
                    it.onComplete()
                }
            })
        }, BackpressureStrategy.LATEST)
    }

    fun queryEffectWorkList(sid: String?, size: Int): Maybe<SpecialEffectWorkListDto> {
         return Maybe.create {
            val params: HashMap<String, String> = HashMap()
            // A null sid is sent as an empty parameter, and size is sent as its decimal string.
            params["sid"] = sid ?: ""
            params["size"] = size.toString()
            clientModule.get(CacheConfig.create(CacheStrategy.JustNow),
                    buildUrl("works"),
                    params, object : HttpClientBase.SidArrayCallback<SpecialEffectWorkEntity>() {
                // The DTO stores the sid from the response, not the one requested, together with
                // the items.
                override fun onSuccess(sid: String, data: List<SpecialEffectWorkEntity>, clazz: String?) {
                    it.onSuccess(SpecialEffectWorkListDto(sid, data))
                    it.onComplete()
                }

                override fun onError(clientError: ClientError?): Boolean {
                    // Unlike checkCloudTaskRendering and queryRenderTaskResult, this request
                    // passes the error to the subscriber only when the ClientError carries an
                    // exception.
                    clientError?.exception?.let(it::onError)
                    return super.onError(clientError)
                }
            })
        }
    }

    fun getEffectWorkDetail(workId: String): Maybe<SpecialEffectWorkEntity> =
        Maybe.create {
            clientModule.get(CacheConfig.create(CacheStrategy.JustNow),
                    buildUrl("works/$workId"),
                    null, object : HttpClientBase.PojoCallback<SpecialEffectWorkEntity>() {
                override fun onSuccess(data: SpecialEffectWorkEntity) {
                    it.onSuccess(data)
                    it.onComplete()
                }

                override fun onError(clientError: ClientError?): Boolean {
                    clientError?.exception?.let(it::onError)
                    return super.onError(clientError)
                }
            })
        }

}
