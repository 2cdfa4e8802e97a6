/*
 * Pages a user's charge history from CheckoutHttpClient, filtered by type and keyed by sid
 * strings. Pager asks the anonymous PagingSource for a page. load calls getHistoryChargeCheck,
 * which turns the callback-based getChargeHistory into a suspending call, and converts the
 * SidListResult with toSidLoadResult. The resulting flow is passed to storeIn together with
 * listState and viewModelScope.
 */
package com.garmemex.app.module.userinfo.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserRechargeViewModel(
    private val checkoutClient: CheckoutHttpClient,
    type: String
) : ViewModel() {

    private val listState: ListState<UserRecordInfoEntity> = ListState()

    // 以 sid 为分页 key，首页 key 为空串
    private val pager: Pager<String, UserRecordInfoEntity> = Pager(
        "",
        PagingConfig(20),
        object : PagingSource<String, UserRecordInfoEntity> {
            // The key, loadSize and the constructor's type go to the request unchanged; a
            // ClientError thrown by the request propagates out of load.
            override suspend fun load(params: LoadParams<String>) =
                getHistoryChargeCheck(params.key, params.loadSize, type).toSidLoadResult()
        }
    )

    val pagingFlow = pager.flow.storeIn(listState, viewModelScope)

    /**
     * Suspends until one of the two callbacks fires, then either resumes with the returned sid,
     * list and extra or throws the ClientError.
     */
    private suspend fun getHistoryChargeCheck(
        sid: String,
        size: Int,
        type: String
    ): SidListResult<UserRecordInfoEntity> = suspendCancellableCoroutine { cont ->
        checkoutClient.getChargeHistory(
            sid, type, size,
            object : HttpClientBase.SidArrayCallback<UserRecordInfoEntity>() {
                override fun onError(error: ClientError): Boolean {
                    // isActive is false once the coroutine is cancelled or already resumed;
                    // skipping the resume then avoids a second resume, which would throw.
                    if (cont.isActive) {
                        cont.resumeWithException(error)
                    }
                    // The return value comes from the base class, so this override leaves its
                    // handling of the error unchanged.
                    return super.onError(error)
                }

                override fun onSuccess(
                    sid: String,
                    data: MutableList<UserRecordInfoEntity>,
                    extra: String?
                ) {
                    if (cont.isActive) {
                        cont.resume(SidListResult(sid, data, extra))
                    }
                }
            }
        )
    }
}
