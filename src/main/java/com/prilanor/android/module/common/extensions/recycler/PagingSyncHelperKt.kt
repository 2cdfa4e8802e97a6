/*
 * With a helper the load goes through its cursor tracking; without one the loader gets params.key
 * directly, even for appends.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.view.recycler.paging.LoadParams
import java.io.Serializable

suspend fun <T : Serializable> PagingSyncHelper?.loadWithHelper(
    params: LoadParams<String>,
    load: suspend (String) -> SidListResult<T>
): SidListResult<T> = this?.loadWithKey(params, load) ?: load(params.key)
