package com.prilanor.android.media.gl.texture

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.prilanor.android.media.gl.checkError

/**
 * An external (OES) texture and the SurfaceTexture that a decoder renders into. Both are made on
 * first use, on the GL thread.
 */
class OESGLTexture {

    var textureId = 0
        private set

    private var surfaceTexture: SurfaceTexture? = null

    /**
     * The texture's SurfaceTexture, made with the texture on first call.
     */
    fun obtainSurfaceTexture(): SurfaceTexture {
        surfaceTexture?.let { return it }
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        checkError("glGenTextures")
        textureId = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return SurfaceTexture(textureId).also { surfaceTexture = it }
    }

    /**
     * Latches the newest frame and copies its transform into matrix.
     */
    fun update(matrix: FloatArray) {
        surfaceTexture?.apply {
            updateTexImage()
            getTransformMatrix(matrix)
        }
    }

    fun bind(unit: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
    }

    fun release() {
        surfaceTexture?.release()
        surfaceTexture = null
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }
    }
}
