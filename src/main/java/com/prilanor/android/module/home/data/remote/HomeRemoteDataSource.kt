/*
 * Declares the suspend calls the home screen uses for remote data: a hot search keyword, a topic
 * click report, recommended albums, ad banners, menu tabs and a page of template topics filtered
 * by a label and a sort order.
 */
package com.prilanor.android.module.home.data.remote

import com.prilanor.android.module.home.data.entity.AdInfoEntity
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity

interface HomeRemoteDataSource {
    suspend fun queryHotSearchKeyword(): String

    suspend fun reportTopic(topic: String)

    suspend fun queryRecommendAlbums(): List<RecommendAlbumEntity>

    suspend fun queryAdBanners(): List<AdInfoEntity>

    suspend fun queryHomeMenuTabs(): List<HomeMenuEntity>

    suspend fun queryTemplateTopics(
        lable: String,
        sorted: String,
        pageIndex: Int,
        pageSize: Int
    ): List<MTopicEntity>
}
