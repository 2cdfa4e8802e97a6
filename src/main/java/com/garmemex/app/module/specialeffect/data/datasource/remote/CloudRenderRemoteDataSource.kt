/*
 * Declares the remote operations for cloud rendering as Rx streams. They match
 * CloudRenderHttpClient's query methods, except that each takes the ViewComponent that the client
 * is built with. Submitting a render task is not declared here. checkCloudTaskRendering and the
 * two work queries yield at most one value, while queryRenderTaskResult returns a Flowable.
 */
package com.garmemex.app.module.specialeffect.data.datasource.remote

import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.module.specialeffect.data.dto.CloudTaskCheckResultDto
import com.garmemex.app.module.specialeffect.data.dto.SpecialEffectWorkListDto
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import io.reactivex.Flowable
import io.reactivex.Maybe

interface CloudRenderRemoteDataSource {

    fun checkCloudTaskRendering(component: ViewComponent): Maybe<CloudTaskCheckResultDto>

    fun queryRenderTaskResult(component: ViewComponent, taskId: String): Flowable<CloudRenderTaskResultEntity>

    fun queryEffectWorkList(component: ViewComponent, sid: String?, size: Int): Maybe<SpecialEffectWorkListDto>

    fun getEffectWorkDetail(component: ViewComponent, workId: String): Maybe<SpecialEffectWorkEntity>
}
