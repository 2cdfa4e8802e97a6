/*
 * Implements CloudRenderRemoteDataSource by building a new CloudRenderHttpClient from the given
 * ViewComponent on every call and returning that client's reactive result unchanged, so this class
 * keeps no client or other state between calls.
 */
package com.garmemex.app.module.specialeffect.data.datasource.remote

import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.module.specialeffect.data.dto.CloudTaskCheckResultDto
import com.garmemex.app.module.specialeffect.data.dto.SpecialEffectWorkListDto
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import io.reactivex.Flowable
import io.reactivex.Maybe

public class CloudRenderRemoteDataSourceImpl : CloudRenderRemoteDataSource {

    override fun checkCloudTaskRendering(component: ViewComponent): Maybe<CloudTaskCheckResultDto> {
        return CloudRenderHttpClient(component).checkCloudTaskRendering()
    }

    override fun getEffectWorkDetail(component: ViewComponent, workId: String): Maybe<SpecialEffectWorkEntity> {
        return CloudRenderHttpClient(component).getEffectWorkDetail(workId)
    }

    /**
     * Unlike the other methods, which return a Maybe that gives at most one value, this returns a
     * Flowable that can emit several task results.
     */
    override fun queryRenderTaskResult(component: ViewComponent, taskId: String): Flowable<CloudRenderTaskResultEntity> {
        return CloudRenderHttpClient(component).queryRenderTaskResult(taskId)
    }

    /**
     * The sid may be null and is passed through with page unchanged.
     */
    override fun queryEffectWorkList(component: ViewComponent, sid: String?, page: Int): Maybe<SpecialEffectWorkListDto> {
        return CloudRenderHttpClient(component).queryEffectWorkList(sid, page)
    }
}
