/*
 * Runs a dedicated render loop for a Renderer over EGLManager. Each pass takes the instance
 * monitor, runs one queued event if any, and otherwise reconciles pause, context loss, EGL setup
 * and the window's surface before deciding to draw or wait; events and drawing run with the
 * monitor released. Every flag here is read and written under that monitor, and changes other
 * threads may wait on are followed by notifyAll. However the loop ends, run() releases the surface
 * and environment and then calls onExited.
 */
package com.prilanor.android.media.gl

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL11

@Suppress("SameParameterValue")
internal class GLThread(
    name: String = "GLThread",
    private val eglManager: EGLManager = EGLManager.Builder().build(),
    private val renderer: Renderer,
    private val onExited: (() -> Unit)? = null
) : Thread(name) {

    private var finished = false

    private var paused = false

    /**
     * paused is the requested state and this is the state the loop has acted on, so a change
     * between them is handled once.
     */
    private var pauseApplied = false

    private var surfaceFailed = false

    /**
     * True once a surface has been attempted for the current window, so creation is tried only
     * once per window.
     */
    private var needSurface = false

    /**
     * Starts true so the first frame is drawn as soon as a surface exists.
     */
    private var renderRequested = true

    private val pendingEvents = ArrayList<Runnable>()

    @Throws(InterruptedException::class)
    private fun renderLoop() {
        var mContextLost = false
        var processedEvent: Runnable? = null
        while (true) {
            var doRender = false
            synchronized(this) {
                while (true) {
                    if (finished) return
                    // Events take priority over drawing and are taken one per pass.
                    if (pendingEvents.isNotEmpty()) {
                        processedEvent = pendingEvents.removeAt(0)
                        break
                    } else {
                        // pauseFlag stays true only on the pass where paused turns true: false to
                        // true sets pauseApplied and releases the surface once, while the next
                        // pass sees them equal and clears it.
                        var pauseFlag = paused
                        if (pauseApplied != pauseFlag) {
                            pauseApplied = pauseFlag
                            // 唤醒等待事件完成的线程
                            notifyAll()
                        } else {
                            pauseFlag = false
                        }
                        if (mContextLost) {
                            eglManager.releaseSurface()
                            eglManager.releaseEnv()
                            mContextLost = false
                        }
                        if (pauseFlag && eglManager.getEglSurface() != null) {
                            eglManager.releaseSurface()
                        }
                        // Runs on the first pass and after a context loss; the finally wakes
                        // waiters even if initEnv throws, and that exception then ends the thread.
                        if (eglManager.getEglEnv() == null) {
                            try {
                                eglManager.initEnv()
                            } finally {
                                notifyAll()  // 唤醒等待事件完成的线程
                            }
                        }
                        // Window gone: drop the surface and reset both flags so a later window
                        // gets a fresh attempt.
                        if (needSurface && eglManager.getNativeWindow() == null) {
                            eglManager.releaseSurface()
                            surfaceFailed = false
                            needSurface = false
                            notifyAll()
                        }
                        if (!needSurface && eglManager.getNativeWindow() != null) {
                            // A failed creation keeps drawing off until the window is removed.
                            surfaceFailed = !eglManager.createSurface()
                            needSurface = true
                            notifyAll()
                        }
                        // With AbsRenderer's shouldRender of true, the loop never waits while it
                        // can draw.
                        doRender = !pauseApplied
                                && eglManager.getNativeWindow() != null
                                && eglManager.getEglSurface() != null
                                && !surfaceFailed
                                && (renderRequested || renderer.shouldRender())
                        if (doRender) {
                            renderRequested = false
                        } else {
                            // 无事可做
                            wait()
                            continue
                        }
                    }
                    break
                }
            }
            if (processedEvent != null) {
                processedEvent!!.run()
                processedEvent = null
                continue
            }
            if (doRender) {
                val eglEnv = eglManager.getEglEnv()!!
                val display = eglEnv.display
                val surface = eglManager.getEglSurface()!!
                renderer.drawFrame()
                when (renderer.swapBuffers(display, surface)) {
                    // The next pass releases the surface and environment, and initEnv then
                    // rebuilds them.
                    EGL11.EGL_CONTEXT_LOST -> {
                        mContextLost = true
                    }
                    EGL10.EGL_SUCCESS -> {
                        // no op
                    }
                    else -> {
                        // any other error marks the surface as bad
                        synchronized(this) {
                            surfaceFailed = true
                            notifyAll()
                        }
                    }
                }
            }
        }
    }

    override fun run() {
        try {
            renderLoop()
        } catch (e: InterruptedException) {
            // interrupt() ends the render loop
        } finally {
            synchronized(this) {
                eglManager.releaseSurface()
                eglManager.releaseEnv()
                notifyAll()
            }
            onExited?.invoke()
        }
    }

    private fun Any.notifyAll() = (this as Object).notifyAll()

    @Throws(InterruptedException::class)
    private fun Any.wait(timeout: Long = 0, nanos: Int = 0) = (this as Object).wait(timeout, nanos)
}
