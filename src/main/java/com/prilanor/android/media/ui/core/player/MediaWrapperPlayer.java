/*
 * Controls an ExoPlayerWrapper for one media file without its own renderer: the caller's Surface
 * goes straight to the player through setSurface3. The constructor only creates the player. A
 * subclass must call the protected attachListener, which stores the PlayerListener and creates the
 * ExoStateWatchDog that the control methods depend on. The watchdog reports progress, and its
 * ProgressMonitor seeks back to basePosition when playback leaves the configured range. A player
 * error triggers one reload, and a second error is passed to the listener.
 */
package com.prilanor.android.media.ui.core.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.mediakits.entity.Transformer;

/**
 * 播放器增强抽象；
 */
public class MediaWrapperPlayer {
    private final static Logcat logger = Logcat.forClass(MediaPlayer.class);

    protected Context context;
    protected ExoPlayerWrapper player;
    private PlayerListener listener;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String dataSource; // 媒体路径

    protected MetaData metaData; // 媒体属性
    protected ExoStateWatchDog watchDog;

    private int basePosition; // 当前播放开始定位时长；
    private int seekRange = -1; // 定位播放范围；-1表示无限制
    private int loopMode; // 循环播放标记

    private Transformer transformer; // 位移、缩放
    /**
     * Set true in the constructor. seekTo and the progress monitor only seek while it is true or
     * the seek type is 8.
     */
    private boolean started;
    private boolean reloaded; // 当前错误后是否已重新加载


    /**
     * watchDog stays null until attachListener runs. attachListener must be called before reset,
     * setDataSource, stop, pause or start, because each of them uses the watchdog.
     */
    public MediaWrapperPlayer(@NonNull Context context) {
        this.transformer = new Transformer(0.0F, 0.0F);
        this.started = true;
        Runnable markStartedTask = this::markStarted;
        this.context = context;
        this.player = new ExoPlayerWrapper(context);
        this.player.setListener(new InternalPlayerListener());
    }

    private void markStarted() {
        started = true;
    }

    /**
     * Protected so that subclasses can tick or stop the watchdog. It ticks only when the player is
     * prepared and an update is requested, and stops watching otherwise.
     */
    protected void updateWatchDog(boolean update) {
        if (isReady() && update) {
            watchDog.tick();
        } else {
            watchDog.stopWatching();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放控制
    ///////////////////////////////////////////////////////////////////////////

    public void release() {
        reset();
        if (null != player) {
            logger.error("destroy()...");
            player.release();
            player = null;
        }
    }

    /**
     * Returns 0 once release() has cleared the player.
     */
    public synchronized long getCurrentPosition() {
        return null == player ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return null == player ? 0 : player.getDuration();
    }

    public MetaData getMetaData() {
        if (null == metaData) {
            metaData = MediaCoreKits.readMetaData(dataSource);
        }
        return metaData;
    }

    /** 判断是否播放器已经接近结束位置 */
    public boolean isNearEnd() {
        // The tolerance is ten frame intervals in milliseconds, for example 400 at 25 fps. It
        // relies on metaData having been set by setDataSource or getMetaData.
        return isReady() && (Math.abs(getCurrentPosition() - getDuration()) < 10000 / metaData.frameRate);
    }

    /** 是否处于播放状态 */
    public boolean isPlaying() {
        return null != player && player.isPlayingNow();
    }

    /** 播放器是否准备完毕 */
    public boolean isReady() {
        return null != player && player.isPrepared();
    }

    public void pause() {
        if (isPlaying()) {
            mainHandler.removeCallbacks(null);
            logger.error("pause()...");
            player.pausePlayback();
            watchDog.stopWatching();
        }
    }

    /**
     * 准备播放；
     *
     * @param source 媒体资源
     */
    public void setDataSource(@NonNull String source) {
        // reset() sets dataSource to an empty string, so the comparison below only skips a call
        // whose source is itself empty.
        reset();
        if (!source.equals(dataSource)) {
            dataSource = source;
            try {
                metaData = MediaCoreKits.readMetaData(dataSource);
                // 传入视频路径
                player.addSource(Uri.encode(dataSource, "/"), 0L, metaData.durationMs);
                watchDog.setMetaData(metaData);
            } catch (Exception e) {
                if (null != listener) {
                    listener.onError(-1,  e.getLocalizedMessage());
                }
            }
        }
    }

    public void reset() {
        stop();
        dataSource = "";
        if (null != player) {
            player.reset();
        }
    }

    /**
     * The watchdog is notified even when the seek itself is skipped. Type 8 seeks regardless of
     * started.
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
        // The loop mode is always stored, but player looping changes only while the player is
        // active, and only the value -1 enables it.
        if (player.isActive()) {
            player.setLooping(-1 == actLoop);
        }
    }

    public void setSeekRange(int basePosition, int seekRange) {
        // Only the first range set since construction or stop() (seekRange -1) rewinds the player
        // to 0 when it is ready.
        if (-1 == this.seekRange && isReady()) {
            seekTo(8, 0); // 准备范围定位播放器，播放时，初始化到0秒
        }
        this.basePosition = basePosition;
        this.seekRange = seekRange;
    }

    /**
     * 挂载监听器，进而创建监听者
     *
     * @param listener 监听器
     */
    protected void attachListener(PlayerListener listener) {
        this.listener = listener;
        watchDog = new ExoStateWatchDog(player, listener, new InternalProgressMonitor());
        transformer.saveParent();
    }

    /**
     * If the player is already active, the new surface is attached and playback resumes with a
     * watchdog tick. Otherwise the player is prepared against this surface.
     */
    public void setSurface3(@NonNull Surface surface) {
        if (null == player) return;
        player.setSurface(surface);
        if (player.isActive()) {
            player.play();
            updateWatchDog(true);
        } else {
            player.prepare();
        }
    }

    /**
     * Volume changes before the player is prepared are dropped.
     */
    public void setVolume(@FloatRange(from = 0, to = 1) float audioVolume) {
        if (isReady()) {
            player.setVolume(audioVolume);
        }
    }

    public void start(){
        if (isReady()) {
            logger.error("start()...");

            // 接近结尾时，需要归位
            if (isNearEnd()) {
                // basePosition is 0 unless setSeekRange has set it.
                player.seekWhenAwake(basePosition);
            }
            player.play();
            watchDog.startWatching();
            updateWatchDog(true);
        }
    }

    /**
     * Clearing seekRange to -1 makes the next setSeekRange rewind to 0 again.
     */
    public void stop() {
        updateWatchDog(false);
        mainHandler.removeCallbacks(null);
        if (isReady()) {
            player.stopPlayback();
        }
        watchDog.resetWatch();
        seekRange = -1;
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
            // The first player error since the last ready state triggers a reload of the current source.
            if (null != player && !reloaded) {
                reloaded = true;
                player.reload();
            } else if (null != listener) {
                listener.onError(what, e.getLocalizedMessage());
            }
        }

        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            // Clearing reloaded lets the next error trigger another reload. The watchdog resumes
            // and the listener is told that loading has ended.
            reloaded = false;
            updateWatchDog(true);
            if (null != listener) {
                listener.onLoadingChanged(false);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    /**
     * Surface生命周期回调
     */
    private class InternalRenderCallback implements PlayerRender.RenderCallback {

        @Override
        public void onSurfaceAvailable(@NonNull Surface surface) {
            if (player != null) {
                player.setSurface(surface);
                player.prepare();
            }
        }
    }

    /**
     * 进度监听器
     */
    private class InternalProgressMonitor implements ExoStateWatchDog.ProgressMonitor {

        @Override
        public void onProgress(int current, int duration) {
            // The range check runs only for a positive loopMode. For example, with basePosition
            // 2000 and seekRange 1000, a progress report at 3000 or more, or below 1900, seeks
            // back to 2000.
            if (loopMode <= 0) return;
            if (seekRange > 100 && (current >= basePosition + seekRange || current < basePosition - 100)) {
                if (started) {
                    seekTo(16, basePosition);
                }
            }
        }
    }

}
