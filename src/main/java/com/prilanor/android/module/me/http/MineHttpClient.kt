/*
 * Wraps two GET endpoints. Each has a callback-style method that fills the query parameters and
 * calls engine.get, plus a suspending wrapper that turns the SidArrayCallback into a coroutine
 * result. On success the wrapper resumes with a SidListResult. On failure it throws the
 * ClientError. The make-history request passes CacheStrategy.Disable, while the favorites request
 * uses the engine.get overload that takes no CacheConfig.
 */
package com.prilanor.android.module.me.http

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.TplMakerInfoEntity

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class MineHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {


    /**
     * Suspends until the callback fires, and resumes either with a page or with an exception.
     */
    suspend fun getFavoritesList(sid:String,pageSize: Int) = suspendCancellableCoroutine<SidListResult<MTopicEntity>>{
        requestFavoritesList(sid, pageSize, object : HttpClientBase.SidArrayCallback<MTopicEntity>() {

            override fun onError(error: ClientError): Boolean {
                // Resumes only while the continuation is still active, for example when the caller
                // has not been cancelled.
                if (it.isActive) {
                    it.resumeWithException(error)
                }
                // Returns the base class's result, so its default error handling still runs.
                return super.onError(error)
            }

            override fun onSuccess(sid: String, data: MutableList<MTopicEntity>, extra: String?) {
                if (it.isActive) {
                    it.resume(SidListResult(sid, data, extra))
                }
            }
        })
    }

    fun requestFavoritesList(sid:String,pageSize: Int, callback: HttpClientBase.SidArrayCallback<MTopicEntity>) {
        val params = HashMap<String, String>()
        params["sid"] = sid
        // The key here is lowercase "pagesize", while the make-history request sends "pageSize".
        params["pagesize"] = pageSize.toString()
        engine.get(generateAPIUrl("topic/favorite"), params, callback)
    }

    //获取用户做同款列表

    suspend fun reqUserTopicMake(pageSize:Int, sid:String) = suspendCancellableCoroutine<SidListResult<TplMakerInfoEntity>>{
        // Same bridging as getFavoritesList, with the arguments in the reverse order: pageSize
        // first, then sid.
        requestUserTopicMakes(pageSize, sid, object : HttpClientBase.SidArrayCallback<TplMakerInfoEntity>() {
            override fun onError(error: ClientError): Boolean {
                if (it.isActive) {
                    it.resumeWithException(error)
                }
                return super.onError(error)
            }
            override fun onSuccess(sid: String, data: MutableList<TplMakerInfoEntity>, extra: String?) {
                if (it.isActive) {
                    it.resume(SidListResult(sid, data, extra))
                }
            }
        })
    }

    fun requestUserTopicMakes(pageSize:Int, sid:String, callback: HttpClientBase.SidArrayCallback<TplMakerInfoEntity>) {

        val params = HashMap<String, String>()
        params["pageSize"] = pageSize.toString()
        params["sid"] = sid
        // Passes CacheConfig.ofStrategy(CacheStrategy.Disable) as an extra first argument, so this
        // call's cache setting differs from the favorites request.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),generateAPIUrl("user/topic_makes"), params, callback)
    }
}
