package com.prilanor.android.media.gl

import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay

/**
 * The display, config and context that EGLManager made for one GL thread.
 */
class EGLEnv(val display: EGLDisplay, val config: EGLConfig, val context: EGLContext)
