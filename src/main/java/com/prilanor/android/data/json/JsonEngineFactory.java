package com.prilanor.android.data.json;

import androidx.annotation.NonNull;

public final class JsonEngineFactory {

    public enum Type {
        FASTJSON,
        GSON
    }

    private JsonEngineFactory() {
    }

    @NonNull
    public static JsonEngine create(@NonNull Type type) {
        return type == Type.GSON ? new GsonJsonImpl() : new FastJsonImpl();
    }
}
