/*
 * Drives text-video preview and export on one handler thread. Public calls check input or flip
 * volatile flags on the caller's thread, then hand work to that thread, where TextAnimation
 * (engine) computes timeline state and TextVideo (drawer) draws and reports to the client. The
 * expected order is prepare or prepareBlock, then start to begin a presentation, then play, which
 * reposts a single frame task until no next frame remains or playing is cleared. Seeks and
 * photo-marker moves from other threads are merged through SeekStack, so a burst of requests draws
 * only the newest time after each frame. reset and suspend clear the flags and pending seeks.
 */
package selnelio.venus.vision;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;

public final class TextVideoServer {
    /**
     * Thrown by prepare and prepareBlock when called while working is still true, that is, before
     * reset.
     */
    public static final String CRASH_LOG_1 = "要先清除旧数据，才能添加新数据";
    public static final String CRASH_LOG_2 = "没有可用的文本行";
    public static final String CRASH_LOG_3 = "duration < last.outPoint";
    public static final String CRASH_LOG_4 = "line.text is empty";
    public static final String CRASH_LOG_5 = "line.chunk is empty";
    public static final String CRASH_LOG_6 = "curr.inPoint <= prev.inPoint";

    /* 渲染线程 */
    private Handler handler;
    /* 视频渲染 */
    private TextVideo drawer;
    /* 文字渲染 */
    private TextAnimation engine;
    /* 结果回调 */
    private TextVideoClient client;

    /**
     * Set by prepare and prepareBlock, and cleared only by reset. It is volatile because it is
     * written on caller threads and read on the render thread.
     */
    private volatile boolean working = false;
    /**
     * Set true only in startPreview. Clearing it from any thread ends the frame loop, because
     * refreshNextFrame stops reposting frameStep once it sees false.
     */
    private volatile boolean playing = false;
    private SeekStack stack;
    /**
     * Kept as one Runnable instance so startPreview can remove a queued copy with removeCallbacks.
     * Each run draws one frame and reposts itself through refreshNextFrame.
     */
    private final Runnable frameStep = () -> {
        drawer.drawNextFrame();
        refreshNextFrame();
    };

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return !playing;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * The engine is shared with the drawer, so engine calls made here change what the drawer
     * renders. The handler's looper is what isRenderThread and the thread checks compare against.
     */
    public TextVideoServer(TextVideoClient client) {
        this.client = client;
        stack = new SeekStack();
        engine = new TextAnimation();
        drawer = new TextVideo(engine, client);
        handler = Hand.newHandler("TextVideoServer");
    }

    public boolean isInChunk(float x, float y) {
        return drawer.isInChunk(x, y);
    }

    public void updateTextAttribute() {
        Log.e("TextVideoServer", "updateTextAttribute()");
        // Does nothing before prepare. It runs inline when already on the render thread, otherwise
        // it is queued.
        if (working) working(() -> drawer.updateTextAttribute(playing));
    }

    public void setOpenAnimation(boolean enable) {
        drawer.setOpenAnimation(enable);
    }

    public void setVAlign(int vAlign) {
        // The setter runs on the caller's thread, while the redraw after it is always queued to
        // the render thread.
        drawer.setVAlign(vAlign);
        refreshCaptioin();
    }

    public void setHAlign(int hAlign) {
        drawer.setHAlign(hAlign);
        refreshCaptioin();
    }

    public void refreshCaptioin() {
        // Always posted, even from the render thread, so the caption redraw runs after the task in
        // progress.
        render(() -> drawer.refreshCaption());
    }

    public void setDuckStyle(int duck) {
        engine.setDuckingStyle(duck);
    }

    public void setVideoLocation(float x, float y) {
        render(() -> {
            engine.setVideoLocation(x, y);
            // While paused, no frame loop will redraw, so the image is refreshed here to show the
            // new location.
            if (!playing) engine.refreshImage();
        });
    }

    public void setLayoutStyle(int style) {
        engine.setLayoutStyle(style);
        drawer.setLayoutStyle(style);
    }

    public void setActiveChunk(boolean active) {
        render(() -> drawer.setIsNeedToDrawBorder(active));
    }

    public void setBorderDistance(float borderDistance) {
        drawer.setBorderDistance(borderDistance);
    }

    /**
     * Checks all input before any state changes. An empty list fails the size check before
     * get(size - 1) could index -1. With a last outPoint of 5000 and a duration of 4000 it throws,
     * and only the last line is checked against the duration. inPoints must strictly increase: 0,
     * 1000, 1000 fails at the third line.
     */
    public void prepare(@NonNull ArrayList<TextLine> lines, long duration) {
        Log.e("TextVideoServer", "prepare()");
        if (working) throw new IllegalStateException(CRASH_LOG_1);

        int size = lines.size();
        if (lines.size() < 1) throw new IllegalStateException(CRASH_LOG_2);
        if (lines.get(size - 1).outPoint > duration) {
            throw new IllegalArgumentException(CRASH_LOG_3);
        }

        /* 布局样式 0 需要文本，其余需要 chunk */
        if (drawer.getLayoutStyle() == 0) {
            for (TextLine line : lines) {
                if (TextUtils.isEmpty(line.text)) throw new IllegalArgumentException(CRASH_LOG_4);
            }
        } else {
            for (TextLine line : lines) {
                if (line.chunk == null) throw new IllegalArgumentException(CRASH_LOG_5);
            }
        }

        for (int i = 1; i < size; i++) {
            TextLine curr = lines.get(i);
            TextLine prev = lines.get(i - 1);
            if (curr.inPoint <= prev.inPoint) {
                throw new IllegalArgumentException(CRASH_LOG_6);
            }
        }

        // Set before posting, so a second prepare from another thread fails at once even though
        // drawer.prepare has not run yet.
        working = true;
        working(() -> drawer.prepare(lines, duration));
    }

    public void setDefaultVAlign(int defaultVAlign) {
        drawer.setDefaultVAlign(defaultVAlign);
    }

    public void setDefaultHAlign(int defaultHAlign) {
        drawer.setDefaultHAlign(defaultHAlign);
    }

    /**
     * Same checks as prepare, applied to each block's textLine.
     */
    public void prepareBlock(@NonNull ArrayList<TextBlock> blockList, long duration) {
        if (working) throw new IllegalStateException(CRASH_LOG_1);

        int size = blockList.size();
        if (blockList.size() < 1) throw new IllegalStateException(CRASH_LOG_2);
        if (blockList.get(size - 1).textLine.outPoint > duration) {
            throw new IllegalArgumentException(CRASH_LOG_3);
        }

        if (drawer.getLayoutStyle() == 0) {
            for (TextBlock block : blockList) {
                if (TextUtils.isEmpty(block.textLine.text)) { throw new IllegalArgumentException(CRASH_LOG_4); }
            }
        } else {
            for (TextBlock block : blockList) {
                if (block.textLine.chunk == null) { throw new IllegalArgumentException(CRASH_LOG_5); }
            }
        }

        for (int i = 1; i < size; i++) {
            TextBlock curr = blockList.get(i);
            TextBlock prev = blockList.get(i - 1);
            if (curr.textLine.inPoint <= prev.textLine.inPoint) { throw new IllegalArgumentException(CRASH_LOG_6); }
        }

        working = true;
        working(() -> drawer.prepareBlock(blockList, duration));
    }

    public void changeFontSize(int dp) {
        render(() -> {
            drawer.changeFontSize(dp);
            drawer.refreshCaption();
        });
    }

    public void reset() {
        Log.e("TextVideoServer", "reset()");
        // Flags are cleared first so a running frame loop stops at its next refreshNextFrame.
        // finish lets the next seekTo start a new drain instead of pushing.
        playing = false;
        working = false;
        // Drops queued messages with what 0 before the clear task is queued.
        handler.removeMessages(0);
        stack.finish();
        working(() -> drawer.clearLines());
    }

    /**
     * Inline when on the render thread, otherwise posted.
     */
    public void clearScreenByColor(int color) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> engine.drawSolidColor(color));
        } else {
            engine.drawSolidColor(color);
        }
    }

    public void start() {
        // Only begins the presentation. startPreview later refuses to play unless
        // engine.inPresentation() holds.
        playing = false;
        Log.e("TextVideoServer", "start()");
        working(() -> engine.presentationBegin());
    }

    public void play() {
        Log.e("TextVideoServer", "play()");
        working(() -> startPreview());
    }

    /**
     * Only clears the flag: the loop exits after the frame in progress, with no client callback,
     * unlike pause.
     */
    public void stop() {
        Log.e("TextVideoServer", "stop()");
        playing = false;
    }

    public void pause() {
        Log.e("TextVideoServer", "pause()");
        playing = false;
        // Posted so the paused callback arrives after any frame already queued.
        render(() -> client.onPreviewPaused());
    }

    /**
     * Merges bursts of seeks. Example: seekTo(100) begins the stack and posts; while 100 draws,
     * seekTo(200) and seekTo(300) push, leaving count 2 and timestamp 300. The drain takes 300 and
     * resets count to 0, then finishIfDone ends the stack, so 200 is never drawn.
     */
    public void seekTo(long timestamp) {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (stack.isWorking()) {
            stack.push(timestamp);
        } else {
            stack.begin();
            handler.post(() -> seekInternal(timestamp));
        }
    }

    /**
     * Bypasses the merging: it ends the stack and seeks directly, inline if already on the render
     * thread, and it leaves playing unchanged.
     */
    public void jumpTo(long timestamp) {
        stack.finish();
        working(() -> seekInternal(timestamp));
    }

    /**
     * Unlike seekTo, this sends no onSeekCompleted and does not drain the stack.
     */
    public void jumpTo(@NonNull PhotoMarker marker) {
        playing = false;
        working(() -> jumpInternal(marker));
    }

    /**
     * Shares SeekStack with seekTo, so a time pushed during a drain is applied by whichever drain
     * loop is running.
     */
    public void movePhotoMarkerInPoint(@NonNull PhotoMarker marker, long time) {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (stack.isWorking()) {
            stack.push(time);
        } else {
            stack.begin();
            handler.post(() -> moveMarkerIn(marker, time));
        }
    }

    public void movePhotoMarkerOutPoint(@NonNull PhotoMarker marker, long time) {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (stack.isWorking()) {
            stack.push(time);
        } else {
            stack.begin();
            handler.post(() -> moveMarkerOut(marker, time));
        }
    }

    public void translateChunkByPos(float x, float y) {
        render(() -> drawer.setChunkLocation(x, y));
    }

    public void translateChunkByOffset(float offsetX, float offsetY) {
        render(() -> drawer.setChunkOffset(offsetX, offsetY));
    }

    public Vec2f getOffset() {
        return drawer.getOffset();
    }

    public void setCaptionStyle(int captionStyle) {
        // The offset is reset before the style changes, then the caption is redrawn on the render
        // thread.
        drawer.resetOffset();
        drawer.setCaptionStyle(captionStyle);
        refreshCaptioin();
    }

    public void setVerticalRightPadding(int rightPadding) {
        drawer.setVerticalRightPadding(rightPadding);
    }

    /**
     * Inline on the render thread, otherwise posted. The client hears onFrameRefreshed right after
     * the image is refreshed, on the render thread either way.
     */
    public void refresh() {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> {
                engine.refreshImage();
                client.onFrameRefreshed();
            });
        } else {
            engine.refreshImage();
            client.onFrameRefreshed();
        }
    }

    public TextAttribute getTextAttribute() {
        return drawer.getTextAttribute();
    }

    public TextAnimation getTextAnimation() {
        return engine;
    }

    /**
     * Export runs on the render thread, inline if already there.
     */
    public void makeVideo(@NonNull RenderWriter writer, @Nullable CoverDescription cover) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> drawer.makeVideo(writer, cover));
        } else {
            drawer.makeVideo(writer, cover);
        }
    }

    public void setRendererOptimize(boolean rendererOptimize) {
        handler.post(() -> engine.setRendererOptimize(rendererOptimize));
    }

    public void setAnchorAndOffset(Vec2f anchor, Vec2f offset) {
        drawer.setAnchor(anchor);
        drawer.setOffset(offset);
    }

    public void setChunkBorderInfo(StrokeInfo info) {
        drawer.setChunkBorderStrokeInfo(info);
    }

    public void advance() {
        handler.post(() -> drawer.advance());
    }

    public void fallback() {
        handler.post(() -> drawer.fallback());
    }

    public void setPerformanceMode(boolean enable) {
        handler.post(() -> drawer.setPerformanceMode(enable));
    }

    /**
     * Queues any task on the render thread, behind work already posted.
     */
    public void invoke(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Like reset, but it suspends the engine instead of clearing lines, and it leaves working set,
     * so prepare still throws afterwards.
     */
    public void suspend() {
        playing = false;
        handler.removeMessages(0);
        stack.finish();
        working(() -> engine.suspend());
    }

    /**
     * True only for code running on this server's handler thread.
     */
    public boolean isRenderThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    public void destroy() {
        handler.removeMessages(0);
        // The engine is destroyed on its own thread before the looper is quit safely in the same
        // task.
        handler.post(() -> {
            engine.destroy();
            handler.getLooper().quitSafely();
        });
    }

    /* 跳转流程 */
    private void seekInternal(long timestamp) {
        // The engine is sampled before and after the seek, so the drawer knows whether the move
        // entered or left a text-line animation.
        boolean oldAnimating = engine.inTextLineFrame();
        engine.seekTo(timestamp);
        boolean newAnimating = engine.inTextLineFrame();

        drawer.drawCurrentFrame(newAnimating, oldAnimating);
        client.onSeekCompleted(timestamp);

        // Times pushed while the previous frame was drawing are consumed here, one frame for each
        // drain. Until the stack is finished here, later seek and marker-move calls only push into it.
        while (!stack.finishIfDone()) {
            long time = stack.next();

            oldAnimating = engine.inTextLineFrame();
            engine.seekTo(time);
            newAnimating = engine.inTextLineFrame();

            drawer.drawCurrentFrame(newAnimating, oldAnimating);
            client.onSeekCompleted(time);
        }

        // A seek that lands where no frame follows is treated as the end of playback, and the
        // client may then restart it.
        if (!engine.hasNextFrame()) finishPreview();
    }

    /* 跳转到图片标记流程 */
    private void jumpInternal(PhotoMarker marker) {
        // A single jump with no stack drain and no seek callback.
        boolean oldAnimating = engine.inTextLineFrame();
        engine.jumpTo(marker);
        boolean newAnimating = engine.inTextLineFrame();

        drawer.drawCurrentFrame(newAnimating, oldAnimating);
        if (!engine.hasNextFrame()) finishPreview();
    }

    /* 移动图片标记入点流程 */
    private void moveMarkerIn(PhotoMarker marker, long timestamp) {
        // Same drain pattern as seekInternal, moving the marker's in point to each newest time,
        // but with no end-of-playback check.
        boolean oldAnimating = engine.inTextLineFrame();
        engine.movePhotoMarkerInPoint(marker, timestamp);
        boolean newAnimating = engine.inTextLineFrame();

        drawer.drawCurrentFrame(newAnimating, oldAnimating);
        client.onSeekCompleted(timestamp);

        while (!stack.finishIfDone()) {
            long time = stack.next();

            oldAnimating = engine.inTextLineFrame();
            engine.movePhotoMarkerInPoint(marker, time);
            newAnimating = engine.inTextLineFrame();

            drawer.drawCurrentFrame(newAnimating, oldAnimating);
            client.onSeekCompleted(time);
        }
    }

    /* 移动图片标记出点流程 */
    private void moveMarkerOut(PhotoMarker marker, long timestamp) {
        // Mirror of moveMarkerIn for the out point.
        boolean oldAnimating = engine.inTextLineFrame();
        engine.movePhotoMarkerOutPoint(marker, timestamp);
        boolean newAnimating = engine.inTextLineFrame();

        drawer.drawCurrentFrame(newAnimating, oldAnimating);
        client.onSeekCompleted(timestamp);

        while (!stack.finishIfDone()) {
            long time = stack.next();

            oldAnimating = engine.inTextLineFrame();
            engine.movePhotoMarkerOutPoint(marker, time);
            newAnimating = engine.inTextLineFrame();

            drawer.drawCurrentFrame(newAnimating, oldAnimating);
            client.onSeekCompleted(time);
        }
    }

    private void startPreview() {
        // Without a begun presentation (start not called, or no surface) it only logs and leaves
        // playing false.
        if (engine.inPresentation()) {
            playing = true;
            engine.startPreview();
            // Removes a frameStep still queued from an earlier loop, so two loops never run at
            // once. The first frame is then drawn inline.
            handler.removeCallbacks(frameStep);

            drawer.drawNextFrame();
            refreshNextFrame();
        } else {
            Log.e("TextVideoServer", "没有调用 start() 或者没有设置 surface");
        }
    }

    /**
     * Reposts only while playing. When no next frame remains, control passes to finishPreview.
     */
    private void refreshNextFrame() {
        if (playing) {
            if (engine.hasNextFrame()) {
                handler.post(frameStep);
            } else {
                finishPreview();
            }
        }
    }

    private void finishPreview() {
        Log.e("TextVideoServer", "finishPreview()");

        // If the client returns true, the presentation is begun again and the frame loop restarts;
        // otherwise playback stops.
        if (client.onPreviewCompleted()) {
            engine.presentationBegin();
            startPreview();
        } else {
            playing = false;
        }
    }


    /* 合并待处理的跳转请求，只保留最新的时间戳 */
    private static final class SeekStack {
        /**
         * count is the number of pushes since the last next(). timestamp holds only the newest
         * pushed value. All access is synchronized, since callers and the render thread share it.
         */
        private int count;
        private long timestamp;
        private boolean working;

        synchronized boolean isWorking() {
            return working;
        }

        /**
         * count is reset so that pushes left from an earlier stack cannot add extra drain rounds.
         */
        synchronized void begin() {
            working = true;
            count = 0;
        }

        synchronized void finish() {
            working = false;
        }

        /**
         * Checks and clears in one locked step: it ends the stack only when no push arrived since
         * the last next().
         */
        synchronized boolean finishIfDone() {
            if (count > 0) return false;
            working = false;
            return true;
        }

        synchronized void push(long timestamp) {
            count++;
            this.timestamp = timestamp;
        }

        /**
         * Returns the newest time and clears count, so a later finishIfDone ends the stack unless
         * new pushes arrived.
         */
        synchronized long next() {
            count = 0;
            return timestamp;
        }
    }

    /**
     * Runs inline on the render thread, ahead of already-queued tasks; from any other thread it
     * queues behind them.
     */
    private void working(final Runnable task) {
        if (Looper.myLooper() != handler.getLooper()) handler.post(task);
        else task.run();
    }

    /**
     * Always queued, even from the render thread, unlike working.
     */
    private void render(Runnable task) {
        handler.post(task);
    }
}
