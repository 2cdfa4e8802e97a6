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

    // Reads go through storeKey/defSet, writes go to key.
    override fun getValue(thisRef: Any, property: KProperty<*>): Set<String> {
        // With a non-empty key, defValue is not used: defSet is returned when the stored set is
        // absent or null.
        return if (key.isNullOrEmpty()) defValue
        else kv.getStringSet(storeKey, defSet) ?: defSet
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>) {
        // Only a null key skips the write.
        key?: return
        kv.encode(key, value)
    }
}
