/*
 * Turns three callback-based GET requests for category data into suspending calls, each resuming
 * its coroutine from the success or error callback. Every request goes through engine with the
 * same custom cache config of 100 milliseconds, a URL from generateAPIUrl, and query values passed
 * as strings. getCategoryList and getTopic return the parsed list directly, while
 * getCategoryTopMenuTabList parses one object and returns its topicCategory list. For getTopic
 * with tag "news", page 2 and pageSize 20, the path joins topic/tag and news through
 * HttpHelper.joinUrl, and the query carries page "2", pagesize "20" and order. A ClientError
 * resumes the coroutine with a failure, so the awaiting call throws it.
 */
package com.prilanor.android.module.category.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.category.data.entity.CategoryEntity
import com.prilanor.android.module.category.data.entity.CategoryTabMenuEntity
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine

class CategoryHttpClient(
    viewComponent: ViewComponent
) : LocalHttpClientBase(viewComponent) {

    /**
     * 获取分类列表
     */
    suspend fun getCategoryList(type: String): List<CategoryEntity> = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true),
            generateAPIUrl("topic/category/tag"),
            mapOf("type" to type),
            object : HttpClientBase.ArrayCallback<CategoryEntity>() {
                override fun onSuccess(data: MutableList<CategoryEntity>, message: String?) {
                    // Skips resuming when the caller was cancelled or the continuation already
                    // completed, since a second resume would throw.
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(data))
                    }
                }

                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.failure(error))
                    }
                    // The coroutine has already been failed here; calling the base implementation
                    // keeps its default error handling and its return value.
                    return super.onError(error)
                }

            }
        )
    }

    /**
     * 获取分类顶部菜单tab列表
     */
    suspend fun getCategoryTopMenuTabList(): List<MMenuEntity> = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true),
            generateAPIUrl("menu/list"),
            mapOf("type" to "topicCategory"),
            object : HttpClientBase.PojoCallback<CategoryTabMenuEntity>() {
                override fun onSuccess(data: CategoryTabMenuEntity) {
                    if (continuation.isActive) {
                        // Only the topicCategory list of the parsed object reaches the caller.
                        continuation.resumeWith(Result.success(data.topicCategory))
                    }
                }

                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.failure(error))
                    }
                    return super.onError(error)
                }

            }
        )
    }

    /**
     * 根据分类标签，获取所有对应分类的topic列表
     */
    suspend fun getTopic(
        tag:String,
        type:String,
        page:Int,
        pageSize:Int,
        order:String = "",
    ): List<MTopicEntity> = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true),
            generateAPIUrl(HttpHelper.joinUrl("topic/tag",tag)),
            mapOf("type" to type, "page" to page.toString(), "pagesize" to pageSize.toString(),"order" to order),
            object : HttpClientBase.ArrayCallback<MTopicEntity>() {
                // The list is returned as the server sent it, empty included; moving to the next
                // page is left to the caller.
                override fun onSuccess(data: MutableList<MTopicEntity>, message: String?) {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(data))
                    }
                }

                // The error fails the coroutine as a thrown ClientError before the base handling
                // runs, as in the other two requests.
                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.failure(error))
                    }
                    return super.onError(error)
                }

            }
        )
    }

}
