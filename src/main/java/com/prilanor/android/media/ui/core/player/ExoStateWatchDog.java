/*
 * Polls an ExoPlayerWrapper on the main looper and turns what it sees into PlayerListener
 * callbacks. A changed position becomes a progress report, a stopped player becomes state 2, and
 * an inactive player becomes state 4 with the watch reset. startWatching arms the loop; tick reads
 * the player and reschedules itself every intervalMs while armed; stopWatching or resetWatch end
 * it. Listener callbacks go out only while metadata is set and its file exists, and progress
 * reaches the optional ProgressMonitor before the listener.
 */
package com.prilanor.android.media.ui.core.player;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.selnelio.tools.FileUtils;

public final class ExoStateWatchDog implements Runnable {
    
    private Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayerWrapper player;
    private PlayerListener listener;
    private ProgressMonitor monitor;
    private MetaData metaData;
    /**
     * Last reported or seeked position; it is -1 after resetWatch, so the next tick always
     * reports.
     */
    int lastProgress = -1;
    /**
     * Arms the polling loop. Only startWatching sets it true; tick and the stop methods only clear
     * it.
     */
    boolean playing;
    /**
     * Tick period in ms; the four-argument constructor keeps 100 when it is passed 0.
     */
    int intervalMs = 100;
    
    ExoStateWatchDog(@NonNull ExoPlayerWrapper player,
                                  @NonNull PlayerListener listener,
                                  @Nullable ProgressMonitor monitor) {
        // 0 selects the default 100 ms period.
        this(0, player, listener, monitor);
    }
    
    ExoStateWatchDog(int intervalMs, @NonNull ExoPlayerWrapper player,
                                  @NonNull PlayerListener listener,
                                  @Nullable ProgressMonitor monitor) {
        if (0 != intervalMs) {
            this.intervalMs = intervalMs;
        }
        this.player = player;
        this.listener = listener;
        this.monitor = monitor;
    }
    
    /**
     * Runs on the handler through the post in tick.
     */
    private void reportProgressLater(int progress) {
        notifyProgress(progress);
    }
    
    boolean hasMetaData() {
        return null != metaData && FileUtils.exists(metaData.path);
    }
    
    boolean isPlayerPlaying() {
        // True only while the loop is armed and the player reports that it is playing.
        return playing && player.isPlayingNow();
    }
    
    @Override
    public void run() {
        // A tick posted before stopWatching or resetWatch does nothing once the flag is cleared.
        if (playing) tick();
    }

    void scheduleTick() {
        handler.postDelayed(this, intervalMs);
    }
    
    void stopWatching() {
        playing = false;
        // State 2 goes out before the pending tick is removed.
        dispatchState(2);
        handler.removeCallbacks(this);
    }
    
    public void startWatching() {
        playing = true;
        long startTime = System.currentTimeMillis();
        // Arms the loop but posts nothing itself; a caller's tick starts polling.
        dispatchState(1);
    }
    
    void dispatchState(int state) {
        // Same check as hasMetaData: with no metadata, or with its file missing, no state is sent.
        if (null != metaData && FileUtils.exists(metaData.path))
            this.listener.onPlayStateChanged(state);
    }
    
    void notifyProgress(int progress) {
        this.lastProgress = progress;
        if (hasMetaData()) {
            // The monitor hears first, so a wrapper can seek or restart before the listener
            // updates.
            if (null != monitor) monitor.onProgress(progress, metaData.durationMs);
            this.listener.onProgress(progress, metaData.durationMs);
        }
    }
    
    void notifySeek(int progress, int flag) {
        // Recording the target keeps the next tick from reporting it again unless the position
        // moved.
        this.lastProgress = progress;
        long seekStartTime = System.currentTimeMillis();
        dispatchState(2);

        if (hasMetaData()) {
            // The seek flag, target and duration travel through onVideoSizeChanged.
            this.listener.onVideoSizeChanged(flag, progress, metaData.durationMs);
        }
    }
    
    void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
    
    void resetWatch() {
        playing = false;
        lastProgress = -1;
        // State 4 marks a player that is no longer active.
        dispatchState(4);
        handler.removeCallbacks(this);
    }
    
    void tick() {
        if (this.player.isActive()) {
            int progress = (int) player.getCurrentPosition();
            if (lastProgress != progress) {
                // Posted rather than called, so the report runs after this tick returns;
                // lastProgress changes only when the report runs.
                handler.post(()->reportProgressLater(progress));
            }
            
            boolean playing = this.isPlayerPlaying();
            // Changes only when the flag is set and the player has stopped: true ^ false sends
            // state 2 and ends the loop.
            if (this.playing ^ playing) {
                this.playing = playing;
                if (playing) {
                    dispatchState(1);
                } else {
                    dispatchState(2);
                }
            }
        } else {
            // An inactive player clears the watch, sends state 4 and ends the loop.
            this.resetWatch();
        }

        // The loop continues only while playing. stopWatching or resetWatch also remove the
        // pending tick.
        if (this.playing) this.scheduleTick();
    }

    /**
     * Implemented by the player wrapper, which acts on each reported position before the listener
     * does.
     */
    interface ProgressMonitor {
        void onProgress(int progress, int duration);
    }
}
