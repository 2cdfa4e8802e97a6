package com.prilanor.android.data.json;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;

import java.io.Reader;
import java.util.List;
import java.util.Map;

class FastJsonImpl implements JsonEngine {

    @Override
    public <T> List<T> parseArray(@NonNull String src, @NonNull Class<T> clazz) {
        return JSON.parseArray(src, clazz);
    }

    @Override
    public <T> T parseObject(@NonNull String src, @NonNull Class<T> clazz) {
        return JSON.parseObject(src, clazz);
    }

    @Override
    public <T> T parseObject(@NonNull Reader reader, @NonNull Class<T> clazz) {
        JSONReader jsonReader = new JSONReader(reader);
        try {
            return jsonReader.readObject(clazz);
        } finally {
            jsonReader.close();
        }
    }

    @Override
    public String toJson(@NonNull Object src) {
        return JSON.toJSONString(src);
    }

    @Override
    public Map<String, Object> toMap(@NonNull String src) {
        return JSON.parseObject(src);
    }
}
