/*
 * Converts response text to a fixed target class: strings and numeric boxes directly, other types
 * through a shared JSON engine.
 */
package com.prilanor.android.httpcore;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.prilanor.android.data.json.JsonEngine;
import com.prilanor.android.data.json.JsonEngineFactory;

import java.io.Serializable;
import java.util.List;

public class Parsable<T extends Serializable> {

    private final Class<?> targetType;
    /**
     * Shared and mutable; parse and parseList read it on each call.
     */
    public static JsonEngine defaultJsonEngine = JsonEngineFactory.create(JsonEngineFactory.Type.FASTJSON);

    Parsable(Class<?> type) {
        this.targetType = type;
    }

    /**
     * Null in gives null out. E.g. target Integer and "42" give 42, while "4x" throws
     * NumberFormatException; other targets go to JSON, and a null JSON result becomes a new no-arg
     * instance.
     */
    @SuppressWarnings("unchecked")
    public final T parse(@Nullable String objectStr) throws JSONException, NumberFormatException, IllegalAccessException, InstantiationException {
        if (objectStr == null) return null;
        if (String.class == targetType) {
            return (T) objectStr;
        } else if (Long.class == targetType || long.class == targetType) {
            return (T) Long.valueOf(Long.parseLong(objectStr));
        } else if (Integer.class == targetType || int.class == targetType) {
            return (T) Integer.valueOf(Integer.parseInt(objectStr));
        } else if (Double.class == targetType || double.class == targetType) {
            return (T) Double.valueOf(Double.parseDouble(objectStr));
        }
        final T object = (T) defaultJsonEngine.parseObject(objectStr, targetType);
        return object == null ? (T) targetType.newInstance() : object;
    }

    @SuppressWarnings("unchecked")
    public final List<T> parseList(@Nullable String listStr) throws JSONException {
        if (listStr == null) return null;
        return (List<T>)defaultJsonEngine.parseArray(listStr, targetType);
    }
}
