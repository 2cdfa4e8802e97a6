/*
 * Requests the fonts endpoint with a cache strategy picked by the justNow flag, either through a
 * callback or as a suspend call that wraps it and resumes with the parsed entity or null.
 */
package com.prilanor.android.module.template.media.data.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.media.ui.core.font.MediaFontEntity
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FontConfigHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    fun requestFontConfig(justNow: Boolean, callback: HttpClientBase.PojoCallback<MediaFontEntity>) {
        // When justNow is true the request uses CacheStrategy.JustNow, and otherwise it uses
        // CacheStrategy.Disable.
        val config = CacheConfig.ofStrategy(if (justNow) CacheStrategy.JustNow else CacheStrategy.Disable)
        engine.get(config, generateAPIUrl("fonts/all"), null, callback)
    }

    companion object {}

    suspend fun requestFontConfigAwait(justNow: Boolean): MediaFontEntity? = suspendCancellableCoroutine<MediaFontEntity?> {
        requestFontConfig(justNow, object : HttpClientBase.PojoCallback<MediaFontEntity>() {
            override fun onSuccess(data: MediaFontEntity) {
                it.resume(data)
            }

            override fun onError(e: ClientError?): Boolean {
                // Errors resume with null instead of throwing, so callers such as GlobalFontCache
                // must handle a null result.
                it.resume(null)
                return true
            }
        })
    }

}
