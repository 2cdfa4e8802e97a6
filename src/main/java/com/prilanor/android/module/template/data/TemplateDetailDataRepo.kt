/*
 * Gathers the template detail screen's network calls in one class. Each method forwards to one of
 * three HTTP clients built from the same ViewComponent and returns that client's result unchanged,
 * so any error handling lies in those clients.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.datasource.remote.api.GoodsHttpClient
import com.prilanor.android.module.template.data.datasource.remote.api.TemplateDetailHttpClient
import com.prilanor.android.module.template.data.datasource.remote.api.TemplateFavoriteHttpClient
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity

/**
 * 模板详情接口
 */
class TemplateDetailDataRepo(viewComponent: ViewComponent) {

    /**
     * 模板详情接口
     */
    private val detailHttpClient = TemplateDetailHttpClient(viewComponent)

    /**
     * 商品组接口
     */
    private val goodsHttpClient = GoodsHttpClient(viewComponent)

    /**
     * 收藏接口
     */
    private val favoriteHttpClient = TemplateFavoriteHttpClient(viewComponent)

    /**
     * 添加收藏
     */
    suspend fun checkFavorite(tplId: String): Boolean {
        // Adds tplId to favorites through addFavorite and passes its Boolean straight back.
        return favoriteHttpClient.addFavorite(tplId)
    }

    /**
     * 取消收藏
     */
    suspend fun updateFavorite(tplId: String): Boolean {
        // Removes tplId from favorites through removeFavorite and passes its Boolean straight
        // back.
        return favoriteHttpClient.removeFavorite(tplId)
    }

    /**
     * 获取商品组
     */
    suspend fun getGoodsGroupInfo(): GoodsGroupInfoEntity {
        return goodsHttpClient.getGoodsList()
    }

    /**
     * 获取模板详情
     */
    suspend fun getTemplateDetail(tplId: String, mType: String): MTopicEntity {
        // tplId and mType go to the detail query as given, with no checks here.
        return detailHttpClient.queryTemplateDetail(tplId, mType)
    }
}
