/*
 * Holds one EGLEnv (display, config, context) and at most one window surface, built through four
 * pluggable factories. initEnv must run before createSurface, which throws without an environment
 * and also needs a native window set through setNativeWindow. releaseEnv destroys the context and
 * terminates the display but leaves eglSurface alone, so callers release the surface first, as
 * both render threads do.
 */
package com.prilanor.android.media.gl

import android.opengl.EGL14
import android.opengl.EGLSurface
import com.prilanor.android.media.gl.factory.EGLConfigChooser
import com.prilanor.android.media.gl.factory.EGLContextFactory
import com.prilanor.android.media.gl.factory.EGLDisplayFactory
import com.prilanor.android.media.gl.factory.EGLSurfaceFactory

class EGLManager(builder: Builder = Builder()) {
    class Builder {
        lateinit var eglDisplayFactory: EGLDisplayFactory
        lateinit var eglContextFactory: EGLContextFactory
        lateinit var eglConfigChooser: EGLConfigChooser
        lateinit var eglSurfaceFactory: EGLSurfaceFactory

        fun configChooser(chooser: EGLConfigChooser): Builder {
            this.eglConfigChooser = chooser
            return this
        }

        /**
         * Any factory left unset is filled with its Default before the manager is built.
         */
        fun build(): EGLManager {
            if (!::eglDisplayFactory.isInitialized) {
                eglDisplayFactory = EGLDisplayFactory.Default()
            }
            if (!::eglContextFactory.isInitialized) {
                eglContextFactory = EGLContextFactory.Default()
            }
            if (!::eglConfigChooser.isInitialized) {
                eglConfigChooser = EGLConfigChooser.Default()
            }
            if (!::eglSurfaceFactory.isInitialized) {
                eglSurfaceFactory = EGLSurfaceFactory.Default()
            }
            return EGLManager(this)
        }
    }

    private var eglEnv: EGLEnv? = null
    private var eglSurface: EGLSurface? = null

    private var nativeWindow: Any? = null

    /**
     * Reading an unset lateinit throws here, so the builder passed in needs every factory set,
     * which build() ensures.
     */
    private val displayFactory = builder.eglDisplayFactory
    private val contextFactory = builder.eglContextFactory
    private val configChooser = builder.eglConfigChooser
    private val surfaceFactory = builder.eglSurfaceFactory

    fun getEglEnv(): EGLEnv? = eglEnv

    fun getEglSurface(): EGLSurface? = eglSurface

    fun getNativeWindow(): Any? = nativeWindow

    fun setNativeWindow(nativeWindow: Any?) {
        this.nativeWindow = nativeWindow
    }

    fun initEnv() {
        val display = displayFactory.getDisplay()
        val config = configChooser.chooseConfig(display)
        val context = contextFactory.createContext(display, config)
        // On EGL_NO_CONTEXT, checkError converts the pending EGL error into a RuntimeException.
        if (context == EGL14.EGL_NO_CONTEXT) {
            checkError("createContext")
        }
        eglEnv = EGLEnv(display, config, context)
    }

    fun releaseEnv() {
        // No-op when no environment exists, so calling it twice is harmless.
        eglEnv?.apply {
            contextFactory.destroyContext(display, context)
            displayFactory.terminate(display)
            eglEnv = null
        }
    }

    fun createSurface(): Boolean {
        val eglEnv = eglEnv ?: throw IllegalStateException("egl env not initialized")
        // The old surface is destroyed before a new one is made, so with no native window this
        // returns false having already dropped it.
        destroySurface()
        val surface = surfaceFactory.createSurface(eglEnv.display, eglEnv.config, eglEnv.context, nativeWindow ?: return false)
        // A null or EGL_NO_SURFACE result counts as failure and leaves eglSurface null.
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            eglSurface = surface
            return true
        }
        return false
    }

    fun releaseSurface() {
        eglSurface ?: return
        destroySurface()
    }

    fun destroySurface() {
        eglSurface ?: return
        // Without an environment the surface reference is kept, since destroying it needs the
        // display.
        val eglEnv = eglEnv ?: return
        surfaceFactory.destroySurface(eglEnv.display, eglSurface!!)
        eglSurface = null
    }
}
