/*
 * Turns a callback-based HTTP GET of the config/error_code endpoint into a suspending call. The
 * request runs with caching disabled. The coroutine resumes with the response body as a String on
 * success, or with null on a client error. Callers therefore handle failure through the null
 * result, not through a caught exception.
 */
package com.prilanor.android.module.common.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ErrorCodeHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    suspend fun getErrorCodeConfig(): String? {
        return suspendCancellableCoroutine { cont->
            engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("config/error_code"), null, object : HttpClientBase.PojoCallback<String>() {
                override fun onSuccess(data: String) {
                    cont.resume(data)
                }

                override fun onError(error: ClientError): Boolean {
                    // Errors resume with null.
                    cont.resume(null)
                    return true
                }
            })
        }
    }
}
