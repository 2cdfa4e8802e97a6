package com.prilanor.android.module.template.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.entity.MTopicEntity
import java.io.Serializable

/**
 * Serializable, so implementations must hold only serializable state. Every method has a default,
 * so each implementation overrides just the paging style it uses.
 */
interface ITplDetailLoadMoreFetcher : Serializable {

    /**
     * 获取模板列表
     * @param pageIndex 页码
     * @param pageSize 每次请求的数量
     * @return List<MTopicEntity>
     */
    suspend fun queryTemplateList(pageIndex: Int, pageSize: Int): List<MTopicEntity> {
        // The default has no items.
        return emptyList()
    }

    /**
     * 获取模板列表-sid
     * @param sid 页码
     * @param pageSize 每次请求的数量
     * @return SidListResult<MTopicEntity>
     */
    suspend fun queryTemplateListBySid(sid: String?, pageSize: Int): SidListResult<MTopicEntity> {
        // The default gives an empty sid and no items.
        return SidListResult("", emptyList(), null)
    }

    fun inject(viewComponent: ViewComponent) {

    }
}
