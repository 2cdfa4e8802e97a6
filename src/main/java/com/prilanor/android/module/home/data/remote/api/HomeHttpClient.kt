/*
 * Wraps two callback-based engine GETs as suspend calls for the home screen. queryHomeMenuTabs
 * goes through requestMenu, which asks menu/list for a given type with a short custom cache. It
 * then returns only the topicHomeList field of the MNavigation it gets back.
 * queryRecommendNaviList asks topic/set_list/intro with no parameters and caching disabled, and
 * returns the parsed list. In both, an error resumes the coroutine with the ClientError as an
 * exception.
 */
package com.prilanor.android.module.home.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.MNavigation
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 首页 HTTP 客户端。
 *
 * 继承 [LocalHttpClientBase]，提供首页菜单列表和推荐导航列表接口封装；
 * 菜单接口使用缓存，推荐导航接口不使用缓存。
 */
class HomeHttpClient(viewComponent: ViewComponent) :
    LocalHttpClientBase(viewComponent) {

    /**
     * 内部方法：按菜单类型 [key] 请求 menu/list 接口，
     * 使用自定义缓存策略（缓存 100ms）。
     */
    private fun requestMenu(key: String, callback: HttpClientBase.PojoCallback<MNavigation>) {
        // Cached responses expire after 100 milliseconds, so only a request repeated almost at
        // once can reuse one.
        engine.get(
            CacheConfig.ofCustom(100, TimeUnit.MILLISECONDS, true),
            generateAPIUrl(MENU_LIST_URL),
            mapOf("type" to key),
            callback
        )
    }

    /**
     * 查询首页菜单 Tab 列表（topicHomeList）。
     */
    suspend fun queryHomeMenuTabs(): List<HomeMenuEntity> {
        // Passes topicHomeList as the type key, which matches the field read on success.
        return suspendCancellableCoroutine { continuation ->
            requestMenu(
                "topicHomeList",
                object : HttpClientBase.PojoCallback<MNavigation>() {
                    override fun onSuccess(data: MNavigation) {
                        // Only topicHomeList is returned, and every other MNavigation field is
                        // dropped.
                        continuation.resume(data.topicHomeList)
                    }

                    override fun onError(error: ClientError): Boolean {
                        // A failure throws at the suspension point instead of returning an empty
                        // list.
                        continuation.resumeWithException(error)
                        return true
                    }
                })
        }
    }

    /**
     * 查询推荐导航模板列表（不使用缓存）。
     */
    suspend fun queryRecommendNaviList(): List<RecommendAlbumEntity> {
        return suspendCancellableCoroutine { continuation ->
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(TEMP_RECOMMEND_NAVI_LIST_URL),
                null,
                object : HttpClientBase.SidArrayCallback<RecommendAlbumEntity>() {
                    override fun onError(error: ClientError): Boolean {
                        continuation.resumeWithException(error)
                        return true
                    }

                    // The sid argument is not used, and only the data list reaches the caller.
                    override fun onSuccess(
                        sid: String,
                        data: MutableList<RecommendAlbumEntity>,
                        tag: String?
                    ) {
                        continuation.resume(data)
                    }
                }
            )
        }
    }

    private companion object {
        const val MENU_LIST_URL = "menu/list"
        const val TEMP_RECOMMEND_NAVI_LIST_URL = "topic/set_list/intro"
    }
}
