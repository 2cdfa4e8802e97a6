/*
 * A HandlerThread that owns an EGL environment for its lifetime: run() sets up EGL before the
 * looper starts and releases the surface and environment when it ends, whether by quit, interrupt
 * or exception. Work reaches the thread through getHandler(). attachWindow creates the surface on
 * this thread, blocking a caller from another thread until it is done, and quit or quitSafely
 * block until run() sets terminated. The instance monitor guards exited and carries every
 * wait/notify handshake.
 */
package com.prilanor.android.media.gl

import android.os.Handler
import android.os.HandlerThread

class GLHandlerThread(name: String = "GLHandlerThread", private val eglManager: EGLManager = EGLManager.Builder().build()) : HandlerThread(name) {

    /**
     * getLooper blocks until the thread has prepared its looper, so the first access from another
     * thread may wait until initEnv has finished.
     */
    @get:JvmName("lazyHandler")
    private val handler by lazy(LazyThreadSafetyMode.NONE) { Handler(looper) }

    @Volatile
    private var terminated = false

    private var exited = false

    @Volatile
    private var errorHandler: ((Exception) -> Unit)? = null
    @Volatile
    private var exitCallback: (() -> Unit)? = null

    /**
     * Throws NullPointerException before initEnv completes or after the environment is released.
     */
    fun getEglEnv() = eglManager.getEglEnv()!!

    fun getEglSurface() = eglManager.getEglSurface()

    fun getHandler() = handler

    fun attachWindow(window: Any) {
        if (Thread.currentThread() == this) {
            if (exited) return
            with(eglManager) {
                setNativeWindow(window)
                createSurface()
            }
        } else synchronized(this) {
            if (exited) return
            handler.post {
                with(eglManager) {
                    setNativeWindow(window)
                    createSurface()
                }
                synchronized(this) { notifyAll() }
            }
            try {
                wait()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    fun setErrorHandler(handler: ((Exception) -> Unit)?) {
        errorHandler = handler
    }

    /**
     * After the looper is told to quit, this waits until run() sets terminated, so teardown has
     * begun when it returns.
     */
    override fun quit(): Boolean {
        val done = super.quit()
        if (done) {
            interrupt()
            awaitTermination()
        }
        return done
    }

    override fun quitSafely(): Boolean {
        val done = super.quitSafely()
        if (done) {
            interrupt()
            awaitTermination()
        }
        return done
    }

    override fun run() {
        try {
            eglManager.initEnv()
            super.run()
        } catch (e: InterruptedException) {
            // interrupt() from quit() ends the thread
        } catch (e: Exception) {
            // terminated is set before the handler runs so quit() stops waiting. With no handler
            // the exception is rethrown after the finally block releases EGL.
            terminated = true
            errorHandler?.invoke(e) ?: throw e
        } finally {
            terminated = true
            synchronized(this) {
                with(eglManager) {
                    releaseSurface()
                    releaseEnv()
                }
                exited = true
                notifyAll()
            }
            exitCallback?.invoke()
        }
    }

    private fun awaitTermination() {
        // A call from this thread returns at once, since it would otherwise wait on itself
        // forever.
        if (Thread.currentThread() == this) return
        try {
            synchronized(this) {
                while (!terminated) wait()
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    private fun Any.notifyAll() = (this as Object).notifyAll()

    @Throws(InterruptedException::class)
    private fun Any.wait(timeout: Long = 0, nanos: Int = 0) = (this as Object).wait(timeout, nanos)
}
