/*
 * Key-value store contract with chainable string writes, typed object reads and key listing.
 */
package com.prilanor.android.store;

import java.io.Serializable;

public interface KVEntry {
    KVEntry putString(String key, String value);

    <T extends Serializable> T getObject(String key, Class<T> cls);

    String[] keySet();
}
