/*
 * Mixes several audio tracks by keeping a fixed array of ExoPlayerWrapper slots (four by default),
 * each created on first use and given an InternalListener tagged with its slot index. Control
 * calls such as seekTo, render, pauseAll, allReady and releaseAll go to every slot that currently
 * exists, while setSource reloads slot 0 and releases the rest. Per-slot callbacks are merged into
 * one: the listener checks all relevant slots and posts a single dispatch to the outer ExoListener
 * on the shared handler only when every slot agrees, except errors, which pass straight through.
 */
package com.prilanor.android.player.exo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.os.HandlerCompat;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.player.PlayState;

public class MixingTrackAudioPlayer {
	
	private class DataSource {
		DataSource(int index, @NonNull String source, long from, long to, boolean column, long offset) {
		}
	}
	
	private final Logcat logger = Logcat.forObject(this);
	/**
	 * Slots stay null until getWrapper fills them; every loop skips null slots, and releasing sets
	 * a slot back to null so it is rebuilt on next use.
	 */
	private final ExoPlayerWrapper[] wrappers;
	
	private ExoListener listener;
	private final Context context;
	private final Handler handler;
	/**
	 * When true, a merged ready event also calls play on every slot through allReady.
	 */
	private boolean playWhenReady;
	
	public MixingTrackAudioPlayer(@NonNull Context context) {
		this(context, null);
	}
	
	public MixingTrackAudioPlayer(@NonNull Context context, Handler hd) {
		this(context, hd, 4);
	}
	
	public MixingTrackAudioPlayer(@NonNull Context context, Handler hd, int count) {
		this.context = context;
		// Without a given handler, dispatches are posted to an async handler on the main looper,
		// so the outer listener runs on the main thread.
		this.handler = hd == null ? HandlerCompat.createAsync(Looper.getMainLooper()) : hd;
		wrappers = new ExoPlayerWrapper[count];
		DataSource[] datasources = new DataSource[count];
	}
	
	private void releaseSecondaryPlayers() {
		// Starts at 1 so slot 0 survives and setSource can reuse its wrapper.
		for (int i = 1; i < wrappers.length; i++) {
			if (wrappers[i] != null) {
				wrappers[i].release();
				wrappers[i] = null;
			}
		}
	}
	
	private ExoPlayerWrapper getWrapper(int index) {
		// Creates the wrapper on first use; an index outside 0..count-1 throws
		// ArrayIndexOutOfBoundsException.
		if (wrappers[index] == null) {
			wrappers[index] = new ExoPlayerWrapper(context, handler);
			wrappers[index].disableLogging();
			wrappers[index].setRendererEnabled(false, true, false);
			wrappers[index].addPostedListener(new MixingTrackAudioPlayer.InternalListener(index));
		}
		return wrappers[index];
	}
	
	public long getPosition() {
		// Slot 0 is the position reference; calling this creates slot 0 if it does not exist yet.
		return getWrapper(0).getCurrentPosition();
	}
	
	public void pauseAll() {
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper != null) {
				wrapper.pausePlayback();
			}
		}
	}
	
	public boolean renderAtPosition() {
		return render(getPosition());
	}
	
	public boolean render(long position) {
		// All slots are seeked first, then each slot that has sources and is not active is
		// prepared at the same position; |= does not short-circuit, so every such slot is prepared
		// even after one returns true.
		seekTo(position);
		boolean anyStart = false;
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper != null && wrapper.hasSources() && !wrapper.isActive()) {
				anyStart |= wrapper.prepareAt(position);
			}
		}
		return anyStart;
	}
	
	public void releaseAll() {
		for (int i = 0; i < wrappers.length; i++) {
			if (wrappers[i] != null) {
				wrappers[i].release();
				wrappers[i] = null;
			}
		}
	}
	
	public MixingTrackAudioPlayer seekTo(long milliSeconds) {
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper != null) {
				wrapper.seekWhenAwake(milliSeconds);
			}
		}
		return this;
	}
	
	public void setSource(@NonNull String sourcePath) {
		releaseSecondaryPlayers();
		
		getWrapper(0).setDataSource(sourcePath);
	}
	
	public void setListener(ExoListener newListener) {
		this.listener = newListener;
	}
	
	public boolean allReady() {
		// Starts true, so having no slots gives true; &= still calls play on every slot after a
		// false, and the result is true only if every play returned true.
		boolean anyPlay = true;
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper != null) {
				anyPlay &= wrapper.play();
			}
		}
		return anyPlay;
	}
	
	public void prepareAll() {
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper != null) {
				wrapper.stopPlayback();
			}
		}
	}
	
	private final class InternalListener extends ExoListener {
		
		private final int index;
		
		private InternalListener(int index) {
			this.index = index;
		}
		
		private void dispatchCompletion() {
			listener.onCompleted();
		}
		
		private void dispatchError(int errorCode, Exception e) {
			listener.onError(errorCode, e);
		}
		
		private void dispatchPrepared() {
			listener.onSeekStarted();
			if (playWhenReady) {
				onResumed();
				allReady();
			}
		}
		
		private void dispatchStopped() {
			listener.onPausedForSeek();
		}
		
		private void dispatchPause() {
			listener.onPaused();
		}
		
		private void dispatchReset() {
			listener.onSeekCompleted();
		}
		
		private void dispatchStart() {
			listener.onPlay();
		}
		
		private void dispatchStop() {
			listener.onBuffering();
		}
		
		@Override
		public void onLoadingChanged(boolean isLoading) {
			super.onLoadingChanged(isLoading);
		}
		
		@Override
		public void onCompleted() {
			logger.i("onCompletion()--->" + index);
			// Completion is reported once, by whichever slot finishes last: slots without sources
			// are ignored, so with slot 0 complete and slot 1 still playing nothing is posted, and
			// slot 1's later completion finds both PLAY_COMPLETE and posts dispatchCompletion.
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					isEnd &= PlayState.PLAY_COMPLETE == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchCompletion);
				}
			}
		}
		
		@Override
		public void onError(int errorCode, Exception e) {
			// Errors are not merged: any single slot's error is posted at once.
			if (listener != null) {
				handler.post(() -> dispatchError(errorCode, e));
			}
		}
		
		@Override
		public void onVideoSizeChanged(int width, int height) {
		
		}
		
		@Override
		public void onSeekStarted() {
			logger.i("onPrepared()--->" + index);
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					logger.i(wrapper.getClass().getSimpleName() + "@" + wrapper.hashCode() + ": state--->" + wrapper.getPlayState() + "; seekable--->" + wrapper.isPrepared() + "; prepared--->" + wrapper.isActive());
					// A slot counts as ready if it is either active or prepared, so slots already
					// playing do not hold back the event.
					isEnd &= wrapper.isActive() || wrapper.isPrepared();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchPrepared);
				}
			}
		}
		
		@Override
		public void onPausedForSeek() {
			boolean isEnd = true;
			// Unlike the other checks, this one and onSeekCompleted include slots with no sources,
			// so every existing slot must be in PLAY_RESET.
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null) {
					isEnd &= PlayState.PLAY_RESET == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchStopped);
				}
			}
		}
		
		@Override
		public void onPaused() {
			super.onPaused();
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					isEnd &= PlayState.PLAY_PAUSE == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchPause);
				}
			}
		}
		
		@Override
		public void onSeekCompleted() {
			super.onSeekCompleted();
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null) {
					isEnd &= PlayState.PLAY_RESET == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchReset);
				}
			}
		}
		
		@Override
		public void onPlay() {
			super.onPlay();
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					isEnd &= PlayState.PLAY_START == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchStart);
				}
			}
		}
		
		@Override
		public void onBuffering() {
			super.onBuffering();
			boolean isEnd = true;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					isEnd &= PlayState.PLAY_STOP == wrapper.getPlayState();
				}
			}
			if (isEnd) {
				if (listener != null) {
					handler.post(this::dispatchStop);
				}
			}
		}
	}
	
}
