/*
 * Loads the goods groups in one request and returns them from a suspend function by adapting the
 * engine's callback to a coroutine.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GoodsHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {
    suspend fun getGoodsList(): GoodsGroupInfoEntity {
        // The caller stays suspended until one callback fires. Success resumes with the parsed
        // entity.
        return suspendCancellableCoroutine { coroutine ->
            engine.get(generateAPIUrl("goods/groups"), null, object :
                HttpClientBase.PojoCallback<GoodsGroupInfoEntity>() {
                override fun onSuccess(data: GoodsGroupInfoEntity) {
                    coroutine.resume(data)
                }

                override fun onError(error: ClientError): Boolean {
                    // The ClientError is thrown to the caller at the suspend point, and the base
                    // class's onError still decides the returned value.
                    coroutine.resumeWithException(error)
                    return super.onError(error)
                }

            })
        }
    }

    companion object
}
