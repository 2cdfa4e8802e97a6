/*
 * Hands every remote call to one CloudRenderHttpClient built from the given ViewComponent. Each
 * method passes its arguments on unchanged and returns the client's result, so failures reach the
 * caller as exceptions thrown from the suspending calls.
 */
package com.prilanor.android.module.template.data.datasource.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.datasource.remote.api.CloudRenderHttpClient
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity

/**
 * 云端渲染远程数据源实现
 * 
 * 使用 CloudRenderHttpClient 的 queryEffectWorkList、queryCloudRenderTaskResult 和 getEffectWorkDetail
 */
class CloudRenderRemoteDataSourceImpl(viewComponent: ViewComponent) : CloudRenderRemoteDataSource {
    
    // 使用远程数据客户端
    private val httpClient = CloudRenderHttpClient(viewComponent)
    
    /**
     * A null sid is passed through as is; the client turns it into an empty string for the first
     * page.
     */
    override suspend fun queryEffectWorks(sid: String?, size: Int): SidListResult<SpecialEffectWorkEntity> {
        return httpClient.queryEffectWorkList(sid, size)
    }
    
    override suspend fun queryRenderTaskResult(taskId: String): CloudRenderTaskResultEntity {
        return httpClient.queryCloudRenderTaskResult(taskId)
    }

    override suspend fun getEffectWork(workId: String): SpecialEffectWorkEntity {
        return httpClient.getEffectWorkDetail(workId)
    }
}
