package com.prilanor.android.module.template.data.datasource.remote

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity

/**
 * 云端渲染远程数据源接口
 */
interface CloudRenderRemoteDataSource {
    
    /**
     * 查询特效模板列表
     */
    suspend fun queryEffectWorks(sid: String?, size: Int): SidListResult<SpecialEffectWorkEntity>
    
    /**
     * 查询云渲染任务结果
     */
    suspend fun queryRenderTaskResult(taskId: String): CloudRenderTaskResultEntity

    /**
     * 查询作品详情
     */
    suspend fun getEffectWork(workId: String): SpecialEffectWorkEntity
}
