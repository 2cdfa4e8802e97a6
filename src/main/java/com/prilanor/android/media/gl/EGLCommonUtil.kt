/*
 * Small GL helpers: copying a FloatArray into a direct native-order FloatBuffer, and turning a
 * pending EGL error into an exception whose message names the failing step and the error.
 */
package com.prilanor.android.media.gl

import android.opengl.EGL14
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL11

/**
 * Four bytes per float, so an array of 8 floats allocates 32 bytes; direct native-order storage is
 * the layout native GL calls expect.
 */
fun FloatArray.toFloatBuffer(): FloatBuffer = ByteBuffer
    .allocateDirect(size * 4)
    .order(ByteOrder.nativeOrder())
    .asFloatBuffer()
    .apply {
        put(this@toFloatBuffer, 0, size)
        // put leaves the position at size; rewinding to 0 lets a reader start at the first float.
        position(0)
    }

fun checkError(name: String) {
    val error = EGL14.eglGetError()
    if (error != EGL14.EGL_SUCCESS) {
        throw RuntimeException(buildErrorMessage(name, error))
    }
}

fun buildErrorMessage(name: String, errorCode: Int): String {
    return "$name failed: ${errorToString(errorCode)}"
}

/**
 * Codes not listed fall back to lowercase hex, so 255 becomes "0xff".
 */
fun errorToString(errorCode: Int): String {
    return when (errorCode) {
        EGL10.EGL_SUCCESS -> "EGL_SUCCESS"
        EGL10.EGL_NOT_INITIALIZED -> "EGL_NOT_INITIALIZED"
        EGL10.EGL_BAD_ACCESS -> "EGL_BAD_ACCESS"
        EGL10.EGL_BAD_ALLOC -> "EGL_BAD_ALLOC"
        EGL10.EGL_BAD_ATTRIBUTE -> "EGL_BAD_ATTRIBUTE"
        EGL10.EGL_BAD_CONFIG -> "EGL_BAD_CONFIG"
        EGL10.EGL_BAD_CONTEXT -> "EGL_BAD_CONTEXT"
        EGL10.EGL_BAD_CURRENT_SURFACE -> "EGL_BAD_CURRENT_SURFACE"
        EGL10.EGL_BAD_DISPLAY -> "EGL_BAD_DISPLAY"
        EGL10.EGL_BAD_MATCH -> "EGL_BAD_MATCH"
        EGL10.EGL_BAD_NATIVE_PIXMAP -> "EGL_BAD_NATIVE_PIXMAP"
        EGL10.EGL_BAD_NATIVE_WINDOW -> "EGL_BAD_NATIVE_WINDOW"
        EGL10.EGL_BAD_PARAMETER -> "EGL_BAD_PARAMETER"
        EGL10.EGL_BAD_SURFACE -> "EGL_BAD_SURFACE"
        EGL11.EGL_CONTEXT_LOST -> "EGL_CONTEXT_LOST"
        else -> "0x${Integer.toHexString(errorCode)}"
    }
}
