/*
 * Presents one frame: runs the GL program to draw it, stamps the current EGL surface with the
 * frame's time, then swaps buffers.
 */
package com.prilanor.android.media.codec

import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import com.prilanor.android.media.gl.checkError

internal class FramePresenter constructor(private val converter: VideoConverter.Converter) : (Long) -> Unit {

    // set pts
    override fun invoke(presentationTimeUs: Long) {
        converter.glProgram.run()  // 执行GL指令，获取视频绘制帧
        val display: EGLDisplay = converter.glThread.getEglEnv().display
        val surface: EGLSurface = converter.glThread.getEglSurface()!!
        // EGL expects nanoseconds, so microseconds are scaled by 1000; for example, 40,000 us
        // becomes 40,000,000 ns.
        EGLExt.eglPresentationTimeANDROID(display, surface, presentationTimeUs * 1000L)
        if (!EGL14.eglSwapBuffers(display, surface)) {
            checkError("VideoConverter eglSwapBuffers")
        }
    }
}
