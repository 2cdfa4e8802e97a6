/*
 * Backs a Long property with one MMKV entry, and returns defValue when the key is null, empty or
 * not stored.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongCacheDelegate(
    private val key: String?, private val defValue: Long,
    private val kv: MMKV
) : ReadWriteProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return if (key.isNullOrEmpty()) defValue else kv.getLong(key, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        // Only a null key skips the write; an empty key is still encoded.
        key?: return
        kv.encode(key, value)
    }
}
