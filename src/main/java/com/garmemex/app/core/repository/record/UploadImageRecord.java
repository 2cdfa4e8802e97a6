/*
 * Image upload record that keeps the file path and optional compression settings, and turns them
 * into an upload config.
 */
package com.garmemex.app.core.repository.record;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.prilanor.android.media.bitmap.compress.CompressParams;

import third.repository.common.UploadRecordConfig;

public class UploadImageRecord extends AbUploadRecord implements IUploadImageRecord {

    private final CompressParams compressParams;

    public UploadImageRecord(String path, String uniqueId,
                             long sTime, long eTime,
                             Point source, Point target,
                             CompressParams params) {
        super(path, uniqueId);
        this.compressParams = params;
    }

    @Nullable
    @Override
    public UploadRecordConfig toUploadConfig() {
        // With compression settings present, the path and the hashCode of the params object go to
        // fromSourceWithHash. With none, only the path goes to fromSource.
        if (getCompressParams() != null) {
            return UploadRecordConfig.fromSourceWithHash(getPath(), getCompressParams().hashCode());
        } else {
            return UploadRecordConfig.fromSource(getPath());
        }
    }

    @Nullable
    public CompressParams getCompressParams() {
        return compressParams;
    }
}
