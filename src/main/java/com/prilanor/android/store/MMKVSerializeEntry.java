/*
 * MMKVEntry variant whose getObject decodes stored bytes with DataKits instead of parsing JSON.
 */
package com.prilanor.android.store;

import com.prilanor.android.data.DataKits;

import java.io.Serializable;

public class MMKVSerializeEntry extends MMKVEntry {

    MMKVSerializeEntry(String mmapID) {
        super(mmapID);
    }

    @Override
    public KVEntry putString(String key, String value) {
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public <T extends Serializable> T getObject(String key, Class<T> cls) {
        try {
            // cls is not used here, so the result type comes from the call site; any failure is
            // logged and returns null.
            return DataKits.fromBytes(mmkv.decodeBytes(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
