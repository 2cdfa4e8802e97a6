/*
 * Draws decoded video onto an output Surface on its own handler thread using a VideoResizer.
 * setSurface posts createRenderSurface, which binds the output Surface, makes a texture and wraps
 * it in a SurfaceTexture. The Surface over that texture is passed through RenderCallback to the
 * producer. Each new frame updates the texture and refreshes the resizer, which applies the
 * current scale mode, scale and translation. release posts the teardown and drops the handler so
 * that prepare can build a fresh thread and resizer.
 */
package com.prilanor.android.media.ui.core.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

import selnelio.venus.helper.Hand;
import selnelio.venus.vision.VideoResizer;

/**
 * 播放渲染引擎
 */
public class PlayerRender {

    /**
     * All resizer and GL work runs on the handler thread created by prepare(). Public setters post
     * to it, so prepare() must run before any of them.
     */
    private final RenderCallback callback;
    private SurfaceTexture surfaceTexture;
    private Surface renderSurface;
    private Logcat logger;
    private VideoResizer resizer;
    private Handler handler;
    private int[] textureIds = new int[1];

    public PlayerRender(@NonNull RenderCallback callback) {
        this.logger = Logcat.forObject(this);
        this.callback = callback;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 工具函数
    ///////////////////////////////////////////////////////////////////////////
    private void releaseResources(VideoResizer resizer, Handler handler) {
        logger.error("release()");
        if (null != renderSurface) {
            renderSurface.release();
            renderSurface = null;
        }
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // The texture is deleted and the resizer destroyed only if the resizer is still available.
        if (null != resizer && resizer.isAvailable()) {
            Hand.deleteTexture(textureIds);
            resizer.destroy();
        }
        // quitSafely lets messages already queued finish before the looper stops.
        handler.getLooper().quitSafely();
        // A later prepare() may have installed a new resizer, and this check leaves that one in
        // place.
        if (this.resizer == resizer) {
            this.resizer = null;
        }
    }

    /**
     * 缩放
     *
     * @param xRatio x轴缩放比例
     * @param yRatio y轴缩放比例
     */
    private void scale(float xRatio, float yRatio)  {
        resizer.scale(xRatio, yRatio);
    }

    private void applyScaleMode(int scaleMode) {
        // Resets the video transform to its identity values before the new scale mode is applied
        // and submitted.
        resizer.setVideoTransform(0.0F, 0.0F, 1.0F, 1.0F, 0.0f);
        resizer.setScaleMode(scaleMode);
        resizer.submit();
    }

    /**
     * 视频帧可用监听器
     */
    private void onFrameAvailable(SurfaceTexture av) {
        // The SurfaceTexture is created on the render thread, whose looper receives this callback,
        // so the texture update runs there.
        if (isAvailable()) {
            av.updateTexImage();
            resizer.refresh();
        }
    }

    /**
     * 初始化Render，在Surface可用时调用;
     */
    private void createRenderSurface(Surface surface, int width, int height, int rotation) {
        if (!resizer.canCreateSurface()) {
            return;
        }
        // The texture id is created and given to the resizer before the SurfaceTexture wraps the
        // same id. The callback fires last, once the surface is ready to receive frames.
        resizer.setSurface(surface, false, false);
        Hand.createAndroidTexture(textureIds);
        resizer.setTextureId(textureIds[0]);
        resizer.setVideoSize(width, height, rotation);
        resizer.submit();
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable);
        renderSurface = new Surface(surfaceTexture);
        callback.onSurfaceAvailable(renderSurface);
    }

    /**
     * 平移
     *
     * @param tx x轴上的平移距离
     * @param ty y轴上的平移距离
     */
    private void translate(float tx, float ty) {
        resizer.translate(tx, ty);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 调用函数
    ///////////////////////////////////////////////////////////////////////////
    public boolean isOutSurfaceBounds() {
        return resizer.outSurfaceBounds();
    }

    /**
     * 是否可用
     * @return true: 可用;
     */
    public synchronized boolean isAvailable() {
        return null != resizer && resizer.isAvailable();
    }

    /**
     * 准备渲染资源
     */
    public void prepare() {
        // Runs only when no handler exists, so repeated calls keep the existing thread and
        // resizer.
        if (null == handler) {
            logger.error("prepare()");
            handler = Hand.newHandler("PlayerRender");
            resizer = new VideoResizer(1);
        }
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // The handler and resizer are copied into locals so that the posted teardown frees this
        // pair even if prepare() replaces the fields right after.
        Handler handler = this.handler;
        if (null != handler) {
            VideoResizer resizer = this.resizer;
            handler.post(() -> releaseResources(resizer, handler));
            this.handler = null;
        }
    }

    public void setScale(float sx, float sy) {
        handler.post(() -> scale(sx, sy));
    }

    public void setScaleMode(int scaleMode) {
        handler.post(() -> applyScaleMode(scaleMode));
    }

    /**
     * 设置输出Surface，在渲染线程中初始化
     *
     * @param surface 外部Surface
     * @param width  媒体宽度
     * @param height 媒体高度
     * @param rotation 媒体角度
     */
    public void setSurface(@NonNull Surface surface, int width, int height, int rotation) {
        logger.error("setSurface()--->" + surface);
        handler.post(() -> createRenderSurface(surface, width, height, rotation));
    }

    /**
     * 平移
     *
     * @param tx 左右平移距离
     * @param ty 上下平移距离
     */
    public void setTranslation(float tx, float ty) {
        handler.post(() -> translate(tx, ty));
    }

    /**
     * VideoRender回调状态
     */
    public interface RenderCallback {

        /**
         * Surface准备就绪，可以进行实时渲染操作；
         */
        void onSurfaceAvailable(@NonNull Surface surface);
    }
}
