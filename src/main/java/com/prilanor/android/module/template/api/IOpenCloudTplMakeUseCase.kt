/*
 * Declares how other code opens the cloud template make page. startCloudTplMake only opens the
 * page, with no result. openTplMakeFlow opens it and returns a Flow of make states, and it must be
 * called on the main thread.
 */
package com.prilanor.android.module.template.api

import androidx.annotation.MainThread
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import kotlinx.coroutines.flow.Flow

interface IOpenCloudTplMakeUseCase {

    /**
     * 启动云端制作页面
     */
    fun startCloudTplMake(
        component: ViewComponent,
        res: CloudRenderTplResourceJsonEntity,
        topic:MTopicEntity,
        fromPageName:String?,
    )

    /**
     * 打开云端制作页面并获取结果
     */
    @MainThread
    fun openTplMakeFlow(
        topic: MTopicEntity,
        fromPageName: String?,
    ): Flow<OpenCloudTplMakeState>
}
