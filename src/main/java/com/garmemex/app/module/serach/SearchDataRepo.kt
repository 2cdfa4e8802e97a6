/*
 * Turns TplInfoHttpClient's callback-based topic searches into suspend functions. Each one
 * suspends a cancellable coroutine, starts the request with an inline callback, and resumes either
 * with a wrapped result or with the ClientError. Keyword search pages by cursor and returns a
 * SidListResult. Tag search pages by index and returns a ListResult.
 */
package com.garmemex.app.module.serach

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.garmemex.app.core.http.TplInfoHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Stateless apart from the shared client, so both searches can run at the same time.
 */
class SearchDataRepo(private val httpClient: TplInfoHttpClient) {

    /*
    * 获取搜索结果
    * */
    suspend fun getTopBySearch(
        keyword: String, category: String,
        cursor: String, pageSize: Int
    ): SidListResult<MTopicEntity> {
        // searchTopics takes the category (type) before the keyword. The call resumes once with a SidListResult or throws the ClientError.
        return suspendCancellableCoroutine { continuation ->
            httpClient.searchTopics(
                category,
                keyword,
                cursor,
                pageSize,
                object : HttpClientBase.SidArrayCallback<MTopicEntity>() {
                    // Raises the error in the suspended caller, unless the coroutine was already
                    // cancelled or resumed.
                    override fun onError(error: ClientError): Boolean {
                        if (continuation.isActive) {
                            continuation.resumeWithException(error)
                        }
                        // The base class's return value is passed back unchanged, so the client's
                        // default error handling still decides the result.
                        return super.onError(error)
                    }

                    override fun onSuccess(
                        sid: String,
                        data: List<MTopicEntity>,
                        nextCursor: String?
                    ) {
                        // A result that arrives after cancellation is dropped instead of resuming
                        // a finished continuation.
                        if (continuation.isActive) {
                            // The sid and nextCursor travel with the page so the caller can
                            // request the next one; nextCursor may be null.
                            continuation.resume(
                                SidListResult(
                                    sid,
                                    data,
                                    nextCursor
                                )
                            )
                        }
                    }


                })
        }

    }

    /*
    * 获取标签趋于标签的搜
    * */
    suspend fun getTopByTagSearch(
        keyword: String, category: String,
        pageIndex: Int, pageSize: Int
    ): ListResult<MTopicEntity> {
        // getTopicsByTagName takes the page before the category. The result is a ListResult, which carries
        // no sid.
        return suspendCancellableCoroutine { continuation ->
            httpClient.getTopicsByTagName(
                keyword,
                pageIndex,
                category,
                pageSize,
                object : HttpClientBase.ArrayCallback<MTopicEntity>() {

                    // Same error handling as the keyword search: resume with the exception only
                    // while the coroutine is active.
                    override fun onError(error: ClientError): Boolean {
                        if (continuation.isActive) {
                            continuation.resumeWithException(error)
                        }
                        return super.onError(error)
                    }

                    // The nextCursor returned here is kept even though this search asks for pages
                    // by index.
                    override fun onSuccess(data: List<MTopicEntity>, nextCursor: String?) {
                        if (continuation.isActive) {
                            continuation.resume(
                                ListResult(
                                    data, nextCursor
                                )
                            )
                        }

                    }
                })
        }

    }
}
