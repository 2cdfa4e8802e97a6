/*
 * Loads pages of the user's make history by sid, using the same inject-then-query order as the
 * favorites fetcher. The response holds maker records, so each record is mapped to its topicId.
 */
package com.prilanor.android.module.me.http

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.entity.MTopicEntity

class MakeHistoryTplListLoadMoreFetcher : ITplDetailLoadMoreFetcher {

    private var httpClient: MineHttpClient? = null

    override fun inject(viewComponent: ViewComponent) {
        httpClient = MineHttpClient(viewComponent)
    }

    override suspend fun queryTemplateListBySid(sid: String?, pageSize: Int): SidListResult<MTopicEntity> {
        // A null or empty sid returns an empty page at once, with no request sent.
        if (sid.isNullOrEmpty()) return SidListResult("", emptyList(), null)
        // Arguments go in as pageSize and then sid. A null client gives an empty page, and a
        // ClientError is thrown to the caller.
        val list =  httpClient?.reqUserTopicMake(pageSize, sid)?: return SidListResult("", emptyList(), null)
        val topicList = list.data.map { it.topicId }
        // Keeps the sid from the server for the next page, and drops the response's extra in favor
        // of null.
        return  SidListResult(list.sid, topicList, null)
    }

}
