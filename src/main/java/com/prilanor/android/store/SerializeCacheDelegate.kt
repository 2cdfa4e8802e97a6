/*
 * Property delegate that keeps a decoded object in memory and persists writes through encodeAll.
 * Both accessors build the storage key the same way and run under the delegate's own lock, so a
 * read and a write never interleave.
 */
package com.prilanor.android.store

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SerializeCacheDelegate<V: Any>(
    private val defaultValue: V?,
    private val clazz: Class<V>,
    private val name: String?,
    private val kv: MMKV
) : ReadWriteProperty<Any?, V> {

    // Value decoded from storage once and kept in memory until the next write.
    @Volatile
    private var cachedValue: V? = null

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): V {
        synchronized(this) {
            // A null cache starts a decode, so a missing entry with no default is decoded again on
            // every read.
            return (if (cachedValue == null) {
                // For owner class com.example.Prefs with no name, property token maps to
                // com.example.Prefs.token; a null thisRef uses the bare key.
                thisRef?.javaClass?.name.let { clzName->
                    (name ?: property.name).let {key ->
                        // The key is prefixed with the owner's class name when there is an owner.
                        (if (clzName == null) key else "$clzName.$key").let { absName ->
                            (if (defaultValue == null) decodeValue(kv, absName, clazz)
                            else decodeValueOr(kv, absName, clazz, defaultValue)).also { v ->
                                cachedValue = v
                            }
                        }
                    }
                }
            }
            else cachedValue) as V
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        synchronized(this) {
            // The cache is set before encoding, so reads return value even when serialization
            // fails and nothing is stored.
            cachedValue = value
            thisRef?.javaClass?.name.let { clzName->
                (name ?: property.name).let {key ->
                    (if (clzName == null) key else "$clzName.$key").let { absName ->
                        encodeAll(kv, absName to value)
                    }
                }
            }
        }
    }
}
