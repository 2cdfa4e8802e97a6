/*
 * Chooses an EGL config for drawing into a codec surface. It asks for 8-bit red, green and blue,
 * OpenGL ES 2 rendering, and EGL_RECORDABLE_ANDROID so that the surface can feed a video encoder.
 */
package com.prilanor.android.media.codec

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.EGLExt

import com.prilanor.android.media.gl.factory.EGLConfigChooser

class CommonCodecEGLConfigChooser : EGLConfigChooser {
    override fun chooseConfig(display: EGLDisplay): EGLConfig {
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        // Only one matching config is requested.
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        require(
            EGL14.eglChooseConfig(
                display, attribList, 0, configs, 0, configs.size,
                numConfigs, 0
            )
        ) { "eglChooseConfig failed" }
        // require fails only if the call fails; when nothing matches, configs[0] stays null and !!
        // throws.
        return configs[0]!!
    }
}
