/*
 * Loads a page through the helper when one exists. Otherwise it calls the action directly with the
 * params' key, so no page tracking or end check applies.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.view.recycler.paging.LoadParams
import java.io.Serializable

suspend fun <T : Serializable> PageIndexPagingSyncHelper?.loadPageWithFallback(
    params: LoadParams<Int>,
    action: suspend (Int) -> ListResult<T>,
): ListResult<T> {
    return if (this != null) {
        loadPage(params, action)
    } else {
        action(params.key)
    }
}
