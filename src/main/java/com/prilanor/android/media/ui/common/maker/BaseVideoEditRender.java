/*
 * Base for video renderers that draw player frames to a Surface and defer work until rendering can
 * start. Callers submit work through runOrQueue. It runs at once when the subclass reports
 * isRenderReady; otherwise it waits in pendingTasks. Each drawFrame renders through renderSurface
 * and then posts the waiting tasks to the render thread's Handler. The seeking flag and the player
 * position reads are synchronized on the instance. setRenderPaused makes drawFrame skip both
 * rendering and the flush.
 */
package com.prilanor.android.media.ui.common.maker;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.player.MediaWrapperPlayer;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.tools.common.helper.CheckNullHelper;

import selnelio.venus.helper.Hand;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseVideoEditRender {

    public interface RenderCallback {
        void onSurfaceReady(@NonNull Surface surface);
        void onViewerElementMaxSize(final int maxSize);
    }

    protected final RenderCallback callback;
    private Handler mainHandler;
    // 渲染线程
    protected Handler renderHandler;

    protected MediaWrapperPlayer player;
    /**
     * A concurrent queue, so tasks can be added and drained without an extra lock.
     */
    protected Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    // 是否正在 Seeking
    private boolean seeking;
    protected MetaData meta;

    public BaseVideoEditRender(MediaWrapperPlayer player, String callbackTag, final RenderCallback callback) {
        this.player = player;
        this.callback = callback;
        // Each instance gets its own render Handler, named after the concrete subclass's simple
        // name.
        renderHandler = Hand.newHandler(getClass().getSimpleName());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Polls until the queue returns null, so tasks added during the drain are posted too. Tasks
     * are posted rather than run inline, so they execute after the current drawFrame call returns.
     */
    private void flushPendingTasks() {
        if(CheckNullHelper.isCollectionEmpty(pendingTasks)) {
            return;
        }

        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            getRenderHandler().post(task);
        }
    }

    public Handler getRenderHandler() {
        return renderHandler;
    }

    /**
     * When ready, the runnable runs synchronously on the calling thread, not on the render
     * Handler. Otherwise it waits until the next unpaused drawFrame flushes it.
     */
    protected void runOrQueue(Runnable runnable) {
        if(isRenderReady()) {
            runnable.run();
        } else {
            pendingTasks.add(runnable);
        }
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void setMetaData(MetaData metaData) {
        this.meta = metaData;
    }

    /**
     * A missing player, or a position below 20, reads as 0. For example, 15 gives 0 and 20 gives
     * 20.
     */
    public synchronized long getTimestampMillis() {
        if(null == player || player.getCurrentPosition() < 20) {
            return 0;
        }

        return player.getCurrentPosition();
    }

    public synchronized void setSeeking(boolean seek) {
        this.seeking = seek;
    }

    public void drawFrame(@NonNull final Surface surface, int x, int y, int preSampleWidth,
                          int preSampleHeight, int preRotation) {
        // Returning here also leaves queued tasks in place until rendering resumes.
        if(renderPaused)
            return;

        // The frame is rendered before the flush, so queued tasks never run ahead of the frame
        // drawn in the same call.
        renderSurface(surface);
        flushPendingTasks();
    }

    public abstract boolean isRenderReady();
    public abstract void renderSurface(Surface surface);
    // 是否显示第一帧//
    public synchronized boolean isFirstFrame() {
        // Uses the same threshold of 20 as getTimestampMillis, so this is true exactly when that
        // method returns 0.
        return null == player || player.getCurrentPosition() < 20;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public synchronized boolean isSeeking() {
        return seeking;
    }

    protected boolean renderPaused = false;
    public void setRenderPaused(final boolean paused) {
        renderPaused = paused;
    }
}
