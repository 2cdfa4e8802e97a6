/*
 * Holds per-thread call context, meaning a target and its arguments, under a string key, and
 * recycles instances through a pool. put stores a context, get reads it, and remove clears it and
 * returns the instance to the pool, so each put should be matched by a remove on the same thread.
 */
package com.ixralio.lib.bytecodeutil.api.aspect

import com.ixralio.lib.bytecodeutil.api.util.SynchronizedPool
import com.ixralio.lib.bytecodeutil.api.util.getEmptyArray
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class JoinPoint(target: Any?, args: Array<Any?>) : Serializable, Cloneable {

    var target: Any? = target
        private set

    var args: Array<Any?> = args
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): JoinPoint {
        // The copy is shallow, so the clone shares the same args array.
        return super.clone() as JoinPoint
    }

    companion object {

        private val STORE: ConcurrentHashMap<String, JoinPoint> = ConcurrentHashMap()
        private val sPool = SynchronizedPool<JoinPoint>(50)

        @JvmStatic
        fun get(key: String): JoinPoint? {
            // Thread 12 with key "a" uses "12-a", so the same key on different threads maps to
            // separate entries.
            return STORE[Thread.currentThread().id.toString() + "-" + key]
        }

        @JvmStatic
        fun put(key: String, target: Any?, args: Array<Any?>) {
            val jp = (sPool.acquire())?.also {
                it.target = target
                it.args = args
            } ?: JoinPoint(target, args)
            STORE[Thread.currentThread().id.toString() + "-" + key] = jp
        }

        @JvmStatic
        fun remove(key: String) {
            STORE.remove(Thread.currentThread().id.toString() + "-" + key)?.let {
                // References are dropped before release so that pooled instances do not retain the
                // old target and arguments.
                it.target = null
                it.args = getEmptyArray()
                sPool.release(it)
            }
        }

    }

}
