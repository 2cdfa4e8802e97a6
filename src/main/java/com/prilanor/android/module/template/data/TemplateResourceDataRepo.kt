/*
 * Gathers what a template needs before it is made or rendered. Fonts come from the shared
 * GlobalFontCache; make resources, cloud render resource JSON and template reports come from one
 * remote data source. That data source is created lazily on first use, so calling
 * getAvailableFonts alone never builds it.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity
import com.prilanor.android.module.template.data.datasource.remote.TplResourceRemoteDataSource
import com.prilanor.android.module.template.data.datasource.remote.TplResourceRemoteDataSourceImpl
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.media.data.GlobalFontCache

/**
 * 模板资源
 */
class TemplateResourceDataRepo(private val viewComponent: ViewComponent) {

    /**
     * The default synchronized lazy mode builds exactly one data source per repo, on first access.
     */
    private val remoteDataSource: TplResourceRemoteDataSource by lazy {
        TplResourceRemoteDataSourceImpl(viewComponent)
    }

    /**
     * 可用字体
     */
    suspend fun getAvailableFonts(): List<MediaFontInfoEntity> {
        return GlobalFontCache.queryFontList(viewComponent, false)
    }

    /**
     * get make resource
     */
    suspend fun getMakeResource(tplId: String): TemplateMakeResourceEntity {
        return remoteDataSource.getTemplateResource(tplId)
    }

    /**
     * get cloud render resource json
     */
    suspend fun getResourceJson(tplId: String): CloudRenderTplResourceJsonEntity {
        return remoteDataSource.getCloudRenderTplResource(tplId)
    }

    /**
     * 上报
     */
    fun downloadTplResource(tplId: String, success: () -> Unit) {
        // Does not suspend; success is handed to reportTemplateAsync, which decides when it runs.
        remoteDataSource.reportTemplateAsync(tplId, success)
    }

    fun saveTemplateType(tplId: String, tplType: String) {
        // Reports tplId together with tplType through reportTemplate; unlike downloadTplResource,
        // it takes no callback.
        remoteDataSource.reportTemplate(tplId, tplType)
    }
}
