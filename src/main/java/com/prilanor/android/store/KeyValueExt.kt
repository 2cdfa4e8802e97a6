/*
 * Factories that build Boolean and String property delegates over an MMKV instance chosen by kvId.
 * Each factory opens its instance once, when the delegate is created, and both accessors reuse it.
 * Reads treat a null or empty key as defValue, and writes skip only a null key.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A non-empty mmkvId selects a named instance and anything else the default one; a null instance
 * raises IllegalArgumentException.
 */
private fun openMmkv(mmkvId: String?): MMKV {
    return (if (mmkvId?.isNotEmpty() == true) MMKV.mmkvWithID(mmkvId) else MMKV.defaultMMKV())
        ?: throw IllegalArgumentException("You should Call MMKV.initialize() first.")
}

fun booleanDelegate(key: String?, defValue: Boolean = false,
                    kvId: String? = null): ReadWriteProperty<Any, Boolean> {
    val kv = openMmkv(kvId)
    return object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            return if (key.isNullOrEmpty()) defValue else kv.getBoolean(key, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            key ?: return
            kv.encode(key, value)
        }
    }
}

fun stringDelegate(key: String?, defValue: String = "",
                    kvId: String? = null): ReadWriteProperty<Any, String> {
    val kv = openMmkv(kvId)
    return object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            // getString can return null, so the elvis keeps the result non-null by falling back to
            // defValue.
            return if (key.isNullOrEmpty()) defValue else kv.getString(key, defValue) ?: defValue
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            key ?: return
            kv.encode(key, value)
        }
    }
}
