/*
 * Runs a subtitle preview. It builds a SubtitleVideoPlay for the media path, a SubtitleContext
 * that draws and hit-tests the subtitle overlay, and a SubtitleMaker for export. After the views
 * are bound, the surface container gives its Surface to the player, and the panel's draw, touch
 * and measure callbacks go to the subtitle context. Player progress and state callbacks come back
 * to update the time labels, seek bar and play button. The public pause and resume methods and the
 * loading callback share userPaused, so the end of buffering does not restart playback the user
 * stopped.
 */
package com.prilanor.android.media.ui.modul.subtitles.delegate;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.basic.base.delegate.Delegate;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.media.ui.modul.subtitles.maker.SubtitleMaker;
import com.prilanor.android.media.ui.modul.subtitles.player.SubtitleContext;
import com.prilanor.android.media.ui.modul.subtitles.player.SubtitleVideoPlay;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.tools.TimeKits;

import selnelio.medialib.R;

import inject.LifecycleInjector;

public class SubtitleCorePlayDelegate extends Delegate implements PanelView.PanelCallback, View.OnClickListener {
	
	private MediaFragment fragment2;
	
	private MetaData metaData;
	private OnClickListener clickListener;
	
	private SubtitleMaker subtitleMaker;
	private SubtitleVideoPlay videoPlay;
	private SubtitleContext subtitleContext;
	
	private FrameLayout editLayout;
	private ImageView setupView;
	private SurfaceContainer surfaceContainer;
	private CheckImageView playStateButton;
	private TextView currentTimeView;
	private TextView durationView;
	private SeekBar progressBar;
	/**
	 * Set true only by pausePlayback and false by resumePlayback and seekToStartAndPlay;
	 * onLoadingChanged auto-starts the player only while it is false.
	 */
	private boolean userPaused;
	
	public SubtitleCorePlayDelegate(MediaFragment fragment, MetaData metaData, SubtitleInfoEntity subtitleInfo) {
		super(fragment);
		Logcat.forObject(this);
		this.fragment2 = fragment;
		this.metaData = metaData;
		this.videoPlay = new SubtitleVideoPlay(getTheActivity(), metaData.path, subtitleInfo, new InternalPlaySateListener());
		this.subtitleMaker = new SubtitleMaker(getTheActivity(), MediaActionContext.getInstance().getConfig().getVideoExtra());
		this.subtitleContext = new SubtitleContext(getTheActivity(), subtitleInfo);

		// When the player reports a new size, only the height is used, to lay the subtitle out
		// again, and then the panel is repainted.
		videoPlay.setChangeListener(this::onPlayerUpdate);
		subtitleContext.setListener(new SubtitleContext.SubtitleContextListener() {
			
			// UI 选中
			@Override
			public void onSelected() {
				// surfaceContainer stays null until onViewBound, so a selection before then only
				// skips the repaint.
				if (null != surfaceContainer)
					surfaceContainer.getViewPanel().invalidate();
			}
			
			@Override
			public void onMoved() {
				videoPlay.updateLocation(false);
			}
			
			@Override
			public void onClick() {
				if (null != clickListener) {
					// A tap on the subtitle itself passes null as the view, while the edit button
					// passes editLayout.
					clickListener.onEditClick(null);
				}
			}
		});
	}
	
	private void bindClickListeners() {
		// Each view is null-checked because findViewById returns null when the bound layout lacks
		// that id.
		if (null != playStateButton) playStateButton.setOnClickListener(this);
		if (null != editLayout) editLayout.setOnClickListener(this);
		if (null != setupView) setupView.setOnClickListener(this);
	}
	
	private void onPlayerUpdate(int width, int height) {
		subtitleContext.layoutSubtitle(height);
		if (null != surfaceContainer) {
			surfaceContainer.getViewPanel().invalidate();
		}
	}
	
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		LifecycleInjector.inject(this);
	}
	
	@Override
	public void onViewBound() {
		super.onViewBound();
		
		this.surfaceContainer = getView2().findViewById(R.id.media_subtitle_surface_container);
		this.playStateButton = getView2().findViewById(R.id.media_btn_subtitle_play_state);
		this.progressBar = getView2().findViewById(R.id.media_sb_subtitle_play_progress);
		this.currentTimeView = getView2().findViewById(R.id.media_tv_subtitle_time_current);
		this.durationView = getView2().findViewById(R.id.media_tv_subtitle_time_duration);
		this.editLayout = getView2().findViewById(R.id.media_ll_subtitle_edit);
		this.setupView = getView2().findViewById(R.id.media_iv_subtitle_setup);
		bindClickListeners();
		
		// Both the available and update callbacks hand the current surface and its size to the
		// player; destruction suspends rendering before the default handling runs.
		surfaceContainer.setListener(new SurfaceContainer.SurfaceCallback() {
			@Override
			public void onSurfaceAvailable(@NonNull View surfaceView, @NonNull Surface surface, int width, int height) {
				videoPlay.setSurface(surface, width, height);
			}
			
			@Override
			public boolean onSurfaceDestroyed(@NonNull View surfaceView, @NonNull Surface surface) {
				videoPlay.suspendRender();
				return super.onSurfaceDestroyed(surfaceView, surface);
			}
			
			@Override
			public void onSurfaceUpdate(@NonNull View surfaceView, @NonNull Surface surface, int width, int height) {
				super.onSurfaceUpdate(surfaceView, surface, width, height);
				videoPlay.setSurface(surface, width, height);
			}
		});
		
		surfaceContainer.resetRatio(-1);
		surfaceContainer.setFillMode(1);
		// View and surface ratio are both taken from the media's aspect ratio.
		surfaceContainer.resetViewRatio(metaData.aspectRatio);
		surfaceContainer.resetSurfaceRatio(metaData.aspectRatio);
		surfaceContainer.setBackground(R.color.black);
		// Registering this delegate as the panel callback is what routes draw, onTouchEvent and
		// onMeasured here.
		surfaceContainer.getViewPanel().addCallback(this);
		
		// A time of 0 leaves the current-time label as the layout set it; only the duration label
		// and the progress are filled in.
		updateTime(0, (null != metaData) ? metaData.durationMs : 0);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Records whether the player was running when the drag began, so that releasing the
			// bar resumes only in that case.
			boolean wasPlaying;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// The position scales linearly with the bar. For example, progress 250 of max
					// 1000 on a 60000 ms video seeks to 15000 ms.
					videoPlay.seekTo(16,
							(int) (videoPlay.getDuration() * progress / seekBar.getMax()));
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				wasPlaying = videoPlay.isPlaying();
				// This goes through pausePlayback so that userPaused is set and buffering during
				// the drag does not restart the player.
				pausePlayback();
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (wasPlaying) {
					resumePlayback();
				}
			}
		});
	}
	
	@Override
	public MediaFragment getFragment() {
		return fragment2;
	}
	
	@Override
	public void draw(@NonNull Canvas canvas) {
		subtitleContext.draw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		return subtitleContext.onTouch(surfaceContainer.getViewPanel(), event);
	}
	
	@Override
	public void onMeasured(int measuredWidth, int measuredHeight) {
		// The arguments arrive as MeasureSpecs; getSize strips the mode bits, so the subtitle
		// bounds get plain pixel sizes.
		measuredWidth = View.MeasureSpec.getSize(measuredWidth);
		measuredHeight = View.MeasureSpec.getSize(measuredHeight);
		subtitleContext.setBounds(measuredWidth, measuredHeight);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_btn_subtitle_play_state) {
			// A checked button pauses and an unchecked one resumes; onPlayStateChanged later syncs
			// the checked state to whether the player is actually playing.
			if (playStateButton.isChecked()) {
				pausePlayback();
			} else {
				resumePlayback();
			}
		}
		else if (v.getId() == R.id.media_ll_subtitle_edit && null != clickListener) {
			clickListener.onEditClick(editLayout);
		}
		else if (v.getId() == R.id.media_iv_subtitle_setup && null != clickListener) {
			clickListener.onSetupClick(setupView);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (null != videoPlay) {
			// The player is stopped before it is released. The surface listener is then cleared so
			// that later surface callbacks do not reach the released player.
			videoPlay.stop();
			videoPlay.release();
		}
		
		if (null != surfaceContainer) {
			surfaceContainer.setListener(null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (null != videoPlay) {
			// This pause leaves userPaused unchanged, so a later loading-finished callback can
			// still start playback.
			videoPlay.pause();
		}
		
		if (null != surfaceContainer) {
			// The surface is dismissed here, and onResume recreates it only when the container
			// reports it is not available.
			surfaceContainer.dismissSurface();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (null != surfaceContainer && !surfaceContainer.isAvailable()) {
			surfaceContainer.recreateSurface();
		}
	}
	
	public SubtitleVideoPlay getVideoPlay() {
		return videoPlay;
	}
	
	public void exportSubtitle(MediaMakerCallback callback) {
		if (null != videoPlay) {
			// Playback is paused first. The player's rolling subtitle and the source path are then
			// handed to the maker, and the result is reported through callback.
			videoPlay.pause();
		}
		
		if (null != subtitleMaker) {
			subtitleMaker.exportSubtitle(videoPlay.getRollingSubtitle(), metaData.path, callback);
		}
	}
	
	public void pausePlayback() {
		userPaused = true;
		videoPlay.pause();
	}
	
	public void resumePlayback() {
		userPaused = false;
		videoPlay.start();
	}
	
	public void seekToStartAndPlay() {
		userPaused = false;
		// Restarts from 0 ms and clears userPaused. The edit delegate calls this after a modified
		// subtitle has been closed.
		videoPlay.seekTo(2, 0);
		videoPlay.start();
	}
	
	public void resetPlayback() {
		videoPlay.prepareSource();
		// The seek range spans the whole media duration from metaData.
		videoPlay.setSeekRange(0, metaData.durationMs);
		videoPlay.setLoopMode(-1);
	}
	
	public void updateTime(int time, int duration) {
		// A non-positive time keeps the current label unchanged, and a non-positive duration skips
		// both the duration label and the progress (which also avoids dividing by zero). For
		// example, max 1000, time 15000 and duration 60000 give progress 250.
		if (time > 0) {
			currentTimeView.setText(TimeKits.formatDuration(time, false));
		}
		
		if (duration > 0) {
			durationView.setText(TimeKits.formatDuration(duration, false));
			progressBar.setProgress(progressBar.getMax() * time / duration);
		}
	}
	
	public void stopSubtitlePreview() {
		// The edit delegate calls this after a text, font, size or color change has marked the
		// subtitle as modified.
		videoPlay.updateSubtitle(false);
	}
	
	public void restartSubtitlePreview() {
		// The edit delegate calls this only after a scroll-speed change has marked the subtitle as
		// modified.
		videoPlay.updateScrollSpeed(false);
	}
	
	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	
	/**
	 * onEditClick receives editLayout from the edit button, or null when the subtitle on the
	 * surface was tapped.
	 */
	public interface OnClickListener {
		void onEditClick(View v);
		
		void onSetupClick(View v);
	}
	
	/**
	 * This is an inner class because it reads the outer videoPlay, playStateButton and userPaused.
	 */
	public class InternalPlaySateListener implements PlayerListener {
		
		@Override
		public void onVideoSizeChanged(int width, int height, int rotation) {
		
		}
		
		@Override
		public void onPlayStateChanged(int state) {
			if (null != videoPlay && null != playStateButton) {
				// The button is checked whenever the player is not playing, whatever the reported
				// state code is.
				playStateButton.setChecked(!videoPlay.isPlaying());
			}
		}
		
		@Override
		public void onLoadingChanged(boolean shown) {
			// When buffering ends, playback restarts unless the user paused it.
			if (!shown && !userPaused) {
				videoPlay.start();
			}
		}
		
		@Override
		public void onProgress(int msec, int duration) {
			updateTime(msec, duration);
			// Loops the preview: once progress reaches the duration, it seeks to 0 and starts
			// again. A reported duration of 0 meets this test at msec 0 too.
			if (null != videoPlay && (msec >= duration)) {
				videoPlay.seekTo(2, 0);
				videoPlay.start();
			}
		}
		
		@Override
		public void onError(int what, String reason) {
		
		}
	}
}
