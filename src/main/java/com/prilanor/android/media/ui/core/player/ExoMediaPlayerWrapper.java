/*
 * Drives an ExoPlayerWrapper for preview playback. It receives the player's events as its
 * ExoListener and receives polled positions as the ExoStateWatchDog's ProgressMonitor. seekTo
 * reports every seek target to the watchdog, but passes at most one real seek per 100 ms to the
 * player. resumeAfterSeek can seek back to seekOrigin and then restarts playback, either at once
 * or through restartTask after 100 ms. The watchdog keeps polling only after startPlayback has
 * called startWatching.
 */
package com.prilanor.android.media.ui.core.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;

import selnelio.medialib.effect.edit.seek.SeekHelper;

public final class ExoMediaPlayerWrapper extends ExoListener implements ExoStateWatchDog.ProgressMonitor {
    
    private static final Logcat log = Logcat.forClass(ExoMediaPlayerWrapper.class);
    /**
     * Main-looper handler, so the seek gate reset and the delayed restart both run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayerWrapper player;

    private SeekHelper seekHelper;
    private PlayerListener listener;
    /**
     * Loop window length in ms. onProgress acts on it only when it is positive, and
     * resumeAfterSeek adds it to seekOrigin to find the window end.
     */
    private int loopLength = -1;
    private int seekOrigin;
    private ExoStateWatchDog watchDog;
    /**
     * Seek gate: false for 100 ms after a real seek, during which seekTo only notifies the
     * watchdog.
     */
    private boolean seekReady = true;
    /**
     * Reopens the seek gate; seekTo posts it.
     */
    private final Runnable seekResetTask = () -> allowSeek();
    /**
     * Delayed restart posted by resumeAfterSeek.
     */
    private final Runnable restartTask = () -> startPlayback();

    public ExoMediaPlayerWrapper(@NonNull Activity activity, @NonNull PlayerListener listener) {
        this.listener = listener;
        this.player = new ExoPlayerWrapper(activity);
        // Registers this wrapper as the player's listener, so completion, error and seek-start
        // events come back here.
        this.player.setListener(this);
        // The watchdog reports progress to the listener and, through ProgressMonitor, back to
        // onProgress here.
        this.watchDog = new ExoStateWatchDog(player, this.listener, this);
    }
    /**
     * With reset true on an active player, runs one watchdog tick at once; otherwise stops
     * watching, which dispatches state 2 and cancels the pending tick.
     */
    private void syncWatchDog(boolean reset) {
        if (isReady() && reset) watchDog.tick();
        else watchDog.stopWatching();
    }

    private void allowSeek() {
        this.seekReady = true;
    }

    public void seekTo(int flag, int seekStart, boolean isExact) {
        if (isReady()) {
            // The watchdog is told even when the gate below drops the seek, so the listener still
            // sees the target.
            watchDog.notifySeek(seekStart, flag);
            // at most one real seek every 100 ms
            if (seekReady) {
                seekReady = false;
                handler.postDelayed(seekResetTask, 100);
                player.seekWhenAwake(seekStart);
            }
        }
    }

    public boolean resumeAfterSeek(boolean propagate, boolean forceSeek) {
        if (isReady()) {
            // Cancels a restart posted by an earlier call, so at most one restart is pending.
            handler.removeCallbacks(restartTask);

            // A position more than 100 ms past the window end, or before its start, forces both
            // flags. For example, seekOrigin 1000, loopLength 2000 and position 3200 give 3200 -
            // 3000 = 200, which is over 100.
            if (this.getCurrentPosition() - (seekOrigin + loopLength) > 100 || this.getCurrentPosition() < seekOrigin) {
                propagate = true;
                forceSeek = true;
            }

            // Goes through seekTo, so the exact seek is dropped if the gate closed within the last
            // 100 ms.
            if (forceSeek) this.seekTo(16, seekOrigin, true);
            if (propagate) {
                // Delays the restart by 100 ms after the seek; without propagate, playback resumes
                // at once.
                handler.postDelayed(restartTask, 100);
            } else {
                startPlayback();
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onCompleted() {
        // At the end of the media, jumps back to seekOrigin and restarts after 100 ms.
        resumeAfterSeek(true, true);
        if (seekHelper != null) seekHelper.force();
    }

    @Override
    public void onError(int causeCode, @NonNull Exception cause) {
        // The cause and its code are dropped; the listener gets -1 and an empty message.
        this.listener.onError(-1, "");
    }

    @Override
    public void onSeekStarted() {
        // Ticks the watchdog at once so the listener gets a fresh position, then clears the
        // loading indicator.
        this.syncWatchDog(true);
        this.listener.onLoadingChanged(false);
    }

    @Override
    public void onProgress(int position, int duration) {
        // Reached through the watchdog's ProgressMonitor; at or past seekOrigin + loopLength it
        // loops back.
        if (loopLength > 0 && position >= seekOrigin + loopLength) resumeAfterSeek(true, true);
    }

    public long getCurrentPosition() {
        // Returns 0 while the player is inactive.
        return isReady() ? player.getCurrentPosition() : 0;
    }

    public boolean isReady() {
        return player.isActive();
    }
    
    public boolean startPlayback() {
        if (isReady()) {
            log.i("start()...");
            player.play();
            // startWatching must come before the tick, because tick keeps polling only if the
            // playing flag is already true, and only startWatching sets it.
            watchDog.startWatching();
            this.syncWatchDog(true);
            return true;
        }
        return false;
    }
}
