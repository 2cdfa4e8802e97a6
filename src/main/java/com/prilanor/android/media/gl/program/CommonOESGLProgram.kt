package com.prilanor.android.media.gl.program

import android.content.res.AssetManager
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.prilanor.android.media.gl.checkError
import com.prilanor.android.media.gl.texture.OESGLTexture
import com.prilanor.android.media.gl.toFloatBuffer

/**
 * Draws an external (OES) texture over the whole viewport through a model matrix. The shaders come
 * from the assets (shader/oes.vert, shader/oes.frag) when present, else the built-in ones below.
 * The program is made on first use, on the GL thread.
 */
open class CommonOESGLProgram(private val asset: AssetManager) : AbsGLProgram() {

    val texture by lazy(LazyThreadSafetyMode.NONE) {
        OESGLTexture()
    }

    val program: Int by lazy(LazyThreadSafetyMode.NONE) {
        createProgram(
            GLES20.GL_VERTEX_SHADER to loadShader("shader/oes.vert", VERTEX_SHADER),
            GLES20.GL_FRAGMENT_SHADER to loadShader("shader/oes.frag", FRAGMENT_SHADER)
        )
    }

    private val vertices = floatArrayOf(-1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F).toFloatBuffer()
    private val coordinates = floatArrayOf(0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F).toFloatBuffer()
    private val textureMatrix = FloatArray(16)
    private val identity = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    private fun loadShader(name: String, fallback: String): String {
        return try {
            asset.open(name).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * Sets the model matrix of the next draw.
     */
    fun updateMatrix(matrix: FloatArray) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, matrix, 0)
    }

    /**
     * Latches the texture's newest frame and draws it.
     */
    fun drawTexture(oes: OESGLTexture) {
        oes.update(textureMatrix)
        oes.bind(0)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coordinate = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coordinate)
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, coordinates)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coordinate)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
    }

    override fun run() {
        GLES20.glUseProgram(program)
        checkError("glUseProgram")
        updateMatrix(identity)
        drawTexture(texture)
        GLES20.glFinish()
    }

    companion object {
        private const val VERTEX_SHADER = """
            uniform mat4 uMVPMatrix;
            uniform mat4 uTexMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uTexMatrix * aTextureCoord).xy;
            }
        """
        private const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }
        """
    }
}
