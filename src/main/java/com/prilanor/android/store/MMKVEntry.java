/*
 * KVEntry backed by one MMKV store, where strings are written as given and objects are read back
 * by parsing the stored string as JSON with fastjson.
 */
package com.prilanor.android.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;

public class MMKVEntry implements KVEntry {

    protected final MMKV mmkv;

    /**
     * A null or empty id selects the default store; any other id opens the store with that id.
     */
    MMKVEntry(String mmapID) {
        if (TextUtils.isEmpty(mmapID)) {
            mmkv = MMKV.defaultMMKV();
        } else {
            mmkv = MMKV.mmkvWithID(mmapID);
        }
    }

    @Override
    public KVEntry putString(String key, String value) {
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public <T extends Serializable> T getObject(String key, Class<T> cls) {
        try {
            // A parse failure is logged and gives null.
            return JSON.parseObject(mmkv.decodeString(key), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] keySet() {
        // Never returns null, so a store without keys yields an empty array.
        return mmkv.allKeys() == null ? new String[0] : mmkv.allKeys();
    }
}
