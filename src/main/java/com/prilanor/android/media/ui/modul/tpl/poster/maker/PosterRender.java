/*
 * Connects a PosterEngine to a VideoEncoder4x for one export. start starts the encoder, and
 * createGLRenderer receives a Surface and runs engine setup on a separate render handler. The
 * engine's frame callbacks are forwarded to the encoder. On completion the engine is destroyed and
 * the render looper quit after a short delay; on a setup failure the same cleanup runs on the main
 * thread before showErrorDialogAndExit.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.maker;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;

import selnelio.medialib.R;
import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MakerAgent;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoEncoder4x;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.PosterEngine;

public class PosterRender implements RenderWriter, VideoRenderer {
    private final TplRenderLoder loader;
    private final Handler mainHandler;
    private final Handler renderHandler;
    private Logcat logger;
    private PosterEngine engine;
    private VideoEncoder encoder;

    public PosterRender(@NonNull TplRenderLoder loader, @NonNull IMakerClient sender, int width, int height, String destVideo) {
        this.logger = Logcat.forObject(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loader = loader;
        // Its looper is quit in frameCompleted or handleError, after which posts to it no longer
        // run, so one instance serves one export.
        this.renderHandler = Hand.newHandler("PosterRender");
        this.encoder = new VideoEncoder4x(new MakerAgent(sender), this, new Size2i(width, height), destVideo);
        this.engine = new PosterEngine(this, width, height);
    }

    private void handleError(final Exception e) {
        releaseEngine();
        renderHandler.getLooper().quitSafely();
        frameError(e);
    }

    /**
     * Runs on the render handler. The surface is set before the loader adds sources, and any
     * exception is posted to the main thread for handleError.
     */
    private void startEngine(Surface surface) {
        try {
            engine.setSurface(surface);
            loader.setupEngine(engine);
            engine.start();
        } catch (Exception e) {
            mainHandler.post(() -> PosterRender.this.handleError(e));
        }
    }

    private void releaseEngine() {
        logger.error("releaseEngine()");
        if (engine != null) {
            engine.destroy();
        }
    }

    @Override
    public void createGLRenderer(Surface surface) {
        // Hands engine setup to the render handler instead of doing it on the caller's thread.
        renderHandler.post(() -> PosterRender.this.startEngine(surface));
    }

    public VideoEncoder getEncoder() {
        return encoder;
    }

    @Override
    public void frameAvailable() {
        encoder.frameAvailable();
    }

    @Override
    public void frameCompleted(boolean success) {
        // Completion goes to the encoder first; destroying the engine and quitting the looper
        // waits 300 ms on the render handler.
        encoder.frameCompleted(success);
        // 延迟销毁引擎并退出渲染线程
        renderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                engine.destroy();
                renderHandler.getLooper().quitSafely();
            }
        }, 300);

    }

    @Override
    public void frameError(Exception e) {
        MediaActionContext.getInstance().showErrorDialogAndExit(getClass().getCanonicalName() + ": encoder exception [encoder not supported]",
                MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support));
        e.printStackTrace();
    }

    public void start() {
        logger.error("start()");
        encoder.start();
    }

    public interface TplRenderLoder {
        boolean setupEngine(@NonNull PosterEngine engine);
    }
}
