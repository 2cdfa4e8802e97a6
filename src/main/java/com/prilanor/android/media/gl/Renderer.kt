/*
 * Contract the render threads drive: draw a frame, swap it and report an EGL status code, and say
 * whether to draw without an explicit request.
 */
package com.prilanor.android.media.gl

import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

interface Renderer {

    fun swapBuffers(display: EGLDisplay, surface: EGLSurface): Int

    fun drawFrame()

    abstract class AbsRenderer : Renderer {

        // Returns EGL_SUCCESS on a successful swap, otherwise the pending EGL error code.
        override fun swapBuffers(display: EGLDisplay, surface: EGLSurface): Int {
            return when {
                EGL14.eglSwapBuffers(display, surface) -> {
                    EGL14.EGL_SUCCESS
                }
                else -> {
                    EGL14.eglGetError()
                }
            }
        }

        override fun shouldRender(): Boolean = true
    }

    fun shouldRender(): Boolean
}
