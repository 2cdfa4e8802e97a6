/*
 * Drives up to four audio track slots as one mixed player, each slot a lazily created player
 * wrapper that is kept until the object is discarded. addTrack turns a clip window and a target
 * duration into a list of play sources, repeating the window and adding a shortened tail when
 * looping. The bulk stop, pause, seek and state checks loop over the slots and skip empty ones.
 * update seeks every slot, then asks unready slots that have sources to prepare. Each slot's
 * InternalListener reacts to its own events, but completion and preparation reach the outer
 * listener only when all relevant slots agree.
 */
package com.prilanor.android.ui.custom.player.exo;

import android.content.Context;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.player.PlayState;
import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MixingTrackAudioPlayer  {
	
	private final Logcat logger = Logcat.forObject(this);
	/**
	 * Four fixed slots, matching the 0..3 index range; unused slots stay null.
	 */
	private final ExoPlayerWrapper[] wrappers;
	private ExoListener listener;
	private final Context context;
	
	public MixingTrackAudioPlayer(@NonNull Context context) {
		this.context = context;
		wrappers = new ExoPlayerWrapper[4];
	}
	
	public void stopAll(){
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper == null) continue;
			wrapper.reset();
		}
	}
	
	public boolean isAllStopped(){
		// With no slots created, this stays true.
		boolean _hasStopped = true;
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (null == wrapper) continue;
			_hasStopped &= !wrapper.isPlaying();
		}
		return _hasStopped;
	}
	
	/**
	 * An index outside 0..3 throws ArrayIndexOutOfBoundsException; each new wrapper gets a
	 * listener tagged with its slot index so callbacks know their track.
	 */
	private ExoPlayerWrapper getOrCreateWrapper(int index){
		if (wrappers[index] == null) {
			wrappers[index] = new ExoPlayerWrapper(context);
			wrappers[index].setTrackEnabled(false, true, false);
			wrappers[index].setListener(new InternalListener(index));
		}
		return wrappers[index];
	}
	
	public MixingTrackAudioPlayer addTrack(@IntRange(from = 0, to = 3) int index, String filepath, @IntRange(from = 0) long start, @IntRange(from = 100) long end, boolean isLoop, @IntRange(from = 500) long duration){
		ExoPlayerWrapper wrapper = getOrCreateWrapper(index);
		
		long trackSize = end - start;
		// The slot's wrapper already exists at this point, even when this throws.
		if (trackSize < 100) {
			throw new IllegalArgumentException("导入媒体长度不得小于100ms");
		} else {
			List<PlaySource> playSources = new ArrayList<>();
			// Example: start 0, end 1000, duration 3500, looping gives [0,1000] plus 2500 left,
			// two more full copies, and a 500 ms tail [0,500]. Without looping only the first copy
			// is queued.
			if (duration > trackSize) {
				playSources.add(new PlaySource(filepath, start, end));
				if (isLoop) {
					// 剩余时长
					long mLeftMargin = duration - trackSize;
					// 能装载几个媒体片段
					long mTrackLoopTimes = mLeftMargin / trackSize;
					for (int i = 0; i < mTrackLoopTimes; i++) {
						// 整片补齐循环
						playSources.add(new PlaySource(filepath, start, end));
					}
					// 如果略余，补上多余的短片段
					long mTrackLeftMargin = mLeftMargin % trackSize;
					// A remainder of 100 ms or less is dropped, so a looped track can end up to
					// 100 ms short of duration.
					if (mTrackLeftMargin > 100) {
						// 从开始裁剪出剩余长度的片段
						playSources.add(new PlaySource(filepath, start, start + mTrackLeftMargin));
					}
				}
			} else {
				// Duration no longer than the window trims it, e.g. duration 600 from start 0
				// gives [0,600].
				playSources.add(new PlaySource(filepath, start, start + duration));
			}
			PlaySource[] sources = new PlaySource[playSources.size()];
			playSources.toArray(sources);
			// If the wrapper reports the same sources, it is left as is, with no reset or reload.
			if (!wrapper.hasSameSources(sources)) {
				wrapper.reset();
				wrapper.addSources(sources);
			}
		}
		return this;
	}
	
	public void pauseAll(){
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper == null) continue;
			wrapper.pause();
		}
	}
	
	public MixingTrackAudioPlayer seekAll(long position){
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper == null) continue;
			wrapper.seekTo(position);
		}
		return this;
	}
	
	public boolean isAllPrepared() {
		// Empty slots count as prepared, so all-empty returns true.
		boolean isPrepared = true;
		for (ExoPlayerWrapper wrapper : wrappers) {
			isPrepared &= (wrapper == null || wrapper.isReady());
		}
		return isPrepared;
	}
	
	/**
	 * 更新操作
	 *
	 * @param relativePosition
	 * 		更新源的相对时间戳
	 * @return 返回当前是否支持更新时间戳
	 */
	public boolean update(long relativePosition) {
		boolean mShouldWait = false;
		
		// Seeking comes first so preparation happens at the requested position.
		seekAll(relativePosition);
		
		for (ExoPlayerWrapper wrapper : wrappers) {
			if (wrapper == null) continue;
			
			if (wrapper.hasSources() && !wrapper.isReady()) {
				// The results are ORed, so one slot asking to wait makes update return true.
				mShouldWait |= wrapper.prepare(relativePosition);
			}
		}
		
		return mShouldWait;
	}
	
	public void setVolume(@IntRange(from = 0, to = 3) int index, @FloatRange(from = 0, to = 1) float volume) {
		// Only existing slots are changed; this never creates a wrapper.
		ExoPlayerWrapper wrapper = wrappers[index];
		if (wrapper != null) {
			wrapper.setVolume(volume);
		}
	}
	
	public void setTrackPlaying(@IntRange(from = 0, to = 3) int index, boolean enable) {
		ExoPlayerWrapper wrapper = wrappers[index];
		if (wrapper != null) {
			wrapper.setTrackEnabled(false, enable, false);
		}
	}
	
	public boolean isAllCompleted() {
		boolean complete = true;
		for (ExoPlayerWrapper wrapper : wrappers) {
			// Empty slots count as ended.
			complete &= (wrapper == null || wrapper.isEnded());
		}
		return complete;
	}
	
	public void stopTrack(@IntRange(from = 0, to = 3) int trackIndex) {
		if (wrappers[trackIndex] != null) {
			wrappers[trackIndex].reset();
		}
	}
	
	public void setListener(ExoListener l) {
		this.listener = l;
	}
	
	private final class InternalListener extends ExoListener {
		private final int index;
		
		private InternalListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onLoadingChanged(boolean isLoading) {
			super.onLoadingChanged(isLoading);
		}
		
		@Override
		public void onError(int errorType, Exception e) {
			logger.error("onError()--->" + index + "; caused by " + e.getLocalizedMessage());
		}
		
		@Override
		public void onVideoSizeChanged(int vw, int vh) {
		
		}
		
		@Override
		public void onReset() {
			logger.error("onCompletion()--->" + index);
		}
		
		@Override
		public void onCompletion() {
			logger.error("onCompletion()--->" + index);
			// Used as a 0/1 flag; slots that are not ready are ignored, and every ready slot must
			// be in PLAY_COMPLETE.
			int complete = 1;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper == null) continue;
				if (wrapper.isReady()) {
					complete &= (PlayState.PLAY_COMPLETE == wrapper.getState() ? 1 : 0);
				}
			}
			if (complete != 0 && listener != null) {
				listener.onCompletion();
			}
		}
		
		@Override
		public void onPrepared() {
			logger.error("onPrepared()--->" + index);
			// Only slots with sources are checked; each must be ready or playing.
			int allPrepared = 1;
			for (ExoPlayerWrapper wrapper : wrappers) {
				if (wrapper != null && wrapper.hasSources()) {
					logger.error(wrapper.getClass().getSimpleName() + "@" + wrapper.hashCode() +": state--->" + wrapper.getState() + "; seekable--->" + wrapper.isPlaying() + "; prepared--->" + wrapper.isReady());
					allPrepared &= (wrapper.isReady() || wrapper.isPlaying()) ? 1 : 0;
				}
			}
			if (allPrepared != 0 && listener != null) {
				listener.onPrepared();
			}
		}
	}
}
