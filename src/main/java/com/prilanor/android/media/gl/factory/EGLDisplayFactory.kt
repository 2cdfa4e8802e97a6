/*
 * Obtains and initializes the default EGL display, throwing RuntimeException if either step fails;
 * terminate is the matching teardown for a display returned here.
 */
package com.prilanor.android.media.gl.factory

import android.opengl.EGL14
import android.opengl.EGLDisplay

/**
 * egl display factory
 */
interface EGLDisplayFactory {

    fun getDisplay(): EGLDisplay

    fun terminate(display: EGLDisplay)

    open class Default : EGLDisplayFactory {
        override fun terminate(display: EGLDisplay) {
            EGL14.eglTerminate(display)
        }

        override fun getDisplay() : EGLDisplay {
            return EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY).also {
                if (EGL14.EGL_NO_DISPLAY == it) throw RuntimeException("eglGetDisplay failed")
                val version = IntArray(2)
                // eglInitialize writes the major version into version[0] and the minor into
                // version[1]; neither value is used afterwards.
                if (!EGL14.eglInitialize(it, version, 0, version, 1)) throw RuntimeException("eglInitialize failed")
            }
        }
    }
}
