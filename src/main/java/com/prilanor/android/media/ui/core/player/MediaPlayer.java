/*
 * Plays one video file through an ExoPlayerWrapper and draws its frames through a PlayerRender,
 * which applies scale and translation before drawing onto the caller's Surface. setDataSource
 * reads the metadata and queues the source, and setSurface hands the display surface to the
 * render. Once the render has built its own input surface, the render callback attaches that
 * surface to the player and prepares it. An ExoStateWatchDog reports progress to the
 * PlayerListener, and its ProgressMonitor seeks back to basePosition to keep playback inside a
 * range. The started flag is shared by start, pause, seekTo and the monitor, and a player error
 * triggers one reload before it is reported.
 */
package com.prilanor.android.media.ui.core.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.mediakits.entity.Transformer;

import selnelio.medialib.effect.edit.seek.SeekHelper;

public class MediaPlayer {

    private final static Logcat logger = Logcat.forClass(MediaPlayer.class);

    private Handler mainHandler;
    private String dataSource;
    private MetaData metaData;
    private PlayerRender render;
    private PlayerListener listener;
    private ExoPlayerWrapper player;
    private ExoStateWatchDog watchDog;

    private int basePosition; // 当前播放开始定位时长；
    private int seekRange = -1; // 定位播放范围；-1表示无限制
    private int loopMode; // 循环播放标记；如果seekRange存在，需要控制在区间内播放时，loopMode必须为-1

    private Transformer transformer; // 位移、缩放
    /**
     * Gates seeking. pause clears it and start sets it again, and seekTo only moves the player
     * while it is true or the seek type is 8.
     */
    private boolean started;

    private SeekHelper seekHelper;
    private boolean fillScreen;
    private boolean reloading; // 出错后已重新加载，尚未就绪


    /**
     * Creates the render, player and watchdog and wires the internal callbacks into them. The
     * render thread is not created here; setDataSource creates it through render.prepare().
     */
    public MediaPlayer(@NonNull Context context, @NonNull PlayerListener listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.transformer = new Transformer(0.0F, 0.0F);
        this.started = true;
        Runnable markStartedTask = this::markStarted;
        this.listener = listener;
        render = new PlayerRender(new InternalRenderCallback());
        player = new ExoPlayerWrapper(context);
        player.setListener(new InternalPlayerListener());
        watchDog = new ExoStateWatchDog(player, this.listener, new InternalProgressMonitor());
        transformer.saveParent();
    }

    /**
     * Ticks the watchdog only while the player is prepared and an update is requested. Every other
     * call stops watching.
     */
    private void updateWatchDog(boolean update) {
        if (isReady() && update) {
            watchDog.tick();
        } else {
            watchDog.stopWatching();
        }
    }

    private void markStarted() {
        started = true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放控制
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 准备播放；
     *
     * @param source 媒体资源
     */
    public void setDataSource(@NonNull String source) {
        // prepare() builds the render thread and resizer only when none exists, so calling it again
        // for the same source is cheap.
        render.prepare(); // 初始化渲染器
        if (!source.equals(dataSource)) {
            dataSource = source;
            try {
                // If reading the metadata or adding the source throws, the error reaches the
                // listener with code -1. dataSource is already assigned at that point, so calling
                // again with the same path does nothing.
                metaData = MediaCoreKits.readMetaData(dataSource);
                // 传入视频路径
                player.addSource(Uri.encode(dataSource), 0L, metaData.durationMs);
                watchDog.setMetaData(metaData);
                // The second argument is the frame interval in milliseconds, for example 40 at 25
                // fps.
                seekHelper = new SeekHelper(metaData.durationMs, 1000 / metaData.frameRate);
            } catch (Exception e) {
                if (null != listener) {
                    listener.onError(-1,  e.getLocalizedMessage());
                }
            }
        }
    }

    public void reset() {
        stop();
        // Clearing the path means the next setDataSource call with any non-empty path loads it
        // again.
        dataSource = "";
        if (null != player) {
            player.reset();
        }
    }

    public void setScale(float sx, float sy, float pivotX, float pivotY) {
        if (!player.isActive()) return;
        transformer.setPivot(pivotX, pivotY);
        transformer.scale(sx, sy);
        render.setScale(transformer.getScaleX(), transformer.getScaleY());
    }
    /**
     * The watchdog is told about the seek even when the player does not move because playback is
     * paused. Type 8 seeks regardless of started.
     */
    public void seekTo(int type, int targetPosition) {
        if (!isReady()) return;
        watchDog.notifySeek(targetPosition, type);
        if (started || 8 == type) {
            player.seekWhenAwake(targetPosition);
        }
    }

    public void setLoopMode(int actLoop) {
        this.loopMode = actLoop;
        // The looping value is stored every time, but it only reaches the player while the player
        // is active. -1 turns looping on and any other value turns it off.
        if (player.isActive()) {
            player.setLooping(-1 == actLoop);
        }
    }

    public void setSeekRange(int basePosition, int seekRange) {
        // Only the first range set since construction or since stop() (seekRange -1) rewinds the
        // player to 0 when the player is ready.
        if (-1 == this.seekRange && isReady()) {
            seekTo(8, 0); // 准备范围定位播放器，播放时，初始化到0秒
        }
        this.basePosition = basePosition;
        this.seekRange = seekRange;
    }

    public void setSurface(@NonNull Surface surface) {
        if (null == player || player.isActive()) return;
        try {
            render.setSurface(surface, getMetaData().width, getMetaData().height, getMetaData().rotation);
            // Scale mode 1 is used for fill-screen and 2 otherwise, the same mapping as
            // setFillScreen.
            render.setScaleMode(fillScreen ? 1 : 2);
        } catch (Exception e) {
            listener.onError(-1,  e.getMessage());
        }
    }

    public void start(){
        if (isReady()) {
            logger.error("start()...");

            // 定位播放已到达终点时，需要归位
            if (seekHelper.isReached()) {
                player.seekWhenAwake(basePosition);
            }
            player.play();
            watchDog.startWatching();
            updateWatchDog(true);
            started = true;
        }
    }

    /**
     * Stops the watchdog before releasing the render and player. Resetting seekRange to -1 makes
     * the next setSeekRange rewind to 0 again.
     */
    public void stop() {
        updateWatchDog(false);
        mainHandler.removeCallbacks(null);
        if (isReady()) {
            render.release();
            player.stopPlayback();
        }
        watchDog.resetWatch();
        seekRange = -1;
    }

    public void pause() {
        if (isPlaying()) {
            mainHandler.removeCallbacks(null);
            logger.error("pause()...");
            player.pausePlayback();
            watchDog.stopWatching();
            // With started false, range-loop seeks from onProgress are suppressed until start().
            started = false;
        }
    }

    public void translate(float tx, float ty) {
        if (!player.isActive()) return;
        transformer.translate(tx, ty);
        render.setTranslation(transformer.getTranslateX(), transformer.getTranslateY());
    }

    public boolean isOutOfBounds() {
        if (player.isActive()) {
            return render.isOutSurfaceBounds();
        }
        return render.isOutSurfaceBounds();
    }

    /**
     * After this call, player and render are null, so isReady and isPlaying return false.
     */
    public void release() {
        reset();
        if (null != player) {
            logger.error("destroy()...");
            player.release();
            render.release();
            player = null;
            render = null;
        }
    }

    public void setFillScreen(boolean fillScreen) {
        if (!player.isActive()) return;
        // The XOR is true only when the requested value differs from the current one. A repeated
        // call leaves the scale mode and transformer alone, and a real change also resets the
        // transformer.
        if (this.fillScreen ^ fillScreen) {
            if (fillScreen) {
                render.setScaleMode(1);
                this.fillScreen = true;
            } else {
                render.setScaleMode(2);
                this.fillScreen = false;
            }
            transformer.reset();
        }
    }

    /**
     * Loads the metadata lazily from dataSource when setDataSource has not stored any.
     */
    public MetaData getMetaData() {
        if (null == metaData) {
            metaData = MediaCoreKits.readMetaData(dataSource);
        }
        return metaData;
    }

    public String getDataSource() {
        return dataSource;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }

    /**
     * 是否处于播放状态
     */
    public boolean isPlaying() {
        return null != player && player.isPlayingNow();
    }

    /**
     * 播放器是否准备完毕
     */
    public boolean isReady() {
        return null != player && player.isPrepared();
    }

    /**
     * 静音操作
     */
    public void setMuted(boolean ed) {
        // Muting sets the volume to 0 and unmuting restores it to 1, but only once the player is
        // prepared.
        if (isReady()) {
            if (ed) {
                player.setVolume(0.0F);
            } else {
                player.setVolume(1.0F);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 播放过程监听器
     */
    private class InternalPlayerListener extends ExoListener {
        @Override
        public void onReady() {
            super.onReady();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
        }

        @Override
        public void onError(int what, Exception e) {
            super.onError(what, e);
            if (null != player && !reloading) {
                // A player error triggers one reload of the current source; a further error
                // before the player is ready again goes to the listener.
                reloading = true;
                player.reload();
            } else if (null != listener) {
                listener.onError(what, e.getMessage());
            }
        }

        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            // This callback ends the reload window, resumes watchdog ticks and tells the listener
            // that loading has finished.
            reloading = false;
            updateWatchDog(true);
            setFillScreen(fillScreen);
            if (null != listener) {
                listener.onLoadingChanged(false);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (null != seekHelper) {
                // Marks the end as reached so start() rewinds to basePosition.
                seekHelper.force();
            }
        }
    }

    /**
     * Surface生命周期回调；
     */
    private class InternalRenderCallback implements PlayerRender.RenderCallback {

        @Override
        public void onSurfaceAvailable(@NonNull Surface surface) {
            // The render's internal surface becomes the player's output. prepare follows
            // setSurface so that decoding starts against that surface.
            if (player != null) {
                player.setSurface(surface);
                player.prepare();
            }
        }
    }

    /**
     * 进度监听器
     */
    class InternalProgressMonitor implements ExoStateWatchDog.ProgressMonitor {

        @Override
        public void onProgress(int current, int duration) {
            if (loopMode >= 0) return;
            // For example, with basePosition 5000 and seekRange 3000, a progress report of 8000 or
            // more, or one below 4900, seeks back to 5000. A range of 100 or less is ignored.
            if (seekRange > 100 && (current >= basePosition + seekRange || current < basePosition - 100)) {
                if (started) {
                    seekTo(16, basePosition);
                }
            }
        }
    }

}
