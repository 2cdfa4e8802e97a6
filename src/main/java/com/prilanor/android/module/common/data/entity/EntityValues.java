/*
 * Static helpers for normalizing loose entity values: a null or empty string becomes an empty
 * string, and only the exact string "1" or the int 1 reads as true.
 */
package com.prilanor.android.module.common.data.entity;

import android.text.TextUtils;

public final class EntityValues {

    public static String getStringOrEmpty(BaseEntity entity, String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static boolean isStringValueTrue(BaseEntity entity, String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) return false;
        return "1".equals(value);
    }

    public static boolean isValueOne(BaseEntity entity, int value) {
        return 1 == value;
    }
}
