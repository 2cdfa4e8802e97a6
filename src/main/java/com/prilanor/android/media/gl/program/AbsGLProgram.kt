/*
 * Base for runnable GL programs whose run() is left to subclasses. createProgram compiles each
 * (shader type, source) pair through compileShader, attaches the shaders and links them, giving
 * the program handle or 0 on any failure. Every step issues GLES20 calls, so a GL context must be
 * current on the calling thread.
 */
package com.prilanor.android.media.gl.program

import android.opengl.GLES20
import com.prilanor.android.media.gl.checkError

abstract class AbsGLProgram : Runnable {

    fun createProgram(vararg typeAndSource: Pair<Int, String>): Int {
        var program = GLES20.glCreateProgram()
        checkError("glCreateProgram")
        if (0 != program) {
            typeAndSource.forEach {
                val shader = compileShader(it.first, it.second)
                // One failed compile aborts the whole build, and deleting the program also
                // releases shaders attached in earlier iterations.
                if (0 == shader) {
                    GLES20.glDeleteProgram(program)
                    return 0
                } else {
                    GLES20.glAttachShader(program, shader)
                    // Deleting right after attaching only flags the shader; GL frees it once it is
                    // detached or the program is deleted, so the program owns its shaders.
                    GLES20.glDeleteShader(shader)
                    checkError("glAttachShader")
                }
            }
            GLES20.glLinkProgram(program)
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program)
                program = 0
            }
        }
        return program
    }

    fun compileShader(shaderType: Int, source: String): Int {
        var shader = GLES20.glCreateShader(shaderType)
        checkError("glCreateShader")
        GLES20.glShaderSource(shader, source)
        checkError("glShaderSource")
        GLES20.glCompileShader(shader)
        checkError("glCompileShader")
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        // A zero status means compilation failed, and the shader is deleted so the caller sees 0.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader)
            shader = 0
        }
        return shader
    }
}
