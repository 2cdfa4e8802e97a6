/*
 * Holds the per-file results of a batch upload that had failures: the successful entries (null if
 * none) and the failed ones.
 */
package com.garmemex.app.core.repository.multiple

import com.garmemex.app.core.repository.multiple.entity.FailureEntity
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity

class UploadMultiException(
    val success: List<SuccessEntity>?,
    val failure:List<FailureEntity>
) : IllegalStateException("批量上传失败") {
}
