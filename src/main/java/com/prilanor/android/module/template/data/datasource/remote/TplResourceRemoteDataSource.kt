package com.prilanor.android.module.template.data.datasource.remote

import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity

/**
 * 模板资源远程数据源接口
 */
interface TplResourceRemoteDataSource {
    
    /**
     * 获取模板资源
     */
    suspend fun getTemplateResource(tplId: String): TemplateMakeResourceEntity
    
    /**
     * 获取云端渲染模板资源
     */
    suspend fun getCloudRenderTplResource(tplId: String): CloudRenderTplResourceJsonEntity
    
    /**
     * 上报模板制作数量
     */
    fun reportTemplate(tplId: String, tplType: String)
    
    /**
     * 上报模板制作记录，成功后执行回调
     */
    fun reportTemplateAsync(tplId: String, successAction: () -> Unit)
}
