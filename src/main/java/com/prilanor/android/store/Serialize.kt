/*
 * Stores arbitrary values in MMKV: Parcelables through MMKV's own parcelable encoding, everything
 * else as Java-serialized byte arrays. encodeAll is the write side and decodeValue/decodeValueOr
 * the read side, marked @PublishedApi so public inline functions may call them. A null value
 * removes its key instead of being stored.
 */
package com.prilanor.android.store

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.Serializable
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Returns null when the key has no bytes, or when deserialization throws, after printing the stack
 * trace.
 */
private fun <T> decodeObject(mmkv: MMKV, key: String): T? {
    mmkv.decodeBytes(key)?.let { bytes ->
        var bis: ByteArrayInputStream? = null
        var ois: ObjectInputStream? = null
        try {
            bis = ByteArrayInputStream(bytes)
            ois = ObjectInputStream(bis)
            return ois.readObject() as? T
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            runCatching {
                bis?.close()
                ois?.close()
            }
        }
    }
    return null
}

/**
 * Decodes the same way as decodeObject, but a missing key or any failure returns o instead of
 * null, and nothing is printed.
 */
private fun <T> decodeObjectOr(mmkv: MMKV, key: String, o: T?): T? {
    mmkv.decodeBytes(key)?.let { bytes ->
        var bis: ByteArrayInputStream? = null
        var ois: ObjectInputStream? = null
        try {
            bis = ByteArrayInputStream(bytes)
            ois = ObjectInputStream(bis)
            return ois.readObject() as? T
        } catch (ignored: Exception) {
        } finally {
            runCatching {
                bis?.close()
                ois?.close()
            }
        }
    }
    return o
}

// Parcelables go through MMKV directly, everything else through Java serialization.
@PublishedApi
internal fun <T> decodeValue(mmkv: MMKV, name: String, clazz: Class<T>) : T? =
    (if (Parcelable::class.java.isAssignableFrom(clazz)) mmkv.decodeParcelable(
        name, clazz as Class<Parcelable>
    ) else decodeObject<Serializable>(mmkv, name)) as T?

@PublishedApi
internal fun <T> decodeValueOr(mmkv: MMKV, name: String, clazz: Class<T>, o: T?) : T?  =
    (if (Parcelable::class.java.isAssignableFrom(clazz)) mmkv.decodeParcelable(
        name, clazz as Class<Parcelable>, o as Parcelable
    ) else decodeObjectOr(mmkv, name, o)) as T?

private fun encodeObject(mmkv: MMKV, key: String, o: Any?) {
    // Deleting the entry makes a later decode find no bytes, so it falls back to the default or
    // null.
    if (o == null) {
        mmkv.remove(key)
        return
    }
    var byteArrayOutputStream: ByteArrayOutputStream? = null
    var oos: ObjectOutputStream? = null
    try {
        byteArrayOutputStream = ByteArrayOutputStream()
        oos = ObjectOutputStream(byteArrayOutputStream)
        oos.writeObject(o)
        val buffer: ByteArray = byteArrayOutputStream.toByteArray()
        // The bytes are written only once serialization succeeds; a failure, such as a
        // non-Serializable object, is printed and leaves any earlier entry unchanged.
        mmkv.encode(key, buffer)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        runCatching {
            byteArrayOutputStream?.close()
            oos?.close()
        }
    }
}

fun encodeAll(mmkv: MMKV, vararg params: Pair<String, Any?>) {
    params.forEach {
        // Pairs are handled in order, so a repeated key ends with the last pair's value;
        // Parcelables take MMKV's parcelable encoding, which decodeValue reads back for Parcelable
        // classes.
        when (it.second) {
            null -> mmkv.remove(it.first)
            is Parcelable -> mmkv.encode(it.first, it.second as Parcelable)
            else -> encodeObject(mmkv, it.first, it.second)
        }
    }
}
