/*
 * Fulfils the topic-page contract by passing every argument unchanged to a category HTTP client
 * built from the given view component, so errors from that client reach the caller as they are.
 */
package com.prilanor.android.module.category.data.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.category.data.remote.api.CategoryHttpClient
import com.prilanor.android.module.template.data.entity.MTopicEntity

class CategoryRemoteDataSourceImpl(
    component: ViewComponent,
) : CategoryRemoteDataSource {

    /**
     * The client is created on first use, so building this source sends nothing; that one client
     * then serves every later call.
     */
    private val categoryHttpClient by lazy { CategoryHttpClient(component) }

    override suspend fun getTopics(
        tag: String,
        type: String,
        page: Int,
        pageSize: Int
    ): List<MTopicEntity> {
        return categoryHttpClient.getTopic(
            tag = tag,
            type = type,
            page = page,
            pageSize = pageSize
        )
    }
}
