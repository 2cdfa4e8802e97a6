/*
 * Fetches one page of a user's topics as MTopicEntity items and delivers them through an array
 * callback rather than a coroutine. The user id is URL-encoded into the path, the paging values go
 * in the params, and caching is switched off for this call.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import android.text.TextUtils
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.MTopicEntity
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class DesignerWorkHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {

    fun queryUserTopics(
        userId: String?,
        page: Int,
        pageSize: Int,
        callback: HttpClientBase.ArrayCallback<MTopicEntity>
    ) {
        // An empty or null user id ends the call here, so the callback is never invoked.
        if (TextUtils.isEmpty(userId)) {
            return
        }

        // The keys are "page" and lowercase "pagesize", so page 2 with size 20 sends {page=2,
        // pagesize=20}.
        val params = mutableMapOf<String,String>(
            "page" to page.toString(),
            "pagesize" to pageSize.toString()
        )

        // Encoding makes the id path-safe, so "a b" becomes "a+b". A failed encoding yields "",
        // which the next check turns into an early return without a callback.
        val encodeUserId = try {
            HttpHelper.joinUrl("user/topic/", URLEncoder.encode(userId, "utf-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        if (TextUtils.isEmpty(encodeUserId)) {
            return
        }

        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl(encodeUserId), params, callback)
    }

    companion object
}
