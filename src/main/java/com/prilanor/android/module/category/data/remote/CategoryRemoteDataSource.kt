/*
 * Declares a suspending fetch of one page of topics filtered by tag and type.
 */
package com.prilanor.android.module.category.data.remote

import com.prilanor.android.module.template.data.entity.MTopicEntity

interface CategoryRemoteDataSource {
    suspend fun getTopics(
        tag: String,
        type: String,
        page: Int,
        pageSize: Int
    ): List<MTopicEntity>
}
