/*
 * Runs queued tasks and then clears the color buffer on each drawFrame, and gives subclasses hooks
 * around EGL context creation and destruction. Tasks are removed one at a time under the instance
 * lock and run with the lock released. The inner context factory delegates to getContextFactory()
 * or to the default, updates contextReady, and then calls the matching hook.
 */
package com.prilanor.android.media.gl

import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.GLES20
import com.prilanor.android.media.gl.factory.EGLContextFactory

open class BaseRenderer : Renderer.AbsRenderer() {
    private val pendingTasks = ArrayList<Runnable>()
    @Volatile
    private var glThread: GLThread? = null
    @Volatile
    private var contextReady = false
    private var contextFactory: EGLContextFactory? = null

    final override fun drawFrame() {
        while (true) {
            // Only the removal holds the lock, so the task itself runs without holding this
            // monitor.
            val task = synchronized(this) {
                if (pendingTasks.isEmpty()) null else pendingTasks.removeAt(0)
            }
            if (task == null) {
                break
            }
            task.run()
        }
        // Clearing comes after every queued task has run, and checkError throws a RuntimeException
        // if EGL has an error pending.
        clearScreen()
        checkError("renderer drawFrame")
    }

    open fun clearScreen() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    open fun onContextCreated() {}

    open fun onContextDestroyed() {}

    protected open fun getContextFactory(): EGLContextFactory? = contextFactory

    private inner class MEGLContextFactory : EGLContextFactory.Default() {
        override fun createContext(display: EGLDisplay, config: EGLConfig): EGLContext {
            // Falls back to the default factory when getContextFactory() returns null.
            val context = getContextFactory()?.createContext(display, config) ?: super.createContext(display, config)
            contextReady = true
            onContextCreated()
            return context
        }

        override fun destroyContext(display: EGLDisplay, context: EGLContext) {
            getContextFactory()?.destroyContext(display, context) ?: super.destroyContext(display, context)
            contextReady = false
            onContextDestroyed()
        }
    }
}
