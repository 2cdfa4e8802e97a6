/*
 * Picks the EGL framebuffer configuration used when creating contexts and surfaces: Default asks
 * EGL for one config with 8-bit red, green, blue and alpha channels, a 16-bit depth buffer and no
 * stencil buffer.
 */
package com.prilanor.android.media.gl.factory

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay

interface EGLConfigChooser {

    fun chooseConfig(display: EGLDisplay): EGLConfig

    class Default : EGLConfigChooser {
        override fun chooseConfig(display: EGLDisplay): EGLConfig {
            val configAttributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_STENCIL_SIZE, 0,
                EGL14.EGL_NONE
            )

            // Room for only one result, so EGL fills it with its single best match for the
            // attribute list.
            val configs = arrayOfNulls<EGLConfig>(1)

            if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, configs.size, IntArray(1), 0))
                throw IllegalArgumentException("eglChooseConfig failed".toString())
            return configs[0]!!
        }
    }
}
