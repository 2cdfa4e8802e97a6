/*
 * Extends HandlerThread so that quit() and quitSafely() block their caller until run() has
 * returned, by spinning on a volatile flag that run() sets on exit. A Handler on the thread's
 * looper is created on the first getHandler() call. Exceptions that escape the loop are passed to
 * the overridable onException.
 */
package com.prilanor.android.media.codec

import android.os.Handler
import android.os.HandlerThread

import kotlin.LazyThreadSafetyMode

/**
 * - @see [android.os.HandlerThread]
 */
open class CodecHandlerThread(name: String) : HandlerThread(name) {
    // Set once run() has returned; quit() and quitSafely() spin until then.
    @Volatile
    private var finished = false

    /**
     * NONE means the creation is not locked, so the first call should come from one thread.
     */
    private val _handler: Handler by lazy(LazyThreadSafetyMode.NONE) { Handler(this.looper) }

    fun getHandler(): Handler {
        return _handler
    }

    override fun quit(): Boolean {
        return super.quit().also {
            if (it) {
                // interrupt() wakes the thread if it is blocked, and the empty loop then
                // busy-waits for finished.
                interrupt()
                while (!finished) {

                }
            }
        }
    }

    override fun quitSafely(): Boolean {
        return super.quitSafely().also {
            if (it) {
                interrupt()
                while (!finished) {

                }
            }
        }
    }

    override fun run() {
        try {
            super.run()
        } catch (e: Exception) {
            // Set before onException so that a waiting quit() is released first.
            finished = true
            onException(e)
        } finally {
            finished = true
        }
    }

    open fun onException(e: Exception) {

    }
}
