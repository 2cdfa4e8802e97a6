/*
 * InternalListener is registered as a posted listener on the player and turns its events into
 * starting or stopping one repeating task on the HandlerProxy. onPlay and onResumed (when the
 * player is active) and the end of loading schedule the task; pause, stop, reset, error,
 * completion and the start of loading cancel it. Each run of fetchProgress reposts itself while
 * the player is playing and not buffering, then reports the current position with the duration
 * cached at onSeekStarted.
 */
package com.prilanor.android.player.exo;

import android.os.Trace;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.player.LoadingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 按固定间隔向监听者回调播放进度
 **/
public class ProgressFetcher {
	private final Logcat logger = Logcat.forObject(this);
	/**
	 * Iterated directly in every callback, so a listener must not add or remove listeners from
	 * inside onProgress, or the for-each loop throws ConcurrentModificationException.
	 */
	private final List<ProgressFetcher.ProgressListener> listeners;
	private final InternalListener internalListener;
	private ExoPlayerWrapper player;
	private final HandlerProxy handler;
	/**
	 * Read at each schedule, so a new interval takes effect from the next tick.
	 */
	private int intervalMs = 100;
	
	private class InternalListener extends ExoListener {
		/**
		 * Zero until the first onSeekStarted; a positive value also lets fetchProgress report when
		 * the player is not seekable.
		 */
		private long duration;
		
		private void notifyCompletion() {
			for (ProgressFetcher.ProgressListener listener : listeners) {
				listener.onProgress(duration, duration);
			}
		}
		
		private void notifyProgress() {
			for (ProgressFetcher.ProgressListener listener : listeners) {
				listener.onProgress(player.getCurrentPosition(), duration);
			}
		}
		
		@Override
		public void onLoadingChanged(boolean isLoading) {
			super.onLoadingChanged(isLoading);
			// Loading start stops ticks and loading end schedules one; that tick only keeps
			// looping if the player is then playing and not buffering.
			if (isLoading) {
				cancelProgress("buffering: false");
			} else {
				scheduleProgress("buffering：true");
			}
		}
		
		@Override
		public void onCompleted() {
			super.onCompleted();
			// Completion reports a position equal to the duration, e.g. onProgress(180000, 180000)
			// for a three-minute track.
			handler.post(this::notifyCompletion);
			cancelProgress("onCompletion");
		}
		
		@Override
		public void onError(int errorCode, Exception e) {
			super.onError(errorCode, e);
			cancelProgress("onError");
		}
		
		@Override
		public void onLoadingProgress(LoadingState progress, float percent) {
			super.onLoadingProgress(progress, percent);
		}
		
		@Override
		public void onSeekStarted() {
			super.onSeekStarted();
			// Refreshes the cached duration and posts one immediate report rather than waiting for
			// the next tick.
			duration = player.getDuration();
			handler.post(this::notifyProgress);
		}
		
		@Override
		public void onBufferStarted() {
			super.onBufferStarted();
		}
		
		@Override
		public void onPositionChanged(long newPosition) {
			super.onPositionChanged(newPosition);
		}
		
		@Override
		public void onResumed() {
			super.onResumed();
			if (player.isActive()) {
				scheduleProgress("onStart");
			}
		}
		
		@Override
		public void onPausedForSeek() {
			super.onPausedForSeek();
			cancelProgress("onStop");
		}
		
		@Override
		public void onReady() {
			super.onReady();
		}
		
		@Override
		public void onVideoSizeChanged(int width, int height) {
			super.onVideoSizeChanged(width, height);
		}
		
		@Override
		public void onPaused() {
			super.onPaused();
			cancelProgress("pause");
		}
		
		@Override
		public void onSeekCompleted() {
			super.onSeekCompleted();
			cancelProgress("reset");
		}
		
		@Override
		public void onPlay() {
			super.onPlay();
			if (player.isActive()) {
				scheduleProgress("start");
			}
		}
		
		@Override
		public void onBuffering() {
			super.onBuffering();
			cancelProgress("stop");
		}
	}
	
	public interface ProgressListener {
		void onProgress(long progress, long duration);
	}
	
	ProgressFetcher(ExoPlayerWrapper player, HandlerProxy handler) {
		listeners = new ArrayList<>(2);
		internalListener = new InternalListener();
		this.player = player;
		this.handler = handler;
		player.addPostedListener(internalListener);
		// A player already playing gets ticks right away instead of waiting for an onPlay event.
		if (player.isPlayingNow()) {
			scheduleProgress("init");
		}
	}
	
	/**
	 * One shared Runnable lets remove find and cancel earlier posts; field initializers run before
	 * the constructor body, so it is already set when the constructor schedules.
	 */
	private final Runnable updateRunnable = this::fetchProgress;
	
	private void cancelProgress(String reason) {
		logger.debug("cancel: " + reason);
		handler.remove(updateRunnable);
	}
	
	private void scheduleProgress(String reason) {
		//避免重复调度
		handler.remove(updateRunnable);
		handler.postDelayed(updateRunnable, intervalMs);
	}
	
	private void fetchProgress() {
		Trace.beginSection("Progress Fetch");
		if (player.isPlayingNow() && !player.isBuffering())
			//不管上一个是否走到，先schedule再说
			scheduleProgress("loop event");
		// A player that is not seekable and whose cached duration is 0 gets no reports, though the
		// loop above keeps running while it plays.
		boolean seekable = player.isSeekable() || internalListener.duration > 0;
		if (player.isPrepared()
			&& seekable) {
			long newCurrentPosition = player.getCurrentPosition();
			for (ProgressFetcher.ProgressListener listener : listeners) {
				listener.onProgress(newCurrentPosition, internalListener.duration);
			}
		}
		Trace.endSection();
	}
	
	public void addListener(@NonNull ProgressFetcher.ProgressListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(@Nullable ProgressFetcher.ProgressListener listener) {
		if (listener != null) {
			// Passing null clears every listener.
			listeners.remove(listener);
		} else {
			listeners.clear();
		}
	}
	
	//设置进度回调间隔（毫秒），默认100ms，小于0时按0处理
	public void setInterval(@IntRange(from = 0) int interval) {
		intervalMs = Math.max(0, interval);
	}
}
