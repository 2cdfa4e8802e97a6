/*
 * Backs a Set<String> property with one MMKV string-set entry; defValue is returned only for a
 * null or empty key.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSetCacheDelegate(
    private val key: String?, private val defValue: Set<String>,
    private val kv: MMKV,
    private val storeKey: String,
    private val defSet: Set<String>
) : ReadWriteProperty<Any, Set<String>> {

    // Reads and writes both go to key; a read falls back to defSet.
    override fun getValue(thisRef: Any, property: KProperty<*>): Set<String> {
        // getStringSet can return null, so the elvis applies the defSet fallback again.
        return if (key.isNullOrEmpty()) defValue
        else kv.getStringSet(key, defSet) ?: defSet
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>) {
        // Only a null key skips the write; an empty key is still encoded.
        key?: return
        kv.encode(key, value)
    }
}
