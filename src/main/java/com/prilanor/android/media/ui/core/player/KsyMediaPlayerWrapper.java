/*
 * Wraps a KSYTextureView for preview playback and handles its prepare, completion, seek-complete
 * and error callbacks. prepare records the path and reads its metadata and SeekHelper.
 * setPlayerView hands that path to the view and starts async preparation, and isPlayable stays
 * false until onPrepared. A KsyStateWatchDog polls the position and reports it back through
 * onProgress, which enforces an optional window from setSeekWindow with a loop count from
 * setLooping. seekTo lets one real seek through per 300 or 500 ms, except for flag 8, and stop
 * clears both the window and the prepared state.
 */
package com.prilanor.android.media.ui.core.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import selnelio.medialib.effect.edit.seek.SeekHelper;

public final class KsyMediaPlayerWrapper implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        KsyStateWatchDog.ProgressMonitor {
    
    private static final Logcat log = Logcat.forClass(KsyMediaPlayerWrapper.class);
    private Handler handler = new Handler(Looper.getMainLooper());
    private KSYTextureView textureView;
    private SeekHelper seekHelper;
    /**
     * Path last given to prepare. An equal path without forceReload skips the reload, and reset
     * clears the path.
     */
    private String dataSource;
    private PlayerListener listener;
    /**
     * -1 means no window; stop() restores it. onProgress acts only on windows over 100 ms, and
     * restartPlayback only on windows over 50 ms.
     */
    private int seekWindow = -1;
    /**
     * Set by onPrepared and cleared by stop; isPlayable requires it.
     */
    private boolean prepared;
    /**
     * Kept so onPrepared can reapply the scaling mode to a newly prepared view.
     */
    private boolean fillMode = true;
    /**
     * Start of the playback window in ms, stored together with the window length.
     */
    private int seekBase;
    /**
     * loopTotal is the count from setLooping; loopRemaining counts down in onProgress and pause
     * refills it.
     */
    private int loopTotal, loopRemaining;
    private MetaData metaData;
    private KsyStateWatchDog watchDog;
    /**
     * Seek gate, closed after a real seek until seekResetTask runs.
     */
    private boolean seekReady = true;
    private final Runnable seekResetTask = new Runnable() {
        @Override
        public void run() {
            seekReady = true;
        }
    };

    public KsyMediaPlayerWrapper(@NonNull Context context, @NonNull PlayerListener listener) {
        context.getApplicationContext();
        this.listener = listener;
        textureView = new KSYTextureView(context);
        textureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
        // Watchdog on the constructor's own view; setPlayerView replaces both.
        this.watchDog = new KsyStateWatchDog(textureView, this.listener, this);
    }
    
    private void syncWatchDog(boolean reset) {
        if (isPlayable() && reset) watchDog.tick();
        else watchDog.stopWatching();
    }
    
    public void setPlayerView(@NonNull KSYTextureView playerView) {
        
        try {
            // Releases the previous view unless the same view is passed again.
            if (null != this.textureView && this.textureView != playerView) {
                this.textureView.release();
            }
            
            this.textureView = playerView;
            this.textureView.runInForeground();
            
            // A new watchdog for the new view, carrying over the metadata so its callbacks still
            // pass the metadata check.
            watchDog = new KsyStateWatchDog(textureView, listener, this);
            watchDog.setMetaData(metaData);
            
            textureView.setOnCompletionListener(this);
            textureView.setOnSeekCompleteListener(this);
            textureView.setOnPreparedListener(this);
            textureView.setOnErrorListener(this);
            // The data source comes from the last prepare; onPrepared follows asynchronously.
            textureView.setDataSource(this.dataSource);
            textureView.prepareAsync();
            
        } catch (Exception exception) {
            // Any failure here reaches the listener as code -1 with the exception message.
            listener.onError(-1, exception.getMessage());
        }
    }
    
    public void destroy() {
        // reset stops playback first; the view is released afterwards.
        this.reset();
        log.i("destroy()...");
        textureView.release();
    }

    public void setFillMode(boolean fillMode) {
        if (fillMode) {
            textureView.setVideoScalingMode(1);
            this.fillMode = true;
        } else {
            textureView.setVideoScalingMode(2);
            this.fillMode = false;
        }
    }
    
    public MetaData getMetaData() {
        // Read lazily from dataSource on first use and kept until prepare replaces it.
        if (null == metaData)
            metaData = MediaCoreKits.readMetaData(dataSource);
        return metaData;
    }

    public int getCurrentPosition() {
        return isPlayable() ? (int) textureView.getCurrentPosition() : 0;
    }

    public boolean isFillMode() {
        return fillMode;
    }

    public boolean isPlaying() {
        // Needs both the watchdog's armed flag and the view reporting that it is playing.
        return isPlayable() && watchDog.isPlayerPlaying();
    }

    public boolean isPlayable() {
        return null != textureView && textureView.isPlayable() && prepared;
    }

    public void setMuted(boolean muted) {
        if (isPlayable()) {
            if (muted)
                textureView.setPlayerMute(1);
            else
                textureView.setPlayerMute(0);
        }
    }
    
    public boolean pause() {
        // Returns false and changes nothing unless playing.
        if (this.isPlaying()) {
            watchDog.stopWatching();
            handler.removeCallbacks(null);
            log.i("pausePlay()...");
            textureView.pause();
            // Refills the loop count, so the next play gets the full number of loops.
            loopRemaining = loopTotal;
            return true;
        }
        return false;
    }

    public boolean setMetaSource(@NonNull MetaData metaData) {
        // Passing the metadata lets prepare skip reading it again when its path matches.
        return prepare(metaData.path, false, metaData);
    }

    public boolean setPath(@NonNull String path) {
        return setPathReload(path, false);
    }

    public boolean setPathReload(@NonNull String path, boolean forceReload) {
        return prepare(path, forceReload, null);
    }
    
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // At the end of the media, seeks back to seekBase and plays again.
        restartPlayback(true);
        if (null != seekHelper) seekHelper.force();
    }
    
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int causeCode, int causeExtra) {
        listener.onError(causeCode, "");
        // Returns true to mark the error handled, after forwarding only its code.
        return true;
    }
    
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Must be set before syncWatchDog, whose isPlayable check would otherwise stop the
        // watchdog instead of ticking it.
        prepared = true;
        syncWatchDog(true);
        setFillMode(this.fillMode);
        listener.onLoadingChanged(false);
    }
    
    @Override
    public void onProgress(int progress, int duration) {
        // Acts only with a window over 100 ms and an open seek gate, so it does not fire again
        // while a seek is settling. For example, with seekBase 2000 and a window of 3000 it fires
        // at 5000 or later, or below 1900.
        if (seekWindow > 100
                && (progress >= seekBase + seekWindow // 超出片段结束
                || progress < seekBase - 100) // 或者早于片段开始
                && seekReady) {
            // 到片段末尾
            if (loopRemaining <= 0) {
                // With no loops left, pauses, which refills loopRemaining, and parks at the window
                // start.
                this.pause();
                this.seekTo(16, seekBase, true);
            } else if (loopRemaining > 0) {
                // For example, setLooping(2) replays the window twice before the third pass
                // pauses.
                loopRemaining--;
                restartPlayback(true);
            }
        }
    }
    
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        // Reports the landed position with flag 8, then repeats the flag, position and progress to
        // the listener, and finally notifies with flag 1, which leaves seekFlag at 1 again.
        this.watchDog.notifySeek((int) textureView.getCurrentPosition(), 8);
        this.listener.onVideoSizeChanged(watchDog.seekFlag, watchDog.lastProgress, metaData.durationMs);
        this.listener.onProgress(watchDog.lastProgress, metaData.durationMs);
        this.watchDog.notifySeek(watchDog.lastProgress, 1);
    }
    
    public boolean prepare(@NonNull String path,
                           boolean forceReload,
                           @Nullable MetaData metaData) {
        // An empty or null path is refused with false.
        if (TextUtils.isEmpty(path)) return false;
        
        // The same path without forceReload returns true without touching playback.
        if (forceReload || !path.equals(dataSource)) {
            // stop clears prepared and the window before the new source is set.
            stop();
            this.dataSource = path;
            seekHelper = null;
            
            try {
                // The caller's metadata is reused only when it describes this path.
                if (null == metaData || !path.equals(metaData.path))
                    metaData = MediaCoreKits.readMetaData(this.dataSource);

                this.metaData = metaData;
                watchDog.setMetaData(metaData);
                // The second argument is the frame interval in ms, for example 1000 / 25 fps = 40.
                seekHelper = new SeekHelper(this.metaData.durationMs,
                        1000 / this.metaData.frameRate);
            } catch (Exception exception) {
                // A failure is reported, but the method still returns true with dataSource already
                // changed.
                listener.onError(-1, exception.getLocalizedMessage());
            }
        }

        return true;
    }
    
    public void reset() {
        this.stop();
        // A null source makes the next prepare reload even the same path.
        this.dataSource = null;
        log.i("reset()...");
        textureView.reset();
    }
    
    public void seekTo(int flag, int seekStart, boolean isExact) {
        if (isPlayable()) {
            // The watchdog hears every request, including those the gate drops.
            watchDog.notifySeek(seekStart, flag);
            // Flag 8 seeks pass even when the gate is closed.
            if (seekReady || 8 == flag) {
                seekReady = false;
                // Exact seeks hold the gate for 500 ms, others for 300 ms.
                handler.postDelayed(seekResetTask, isExact ? 500 : 300);
                if (isExact)
                    textureView.seekTo(seekStart, true);
                else
                    textureView.seekTo(seekStart);
            }
        }
    }
    
    public void setLooping(int count) {
        // A negative count means unlimited and is stored as Integer.MAX_VALUE.
        if (count < 0) count = Integer.MAX_VALUE;
        this.loopRemaining = this.loopTotal = count;
        if (isPlayable()) textureView.setLooping(-1 == count);
    }
    
    /**
     * Only stores the window. onProgress and restartPlayback apply it, and stop() clears the
     * length.
     */
    public boolean setSeekWindow(int seekBase, int seekLength) {
        this.seekBase = seekBase;
        this.seekWindow = seekLength;
        return true;
    }
    
    public boolean start() {
        if (isPlayable()) {
            log.i("start()...");
            textureView.start();
            // startWatching must come before the tick, because the tick reschedules only while the
            // armed flag is set.
            watchDog.startWatching();
            this.syncWatchDog(true);
            return true;
        }
        return false;
    }
    
    public boolean restartPlayback(boolean propagate) {
        if (isPlayable()) {
            handler.removeCallbacks(null);
            
            // Forces a seek when a window over 50 ms is set and the position lies more than 100 ms
            // past its end or before its start. For example, base 1000, window 2000 and position
            // 3150 give 150, which is over 100.
            if (this.seekWindow > 50
                    && (this.getCurrentPosition() - (seekBase + seekWindow) > 100
                    || this.getCurrentPosition() < seekBase)) {
                propagate = true;
            }
            
            if (propagate) {
                // An exact flag 16 seek back to the window start, still subject to the seek gate.
                this.seekTo(16, seekBase, true);
            }
            this.start();
            return true;
        }
        return false;
    }
    
    public void stop() {
        // pause acts only while playing; syncWatchDog(false) then stops the watchdog either way.
        pause();
        syncWatchDog(false);
        handler.removeCallbacks(null);
        if (isPlayable()) {
            log.i("stop()...");
            textureView.stop();
            textureView.runInBackground(false);
            // Sends state 4 and resets the last position.
            watchDog.resetWatch();
        }
        // Cleared whether or not the view was playable, so isPlayable is false until the next
        // onPrepared.
        seekWindow = -1;
        prepared = false;
    }
}
