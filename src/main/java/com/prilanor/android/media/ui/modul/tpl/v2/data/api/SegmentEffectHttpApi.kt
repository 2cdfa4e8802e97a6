/*
 * Declares suspend HTTP calls that submit effect render tasks and later fetch results by the
 * returned task ids, plus a retryable-error check.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.api

import com.prilanor.android.httpcommon.plank.annotation.ApiService
import com.prilanor.android.httpcommon.plank.annotation.Body
import com.prilanor.android.httpcommon.plank.annotation.Field
import com.prilanor.android.httpcommon.plank.annotation.POST
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskEntity
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskResultGroupEntity
import java.io.Serializable

@ApiService
interface SegmentEffectHttpApi {

    companion object {

        /**
         * True only for a ClientError whose code is among the five listed; other throwables yield
         * false.
         */
        val Throwable.isRetryableTaskError
            get() = (this is ClientError) && code in arrayOf(8501, 8504, 8502, 8503, 8505)

    }

    /**
     * Returns a nullable entity, so callers must handle a missing body.
     */
    @POST(path = "/1.0/task/render/effects")
    suspend fun requestEffect(
        @Body body: Serializable,
    ): SingleEffectTaskEntity?

    @POST(path = "/1.0/task/render/effects/result")
    suspend fun requestEffectResults(
        @Field(name = "taskIds") taskIds: List<String>
    ): SingleEffectTaskResultGroupEntity?

}
