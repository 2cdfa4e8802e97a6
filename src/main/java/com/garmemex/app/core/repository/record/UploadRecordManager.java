/*
 * Process-wide registry of upload records keyed by file path, reached through a lazily created
 * singleton. Callers look a record up by key, and applyRecord uses an entity's path as that key
 * before handing the same entity back.
 */
package com.garmemex.app.core.repository.record;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.bitmap.compress.CompressParams;

import java.util.HashMap;
import java.util.Map;

import third.repository.common.FileEntity;

public class UploadRecordManager {

    private final Map<String, IUploadRecord> records = new HashMap<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static final class SingletonHolder {
        private static final UploadRecordManager instance = new UploadRecordManager();
    }

    public static UploadRecordManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null when no record is stored under the key.
     */
    public IUploadRecord getRecord(@NonNull String key) {
        return records.get(key);
    }

    public FileEntity applyRecord(@NonNull FileEntity entity) {
        IUploadRecord uploadRecord = getRecord(entity.path);
        if (uploadRecord != null) {
            uploadRecord.toUploadConfig();
        }
        return entity;
    }

    public static final class Extra{
        static {
            new Extra(null);
        }

        public Extra(@Nullable CompressParams params) {
        }
    }
}
