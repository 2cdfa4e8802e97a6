/*
 * Contract for turning a stored upload record into an UploadRecordConfig, which may be null.
 */
package com.garmemex.app.core.repository.record;

import androidx.annotation.Nullable;

import third.repository.common.UploadRecordConfig;

public interface IUploadRecord {

    @Nullable
    UploadRecordConfig toUploadConfig();
}
