/*
 * Polls a KSYTextureView every 100 ms on the main looper and reports to a PlayerListener. Changed
 * positions become progress, a stopped player becomes state 2, and a view that is no longer
 * playable becomes state 4 with the watch reset. startWatching arms the loop; tick reads the view
 * and reschedules while armed; stopWatching or resetWatch end it. Beside the last position it
 * keeps the flag of the last seek, which the player wrapper reads after a seek completes, and
 * start, stop and reset put that flag back to 1. Listener callbacks go out only while metadata is
 * set and its file exists.
 */
package com.prilanor.android.media.ui.core.player;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.entity.MetaData;
import com.selnelio.tools.FileUtils;
import com.ksyun.media.player.KSYTextureView;

final class KsyStateWatchDog implements Runnable {
    private Handler handler;
    private KSYTextureView textureView;
    private PlayerListener listener;
    private ProgressMonitor monitor;
    private MetaData metaData;
    /**
     * -1 after resetWatch, so the next tick always reports a position.
     */
    int lastProgress = -1;
    /**
     * Flag of the last notifySeek, otherwise 1.
     */
    int seekFlag = 1;
    /**
     * Only startWatching sets it; tick and the stop methods only clear it.
     */
    boolean playing;
    
    KsyStateWatchDog(@NonNull KSYTextureView textureView, @NonNull PlayerListener listener,
                     @Nullable ProgressMonitor monitor) {
        this.handler = new Handler(Looper.getMainLooper());
        this.textureView = textureView;
        this.listener = listener;
        this.monitor = monitor;
    }
    
    boolean hasMetaData() {
        return null != metaData && FileUtils.exists(metaData.path);
    }
    
    boolean isPlayerPlaying() {
        return playing && textureView.isPlaying();
    }
    
    void scheduleTick() {
        // Fixed period of 100 ms.
        handler.postDelayed(this, 100);
    }
    
    void stopWatching() {
        playing = false;
        this.seekFlag = 1;
        dispatchState(2);
        handler.removeCallbacks(this);
    }
    
    void startWatching() {
        playing = true;
        this.seekFlag = 1;
        long startTime = System.currentTimeMillis();
        // Arms the loop but posts nothing; a caller's tick starts it.
        dispatchState(1);
    }
    
    void dispatchState(int state) {
        if (null != metaData && FileUtils.exists(metaData.path))
            this.listener.onPlayStateChanged(state);
    }
    
    void notifyProgress(int progress) {
        this.lastProgress = progress;
        if (hasMetaData()) {
            // The monitor runs before the listener, so it can react first.
            if (null != monitor) monitor.onProgress(progress, metaData.durationMs);
            this.listener.onProgress(progress, metaData.durationMs);
        }
    }
    
    void notifySeek(int progress, int flag) {
        this.lastProgress = progress;
        // Kept until the next start, stop or reset, so it can be read after the seek completes.
        this.seekFlag = flag;
        long seekStartTime = System.currentTimeMillis();
        dispatchState(2);

        if (hasMetaData()) {
            this.listener.onVideoSizeChanged(this.seekFlag, progress, metaData.durationMs);
        }
    }
    
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
    
    void resetWatch() {
        playing = false;
        seekFlag = 1;
        lastProgress = -1;
        dispatchState(4);
        handler.removeCallbacks(this);
    }
    
    void tick() {
        if (this.textureView.isPlayable()) {
            int progress = (int) textureView.getCurrentPosition();
            if (lastProgress != progress) {
                // Reported directly rather than posted, so lastProgress is current before the next
                // tick.
                this.notifyProgress(progress);
            }
            
            boolean playing = this.isPlayerPlaying();
            // Changes only when the loop is armed and the view has stopped, which sends state 2
            // and ends the loop.
            if (this.playing ^ playing) {
                this.playing = playing;
                if (playing) {
                    dispatchState(1);
                } else {
                    dispatchState(2);
                }
            }
        } else {
            // A view that is no longer playable clears the watch, sends state 4 and ends the loop.
            this.resetWatch();
        }

        // The loop stops once playback stops, or when stopWatching or resetWatch removes the
        // posted tick.
        if (this.playing) this.scheduleTick();
    }
    
    @Override
    public void run() {
        // A tick left in the queue does nothing once the flag is cleared.
        if (playing) this.tick();
    }
    
    interface ProgressMonitor {
        void onProgress(int progress, int duration);
    }
}
