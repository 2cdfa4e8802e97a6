/*
 * Fixed-capacity stack of reusable objects. release pushes an object onto the top of the array,
 * and acquire pops the most recently released one. acquire returns null when the pool is empty.
 */
package com.ixralio.lib.bytecodeutil.api.util

open class SimplePool<T>(maxPoolSize: Int) : Pool<T> {

    @Suppress("UNCHECKED_CAST")
    private val pool = if (maxPoolSize > 0) {
        arrayOfNulls<Any>(maxPoolSize) as Array<T?>
    } else throw IllegalArgumentException("The max pool size must be > 0")

    private var size = 0

    private fun contains(o: T): Boolean {
        val cnt = size
        var i = 0
        while (i < cnt) {
            if (pool[i] === o) {
                return true
            }
            i++
        }
        return false
    }

    open fun acquire(): T? {
        var cnt = size
        if (cnt > 0) {
            val last = --cnt
            val result = pool[last]
            // The freed slot is cleared, so the pool no longer references the handed-out object.
            pool[last] = null
            size = cnt
            return result
        }
        return null
    }

    open fun release(o: T): Boolean {
        // Identity check keeps one instance from being stored twice; releasing it again reports
        // true and leaves size unchanged.
        if (contains(o)) {
            return true
        }
        val cnt = size
        if (cnt < pool.size) {
            pool[cnt] = o
            size = cnt + 1
            return true
        }
        // The pool is full, so the object is not stored.
        return false
    }
}
