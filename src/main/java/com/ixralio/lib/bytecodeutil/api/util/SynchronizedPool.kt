/*
 * SimplePool whose acquire and release lock on the instance, so concurrent calls run one at a
 * time.
 */
package com.ixralio.lib.bytecodeutil.api.util

class SynchronizedPool<T>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {

    @Synchronized
    override fun acquire(): T? {
        return super.acquire()
    }

    @Synchronized
    override fun release(o: T): Boolean {
        return super.release(o)
    }

}
