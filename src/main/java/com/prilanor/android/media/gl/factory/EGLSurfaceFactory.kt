/*
 * Wraps a window object in an EGL window surface and makes it current, with the given context, on
 * the calling thread. destroySurface first unbinds surface and context, so the surface is no
 * longer current when it is destroyed.
 */
package com.prilanor.android.media.gl.factory

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

/**
 * egl surface factory
 */
interface EGLSurfaceFactory {
    fun createSurface(display: EGLDisplay, config: EGLConfig, context: EGLContext, window: Any): EGLSurface?
    fun destroySurface(display: EGLDisplay, surface: EGLSurface)

    open class Default : EGLSurfaceFactory {
        override fun createSurface(display: EGLDisplay, config: EGLConfig, context: EGLContext, window: Any): EGLSurface? {
            val outAttributes = intArrayOf(EGL14.EGL_NONE)
            // The result is null if EGL creates no surface, or if the surface cannot be made
            // current; in that case it is destroyed first, so no unbound surface is left behind.
            return EGL14.eglCreateWindowSurface(display, config, window, outAttributes, 0).also {  surface ->
                return if (null == surface || EGL14.EGL_NO_SURFACE == surface) null else if (!EGL14.eglMakeCurrent(display, surface, surface, context)) { EGL14.eglDestroySurface(display, surface); null } else surface
            }
        }

        override fun destroySurface(display: EGLDisplay, surface: EGLSurface) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
        }
    }
}
