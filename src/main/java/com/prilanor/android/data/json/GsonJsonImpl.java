/*
 * Implements JsonEngine on Gson using two instances. baseGson honours @Expose for each direction:
 * a field is skipped when its annotation sets serialize or deserialize to false, and fields
 * without @Expose stay included. gson is built from baseGson and adds type-hierarchy adapters for
 * Serializable and Parcelable. Every public method goes through gson.
 */
package com.prilanor.android.data.json;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

class GsonJsonImpl implements JsonEngine {

    private final Gson baseGson = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    })
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.deserialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private final Gson gson = baseGson.newBuilder()
            .registerTypeHierarchyAdapter(Serializable.class, (JsonDeserializer<Object>) (json, typeOfT, context) -> context.deserialize(json, Object.class))
            .registerTypeHierarchyAdapter(Parcelable.class, (JsonDeserializer<Object>) (json, typeOfT, context) -> context.deserialize(json, Object.class))
            .registerTypeHierarchyAdapter(Serializable.class, (JsonSerializer<Object>) (src, typeOfSrc, context) -> baseGson.toJsonTree(src))
            .registerTypeHierarchyAdapter(Parcelable.class, (JsonSerializer<Object>) (src, typeOfSrc, context) -> baseGson.toJsonTree(src))
            .create();


    @Override
    public <T> List<T> parseArray(@NonNull String src, @NonNull Class<T> clazz) {
        // The parameterized List<clazz> type makes Gson convert each element to clazz; List.class
        // alone would leave the elements as generic values.
        return gson.fromJson(src, TypeToken.getParameterized(List.class, clazz).getType());
    }

    @Override
    public <T> T parseObject(@NonNull String src, @NonNull Class<T> clazz) {
        return gson.fromJson(src, clazz);
    }

    @Override
    public String toJson(@NonNull Object src) {
        return gson.toJson(src);
    }

    @Override
    public Map<String, Object> toMap(@NonNull String src) {
        // Raw Map.class gives Object values, so under Gson's defaults nested objects come back as
        // maps, arrays as lists and numbers as Double.
        return gson.fromJson(src, Map.class);
    }

    @Override
    public <T> T parseObject(@NonNull Reader reader, @NonNull Class<T> clazz) {
        return gson.fromJson(reader, clazz);
    }
}
