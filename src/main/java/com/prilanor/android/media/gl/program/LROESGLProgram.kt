/*
 * Draws two OES textures side by side, each through its own transform matrix, using the program
 * inherited from CommonOESGLProgram. The orientation setters build each side's matrix, and run
 * then draws the left texture, then the right one, and waits for GL to finish.
 */
package com.prilanor.android.media.gl.program

import android.content.res.AssetManager
import android.opengl.GLES20
import com.prilanor.android.media.gl.checkError
import com.prilanor.android.media.gl.texture.OESGLTexture
import com.prilanor.android.media.gl.tramsform.GLMatrix
import kotlin.LazyThreadSafetyMode

class LROESGLProgram(asset: AssetManager) : CommonOESGLProgram(asset) {

    /**
     * The lazy initializers take no lock, so first access must not race between threads.
     */
    val leftTexture by lazy(LazyThreadSafetyMode.NONE) {
        OESGLTexture()
    }
    val rightTexture by lazy(LazyThreadSafetyMode.NONE) {
        OESGLTexture()
    }

    private val leftMatrix by lazy(LazyThreadSafetyMode.NONE) {
        GLMatrix()
    }
    private val rightMatrix by lazy(LazyThreadSafetyMode.NONE) {
        GLMatrix()
    }

    override fun run() {
        GLES20.glUseProgram(program)
        checkError("glUseProgram")

        // Each side's matrix is loaded before its texture is drawn, so the two draws can use
        // different transforms.
        updateMatrix(leftMatrix.matrix)
        drawTexture(leftTexture)

        updateMatrix(rightMatrix.matrix)
        drawTexture(rightTexture)

        // Blocks until every queued GL command has completed before run returns.
        GLES20.glFinish()
    }

    fun setLeftOrientation(degree: Int) {
        leftMatrix.rotate(degree.toFloat(), 0F, 0F, 1F)
        leftMatrix.scale(0.5F, 1F, 1F) // half full screen
        // After rotating and halving, 90 degrees shifts by (0, -1), 270 by (0, 1), and any other
        // value, 0 and 180 included, by (-1, 0).
        when(degree) {
            90 -> {
                leftMatrix.translate(0F, -1F, 0F) // translate left screen
            }
            270 -> {
                leftMatrix.translate(0F, 1F, 0F) // translate left screen
            }
            else -> {
                leftMatrix.translate(-1F, 0F, 0F) // translate left screen
            }
        }
    }

    fun setRightOrientation(degree: Int) {
        rightMatrix.rotate(degree.toFloat(), 0F, 0F, 1F)
        rightMatrix.scale(0.5F, 1F, 1F) // half full screen
        // Shifts mirror the left side: 90 moves by (0, 1), 270 by (0, -1), and any other degree by
        // (1, 0).
        when(degree) {
            90 -> {
                rightMatrix.translate(0F, 1F, 0F) // translate right screen
            }
            270 -> {
                rightMatrix.translate(0F, -1F, 0F) // translate right screen
            }
            else -> {
                rightMatrix.translate(1F, 0F, 0F) // translate right screen
            }
        }
    }
}
