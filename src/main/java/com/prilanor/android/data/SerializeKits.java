package com.prilanor.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Size checks and JSON forms of values that are put into intents, states and stores.
 */
public final class SerializeKits {

    private SerializeKits() {
    }

    /**
     * Binder transactions fail above about 1 MB; values above this many serialized bytes are not
     * put into intents and saved states.
     */
    public static final int MAX_BYTES = 500 * 1024;

    public static boolean isTooLarger(@Nullable Serializable value) {
        if (null == value) {
            return false;
        }
        try {
            return DataKits.toBytes(value).length > MAX_BYTES;
        } catch (Exception e) {
            return true;
        }
    }

    public static String storeJson(@Nullable Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
