/*
 * Splits template resource work between two HTTP clients built from the same ViewComponent. The
 * two suspending getters read through TemplateResourceHttpClient, while the two report methods are
 * plain calls on TemplateReportHttpClient that return at once. Each method passes its arguments on
 * unchanged.
 */
package com.prilanor.android.module.template.data.datasource.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.datasource.remote.api.TemplateReportHttpClient
import com.prilanor.android.module.template.data.datasource.remote.api.TemplateResourceHttpClient
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity

/**
 * 模板资源远程数据源实现
 * 
 * 使用 TemplateResourceHttpClient 和 TemplateReportHttpClient
 */
class TplResourceRemoteDataSourceImpl(viewComponent: ViewComponent) : TplResourceRemoteDataSource {
    
    // 使用远程数据客户端
    private val resourceClient = TemplateResourceHttpClient(viewComponent)
    private val reportClient = TemplateReportHttpClient(viewComponent)
    
    override suspend fun getTemplateResource(tplId: String): TemplateMakeResourceEntity {
        return resourceClient.queryTemplateMakeResource(tplId)
    }
    
    override suspend fun getCloudRenderTplResource(tplId: String): CloudRenderTplResourceJsonEntity {
        return resourceClient.queryTemplateRenderJsonData(tplId)
    }
    
    /**
     * The call is not suspending and returns nothing, so the caller gets no result from the
     * report.
     */
    override fun reportTemplate(tplId: String, tplType: String) {
        reportClient.reportTplMakeNum(tplId, tplType)
    }
    
    /**
     * successAction goes straight to reportTplMakeHistory, which decides when it runs.
     */
    override fun reportTemplateAsync(tplId: String, successAction: () -> Unit) {
        reportClient.reportTplMakeHistory(tplId, successAction)
    }
}
