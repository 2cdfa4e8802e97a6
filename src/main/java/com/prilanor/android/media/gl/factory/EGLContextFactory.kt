/*
 * Creates and destroys the EGL rendering context from a display and config obtained beforehand. A
 * failure of either EGL call is passed to checkError along with the call's name.
 */
package com.prilanor.android.media.gl.factory

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.os.Build
import com.prilanor.android.media.gl.checkError

/**
 * egl context factory
 */
interface EGLContextFactory {
    fun createContext(display: EGLDisplay, config: EGLConfig): EGLContext

    fun destroyContext(display: EGLDisplay, context: EGLContext)

    open class Default : EGLContextFactory {
        override fun createContext(display: EGLDisplay, config: EGLConfig): EGLContext {
            val contextAttributes = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    3
                } else {
                    2
                },
                EGL14.EGL_NONE
            )
            // Passing EGL_NO_CONTEXT as the share context means this context shares no GL objects
            // with any other context.
            return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0).also {
                if (null == it || EGL14.EGL_NO_CONTEXT == it)  checkError("eglCreateContext")
            }
        }

        override fun destroyContext(display: EGLDisplay, context: EGLContext) {
            if (!EGL14.eglDestroyContext(display, context)) checkError("eglDestroyContext")
        }
    }
}
