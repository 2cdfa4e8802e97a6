package com.prilanor.android.media.gl.tramsform

import android.opengl.Matrix

/**
 * A 4x4 model matrix, identity at start; each call multiplies onto it.
 */
class GLMatrix {

    val matrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    fun rotate(degree: Float, x: Float, y: Float, z: Float) {
        Matrix.rotateM(matrix, 0, degree, x, y, z)
    }

    fun scale(x: Float, y: Float, z: Float) {
        Matrix.scaleM(matrix, 0, x, y, z)
    }

    fun translate(x: Float, y: Float, z: Float) {
        Matrix.translateM(matrix, 0, x, y, z)
    }

    fun reset() {
        Matrix.setIdentityM(matrix, 0)
    }
}
