/*
 * Backs an Int property with one MMKV entry, and returns defValue when the key is null, empty or
 * not stored.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntCacheDelegate(
    private val key: String?, private val defValue: Int,
    private val kv: MMKV
) : ReadWriteProperty<Any, Int> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return if (key.isNullOrEmpty()) defValue else kv.getInt(key, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        // Only a null key skips the write; an empty key is still encoded.
        key?: return
        kv.encode(key, value)
    }
}
