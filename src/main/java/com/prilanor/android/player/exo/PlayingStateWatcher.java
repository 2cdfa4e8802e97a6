/*
 * One InternalListener watches both the ProgressFetcher ticks and the player's base callbacks and
 * remembers the last reported playing flag. Each tick recomputes the flag from the play state and
 * the preparing and playing-now checks, while pause, stop-for-seek and error force it to false and
 * onPlay forces it to true; the StateListener is called only when the flag actually changes.
 */
package com.prilanor.android.player.exo;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.player.PlayState;

/**
 * 监听播放器状态，在播放/非播放状态切换时回调
 **/
public class PlayingStateWatcher {
	private final ExoPlayerWrapper player;
	private final StateListener stateListener;
	
	public interface StateListener {
		void onPlayStateChanged(boolean playing);
	}
	
	private class InternalListener extends ExoListener implements ProgressFetcher.ProgressListener {
		private boolean playing;
		@Override
		public void onProgress(long currentPosition, long duration) {
			boolean playing = (player.getPlayState() == PlayState.PLAY_START
				|| player.isPreparing()
				|| player.isPlayingNow());
			// XOR is true only on a change; the assignment flips the stored flag and passes the
			// new value, so stored false with computed true reports true.
			if (this.playing ^ playing) {
				stateListener.onPlayStateChanged(this.playing = !this.playing);
			}
		}
		
		@Override
		public void onError(int errorCode, Exception e) {
			super.onError(errorCode, e);
			if (playing) {
				stateListener.onPlayStateChanged(playing = false);
			}
		}
		
		@Override
		public void onPausedForSeek() {
			super.onPausedForSeek();
			if (playing) {
				stateListener.onPlayStateChanged(playing = false);
			}
		}
		
		@Override
		public void onPaused() {
			super.onPaused();
			if (playing) {
				stateListener.onPlayStateChanged(playing = false);
			}
		}
		
		@Override
		public void onPlay() {
			super.onPlay();
			if (!playing) {
				stateListener.onPlayStateChanged(playing = true);
			}
		}
	}
	
	PlayingStateWatcher(ExoPlayerWrapper player, ProgressFetcher fetcher, @NonNull StateListener stateListener) {
		Logcat.forObject(this);
		this.player = player;
		this.stateListener = stateListener;
		InternalListener internalListener = new InternalListener();
		fetcher.addListener(internalListener);
		// Interval 0 makes the fetcher repost its tick with no delay, and it applies to every
		// listener of that fetcher.
		fetcher.setInterval(0);
		player.addBaseListener(internalListener);
	}
}
