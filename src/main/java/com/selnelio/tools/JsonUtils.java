/*
 * Holds Gson type tokens for lists of JsonObject, String and Integer, plus a nested class whose
 * static initializer constructs a Gson.
 */
package com.selnelio.tools;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    private static class DataHolder {
        static {
            new Gson();
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument that erasure would drop.
     */
    private static final Type jsonObjectListType = new TypeToken<List<JsonObject>>() {
    }.getType();

    private static final Type stringListType = new TypeToken<List<String>>() {
    }.getType();

    private static final Type integerListType = new TypeToken<List<Integer>>() {
    }.getType();
}
