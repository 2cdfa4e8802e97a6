package com.prilanor.android.data.json;

import androidx.annotation.NonNull;

import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON text into objects and back.
 */
public interface JsonEngine {

    <T> List<T> parseArray(@NonNull String src, @NonNull Class<T> clazz);

    <T> T parseObject(@NonNull String src, @NonNull Class<T> clazz);

    <T> T parseObject(@NonNull Reader reader, @NonNull Class<T> clazz);

    String toJson(@NonNull Object src);

    Map<String, Object> toMap(@NonNull String src);
}
