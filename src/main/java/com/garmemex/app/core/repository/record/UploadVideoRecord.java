/*
 * Video upload record holding the file path plus a width and height, which it passes into an
 * upload config.
 */
package com.garmemex.app.core.repository.record;

import androidx.annotation.Nullable;

import third.repository.common.UploadRecordConfig;

public class UploadVideoRecord extends AbUploadRecord implements IUploadVideoRecord {

    private final int width;
    private final int height;

    public UploadVideoRecord(String path, String uniqueId, int width, int height) {
        super(path, uniqueId);
        this.width = width;
        this.height = height;
    }

    @Nullable
    @Override
    public UploadRecordConfig toUploadConfig() {
        // Builds the config from the path, then width, then height, in that argument order.
        return UploadRecordConfig.fromSourceWithTimes(getPath(), getWidth(), getHeight());
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
