package com.prilanor.android.module.template.data

import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto

/**
 * 云端模板状态轮询-查询任务状态
 */
interface ICloudRenderCheckDataRepo {

    /**
     * 查询任务状态
     * return 任务状态
     */
    suspend fun checkTaskResult(): CloudTaskCheckResultDto?
}
