/*
 * Property delegate that decodes or encodes an object in MMKV on every access, with no in-memory
 * copy. It builds the storage key from an optional name, the property name and the owner's class.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SerializeDelegate<V: Any>(
    private val defaultValue: V?,
    private val clazz: Class<V>,
    private val name: String?,
    private val kv: MMKV
) : ReadWriteProperty<Any?, V> {

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): V {
        // For owner class a.b.Settings with name null, property user maps to a.b.Settings.user;
        // defaultValue is passed only when it is non-null, otherwise a missing entry decodes to
        // null.
        thisRef?.javaClass?.name.let { clzName->
            (name ?: property.name).let {key ->
                // The key is prefixed with the owner's class name when there is an owner.
                (if (clzName == null) key else "$clzName.$key").let { absName ->
                    return (if (defaultValue == null) decodeValue(kv, absName, clazz)
                    else decodeValueOr(kv, absName, clazz, defaultValue)) as V
                }
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        thisRef?.javaClass?.name.let { clzName->
            (name ?: property.name).let {key ->
                (if (clzName == null) key else "$clzName.$key").let { absName ->
                    encodeAll(kv, absName to value)
                }
            }
        }
    }
}
