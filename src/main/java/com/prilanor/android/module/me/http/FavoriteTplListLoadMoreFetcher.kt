/*
 * Loads pages of favorite templates by sid. inject must be called first to create the
 * MineHttpClient. After that, queryTemplateListBySid suspends on the favorites request.
 */
package com.prilanor.android.module.me.http

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.entity.MTopicEntity

class FavoriteTplListLoadMoreFetcher : ITplDetailLoadMoreFetcher {

    private var httpClient: MineHttpClient? = null

    override fun inject(viewComponent: ViewComponent) {
        httpClient = MineHttpClient(viewComponent)
    }

    override suspend fun queryTemplateListBySid(sid: String?, pageSize: Int): SidListResult<MTopicEntity> {
        // A null or empty sid returns an empty page at once, with an empty sid and a null extra,
        // and no request is sent.
        if (sid.isNullOrEmpty()) return SidListResult("", emptyList(), null)
        // If inject was never called, httpClient is null and the same empty page is returned. A
        // ClientError from the request is thrown to the caller.
        return httpClient?.getFavoritesList(sid, pageSize) ?: SidListResult("", emptyList(), null)
    }

}
