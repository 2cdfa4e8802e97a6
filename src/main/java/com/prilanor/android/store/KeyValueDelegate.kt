/*
 * Generic property delegate that reads and writes one MMKV entry through getter and setter lambdas
 * supplied by the caller, each called as an extension on kv.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class KeyValueDelegate(
    private val key: String?, private val defValue: Any,
    private val getter: (MMKV.(String, Any) -> Any),
    private val kv: MMKV,
    private val setter: MMKV.(String, Any) -> Unit
) :  ReadWriteProperty<Any, Any> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Any {
        // A null or empty key returns defValue without calling getter; otherwise getter gets
        // defValue as its fallback.
        return if (key.isNullOrEmpty()) defValue else getter.let {
            kv.it(key, defValue)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Any) {
        key ?: return
        setter.let {
            kv.it(key, value)
        }
    }
}
