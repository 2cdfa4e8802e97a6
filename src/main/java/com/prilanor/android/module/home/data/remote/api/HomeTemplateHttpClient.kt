/*
 * Fetches one page of topic templates for a home-page menu as a suspending call. It wraps the
 * engine's callback-based GET in a cancellable coroutine. The caller stays suspended until the
 * array callback either resumes with the parsed list or resumes with the ClientError as an
 * exception.
 */
package com.prilanor.android.module.home.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.MTopicEntity
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 主页段落模板列表
 */
internal class HomeTemplateHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    companion object {}

    /**
     * 根据主页的菜单进行分页查询 模板列表
     */
    suspend fun queryTopicListByMenuId(menuId: String, type: String, page: Int, pageSize: Int): List<MTopicEntity> {
        // Page and pageSize are sent as strings under the keys below, and no range check is done
        // here.
        return suspendCancellableCoroutine { continuation ->
            val params = mapOf(
                "type" to type,
                "page" to page.toString(),
                "pagesize" to pageSize.toString()
            )
            // The menuId goes into the request path, while type and the paging values travel as
            // params.
            val apiUrl = generateAPIUrl(HttpHelper.joinUrl("menu/topics", menuId))
            // A custom cache config of 100 milliseconds is passed, and the callback is bound to
            // the component.
            engine.get(CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true), apiUrl, params, object : HttpClientBase.ArrayCallback<MTopicEntity>(component) {
                override fun onError(error: ClientError): Boolean {
                    // The error reaches the caller as an exception thrown from
                    // queryTopicListByMenuId.
                    continuation.resumeWithException(error)
                    return true
                }
                override fun onSuccess(data: MutableList<MTopicEntity>, url: String?) {
                    // The returned list is exactly what the callback delivered, so an empty page
                    // yields an empty list.
                    continuation.resume(data)
                }
            })
        }
    }

}
