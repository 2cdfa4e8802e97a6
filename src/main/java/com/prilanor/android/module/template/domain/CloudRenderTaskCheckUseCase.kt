/*
 * Turns one repository check into a cold Flow of UI states. Collecting it emits Loading first,
 * then one Success built from the repository result, or one Failure if the call throws. Nothing
 * runs until a collector subscribes, and each new collection calls the repository again.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.template.data.CloudRenderTaskCheckDataRepo
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto
import com.prilanor.android.module.template.ui.detail.CloudRenderTaskExistState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class CloudRenderTaskCheckUseCase(
    private val dataRepo: CloudRenderTaskCheckDataRepo
) {
    /**
     * catch sits after onStart, so it handles exceptions from the repository call and from
     * emitting Loading, but not exceptions thrown by the collector.
     */
    fun checkCloudRenderTaskExist(): Flow<CloudRenderTaskExistState> = flow<CloudRenderTaskExistState> {
        val cloudRenderTaskCheckDto: CloudTaskCheckResultDto = dataRepo.checkTaskResult()
        // Success passes on isExist as is, and replaces a null tipText with an empty string.
        emit(
            CloudRenderTaskExistState.Success(
                cloudRenderTaskCheckDto.isExist,
                cloudRenderTaskCheckDto.tipText ?: ""
            )
        )
    }.onStart {
        emit(CloudRenderTaskExistState.Loading)
    }.catch { throwable ->
        if (throwable is ClientError) {
            // A ClientError keeps its code; any other error becomes Failure with 90000, the
            // app's code for an exception, so the loading state is cleared either way.
            emit(CloudRenderTaskExistState.Failure(throwable.code))
        } else {
            emit(CloudRenderTaskExistState.Failure(90000))
        }
    }
}
