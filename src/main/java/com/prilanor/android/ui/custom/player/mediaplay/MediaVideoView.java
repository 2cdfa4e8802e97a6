/*
 * Plays one video URI through an Android MediaPlayer on this SurfaceView and sizes the view by
 * margins so the video keeps its aspect ratio inside its parent. setVideoPath and setVideoURI
 * store the URI and call openVideo, which only goes ahead once the surface exists, so whichever of
 * them and surfaceCreated comes second actually opens the player. openVideo builds a new player,
 * wires the listeners and prepares it asynchronously; PrepareListener then seeks, starts and
 * schedules postionRunnable, which reports progress every 100 ms while playing. surfaceDestroyed
 * saves the position and releases the player, and the next surfaceCreated reopens at that
 * position. mIsPrepared and mStartWhenPrepared are shared by start, pause and the prepare and
 * surface callbacks, while the size listener and onMeasure share the video size and the
 * parentWidth cache.
 */
package com.prilanor.android.ui.custom.player.mediaplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class MediaVideoView extends SurfaceView implements IMediaController {

	private OnProgressListener onProgressListener;

	/**
	 * Static, so every instance posts to the same main-thread handler; removeCallbacks with an
	 * instance's own runnable removes only that instance's posts.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private String TAG = MediaVideoView.class.getSimpleName();
	private String mPath;
	private Uri mUri;

	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;

	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private boolean mIsPrepared;

	private boolean notConnected = true;

	private PlayTimerTask mTimerTask;

	private Timer mTimer;

	/**
	 * Only stored by setVideoType and returned by getVideoType; nothing else in this view reads
	 * it.
	 */
	private int videoType = 0;

	private OnCompletionListener mOnCompletionListener;
	private OnPreparedListener mOnPreparedListener;
	private OnErrorListener mOnErrorListener;

	private int mDuration;
	private boolean mStartWhenPrepared;
	private int mSeekWhenPrepared; // recording the seek position while

	private boolean isRatioSquare;

	private boolean isLoopPlay;

	private boolean mFitXY = true;

	private MySizeChangeLinstener mMyChangeLinstener;

	/**
	 * Reschedules itself every 100 ms only while a prepared player is playing; once any condition
	 * fails it stops for good, so start() and onPrepared must post it again, and pause removes any
	 * pending post.
	 */
	Runnable postionRunnable = () -> {
		if (mMediaPlayer != null && getIsPrepared() && isPlaying()) {
			if (onProgressListener != null) {
				onProgressListener.onProgressUpdate(getCurrentPosition(), getDuration());
			}
			handler.postDelayed(this.postionRunnable, 100);
		}
	};

	public interface OnProgressListener {
		void onProgressUpdate(long pos, long duration);
	}

	public interface MySizeChangeLinstener {
		public void onVideoSizeChanged();
	}

	private Context mContext;

	public MediaVideoView(Context context) {
		super(context);
		mContext = context;
		initVideoView();
	}

	public MediaVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		initVideoView();
	}

	public MediaVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initVideoView();
	}

	/**
	 * Registering mSHCallback lets the surface lifecycle drive opening and closing the player; a
	 * zero video size keeps onMeasure on its plain path until the player reports a size.
	 */
	private void initVideoView() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	int screenWidth;
	int screenHeight;

	/**
	 * Centers the view on the screen through margins. For a 1080x1920 screen and a 1080x608 size,
	 * leftMargin is 0 and topMargin is (1920-608)/2 = 656. The layout params must already be
	 * MarginLayoutParams, or the cast throws.
	 */
	public void setSize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
		int w = ScreenUtils.getScreenWidth(this.mContext);
		int h = ScreenUtils.getScreenHeight(this.mContext);

		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		marginParams.leftMargin = (w - width) / 2;
		marginParams.topMargin = (h - height) / 2;
		setLayoutParams(marginParams);
	}

	/**
	 * 视频path
	 *
	 * @param videoPath
	 */
	public void setVideoPath(String videoPath) {
		this.mPath = videoPath;
		setVideoURI(Uri.parse(mPath));
	}

	/**
	 * Sets the layout size directly; the view must already have layout params.
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		setLayoutParams(lp);
	}

	/**
	 * video size
	 *
	 * @param videoWidth
	 * @param videoHeight
	 */
	public void setVideoSize(int videoWidth, int videoHeight) {
		getHolder().setFixedSize(videoWidth, videoHeight);
	}

	/**
	 * video uri
	 *
	 * @param uri
	 */
	public void setVideoURI(Uri uri) {
		// Marks the video to start once prepared and drops any pending seek; openVideo returns at
		// once if the surface is not yet created, and surfaceCreated then opens it.
		mUri = uri;
		mStartWhenPrepared = true;
		mSeekWhenPrepared = 0;
		openVideo(0);
		requestLayout();
		invalidate();
	}

	/**
	 * video type
	 *
	 * @param videoType
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		mMyChangeLinstener = listener;
	}

	/**
	 * Takes the size from the player, then forces a fresh fit, notifies the client and matches the
	 * holder buffer to the video when both sides are nonzero.
	 */
	OnVideoSizeChangedListener mSizeChangedListener = new OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			// A new video size is fitted anew, even when the parent's room is unchanged.
			parentWidth = 0;
			requestLayout();

			if (mMyChangeLinstener != null) {
				mMyChangeLinstener.onVideoSizeChanged();
			}
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	};

	/**
	 * Parent room the last fit in onMeasure was made for; 0 means no fit yet.
	 */
	int parentWidth = 0;
	int parentHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's room is the offered size plus the margins the last fit set. While it stays
		// the one the last fit was made for, the fitted size is kept instead of recomputing margins.
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			ViewGroup.MarginLayoutParams marginLayoutParamsView = (ViewGroup.MarginLayoutParams) getLayoutParams();
			int width = MeasureSpec.getSize(widthMeasureSpec) + marginLayoutParamsView.leftMargin + marginLayoutParamsView.rightMargin;
			// With isRatioSquare the height follows the width, giving a square room.
			int height = isRatioSquare ? width : MeasureSpec.getSize(heightMeasureSpec) + marginLayoutParamsView.topMargin + marginLayoutParamsView.bottomMargin;
			if (this.parentWidth > 0 && this.parentHeight > 0 &&
					parentWidth == width && parentHeight == height) {
				setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			} else {
				parentWidth = width;
				parentHeight = height;
				// Example: a 1920x1080 video (ratio 1.778) in a 1080x1920 room (ratio 0.5625)
				// takes the first branch: width 1080, height (int)(1080/1.778) = 607, topMargin
				// (1920-607)/2 = 656. In a 2000x1000 room (ratio 2) it takes the second: height
				// 1000, width 1777, leftMargin (2000-1777)/2 = 111.
				float newRatio = (mVideoWidth * 1.0f / mVideoHeight);
				// 测量尺寸调整
				int newMeasureWidth;
				int newMeasureHeight;
				int leftMargin;
				int topMargin;
				if (parentWidth * 1.0f / parentHeight < newRatio) {
					newMeasureWidth = parentWidth;
					// 重新计算高度
					newMeasureHeight = (int) (newMeasureWidth / newRatio);
					// 预留上下边界
					leftMargin = 0;
					topMargin = (parentHeight - newMeasureHeight) / 2;
				} else {
					newMeasureHeight = parentHeight;
					// 重新计算宽度
					newMeasureWidth = (int) (newRatio * newMeasureHeight);
					// 预留左右边界
					topMargin = 0;
					leftMargin = (parentWidth - newMeasureWidth) / 2;
				}

				marginLayoutParamsView.leftMargin = leftMargin;
				marginLayoutParamsView.topMargin = topMargin;
				// setLayoutParams requests another layout; on that pass the offered size plus the
				// new margins equals the cached room, so the cached branch ends the loop. Only
				// left and top margins are set here, while right and bottom are still added into
				// the room above.
				setLayoutParams(marginLayoutParamsView);

				super.onMeasure(
						MeasureSpec.makeMeasureSpec(newMeasureWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(newMeasureHeight, MeasureSpec.EXACTLY));
			}
		} else {
			if (isRatioSquare) {
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
    }

	/**
	 * When looping, it rewinds and starts again, which also reposts the progress runnable, before
	 * the client listener is told.
	 */
	private OnCompletionListener mCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (isLoopPlay) {
				seekTo(0);
				start();
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	/**
	 * The client listener gets the first chance; either way this returns true, so by the
	 * MediaPlayer contract the completion listener is not called after an error.
	 */
	private OnErrorListener mErrorListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

			if (mOnErrorListener == null || !mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
				if (getWindowToken() != null) {
					mContext.getResources();
				}
				return true;
			}
			return true;
		}
	};

	/**
	 * Returning false leaves every info event unhandled.
	 */
	private OnInfoListener mOnInfoListener = new OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {

			return false;
		}

	};

	/**
	 * Stored for getBufferPercentage, which reports it only while a player exists.
	 */
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};

	/**
	 * Set to the wall-clock time each time a PrepareListener is built, that is on every openVideo
	 * that gets past its null checks.
	 */
	private long monitorStart;

	/**
	 * Only KEYCODE_MEDIA_STOP acts, pausing a prepared, playing player; every key still goes to
	 * super, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyIncalid = keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_CALL
				|| keyCode == KeyEvent.KEYCODE_ENDCALL;
		boolean isInPlaybackState = mIsPrepared && !isKeyIncalid && mMediaPlayer != null;

		if (isInPlaybackState && keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mMediaPlayer.isPlaying()) {
				pause();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * progress holds the position saved when the surface was destroyed, so the next surfaceCreated
	 * can resume there.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		private int progress;


		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			boolean isValidState = (mMediaPlayer != null && mIsPrepared);
			// Seeking and starting here need the surface to be exactly 640 by 360, the fixed size
			// onPrepared requests when the video has a size.
			boolean hasValidSize = (640 == w && 360 == h);

			// Uses the previous surface height, read before it is overwritten just below.
			boolean isQuickTurn = mSurfaceHeight != mVideoHeight;
			mSurfaceWidth = w;
			mSurfaceHeight = h;

			if (isValidState && hasValidSize) {
				if (mSeekWhenPrepared != 0) {
					mMediaPlayer.seekTo(mSeekWhenPrepared);
					mSeekWhenPrepared = 0;
				}
				if (isQuickTurn) {
					mMediaPlayer.start();
				}
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			// Resumes only when a position was saved and the video came in through setVideoPath; a
			// URI given straight to setVideoURI leaves mPath null, so it reopens from the start.
			if (progress > 0 && mPath != null) {
				play(progress);
				progress = 0;
			} else {
				openVideo(0);
			}
		}

		// Setting mStartWhenPrepared makes the reopened video play once prepared, even after a
		// pause.
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			mStartWhenPrepared = true;
			if (mMediaPlayer != null) {
				progress = mMediaPlayer.getCurrentPosition();
				Log.e(TAG, "surfaceDestroyed: progress" + progress);
				closePlayer();
			}
		}
	};

	/**
	 * Returns without effect until both a URI and a surface exist; a player left from an earlier
	 * open is reset and released before the new one is built.
	 */
	private void openVideo(int progress) {

		if (mUri == null || mSurfaceHolder == null) {
			return;
		}
		// Tell the music playback service to pause
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);

		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		try {
			mIsPrepared = false;

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnInfoListener(mOnInfoListener);
			mMediaPlayer.setOnPreparedListener(new PrepareListener(progress));
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			// -1 makes getDuration ask the new player instead of returning the old video's length.
			mDuration = -1;
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;

			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			// A cancelled Timer cannot be reused, so the earlier one is cancelled and a new one is
			// scheduled 30 s out.
			cancelTimer();
			mTimer = new Timer();
			mTimerTask = new PlayTimerTask();
			mTimer.schedule(mTimerTask, 30 * 1000);

		} catch (Exception e) {
			// On any failure in setup the error listener runs with MEDIA_ERROR_UNKNOWN and the
			// player is released, leaving mMediaPlayer null, so the public getters fall back to
			// their no-player results.
			e.printStackTrace();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			return;
		}
	}

	/**
	 * Guards the reopen from surfaceCreated; openVideo already catches failures in its own setup.
	 */
	private void play(int progress) {
		try {
			openVideo(progress);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	/************************************************
	 * custom subclass
	 ***********************************************/

	private final class PrepareListener implements MediaPlayer.OnPreparedListener {

		/**
		 * 0 for a fresh open, or the position saved when the surface was destroyed.
		 */
		private int progress;

		public PrepareListener(int progress) {
			this.progress = progress;
			monitorStart = System.currentTimeMillis();
		}

		/**
		 * mIsPrepared is set before the client listener runs, so getters called from that listener
		 * already answer from the player.
		 */
		public void onPrepared(MediaPlayer mp) {
			mIsPrepared = true;

			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer);
			}

			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				// Changing the holder size triggers surfaceChanged with the new size, where the
				// 640 by 360 check applies.
				getHolder().setFixedSize(640, 360);
				if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
					if (mSeekWhenPrepared != 0) {
						mMediaPlayer.seekTo(mSeekWhenPrepared);
						mSeekWhenPrepared = 0;
					}
					if (mStartWhenPrepared && progress < 0) {
						mMediaPlayer.start();
						mStartWhenPrepared = false;
					} else if (!isPlaying() && mSeekWhenPrepared == 0) {
						getCurrentPosition();
					}
				}
			} else {
				if (mSeekWhenPrepared != 0) {
					mMediaPlayer.seekTo(mSeekWhenPrepared);
					mSeekWhenPrepared = 0;
				}
				if (mStartWhenPrepared && progress < 0) {
					mMediaPlayer.start();
					mStartWhenPrepared = false;
				}
			}
			// Example: a surface destroyed at 42000 ms reopens with progress 42000, seeks there,
			// and starts below because surfaceDestroyed set mStartWhenPrepared.
			if (progress > 0) {
				mMediaPlayer.seekTo(progress);
			}
			// Playback starts once prepared unless a pause cleared mStartWhenPrepared; a positive
			// progress seeks there first.
			if (mStartWhenPrepared) {
				mMediaPlayer.start();
			}
			Log.e(TAG, "onPrepared: progress" + progress);
			// The runnable keeps reporting only if the player is playing when it first runs.
			handler.postDelayed(postionRunnable, 100);
		}
	}

	class PlayTimerTask extends TimerTask {
		@Override
		public void run() {
		}
	}

	/**
	 * set a listener wait for mediaplayer prepare to play
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	/**
	 * set a listener wait for video play completed.
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	/**
	 * set a listener wait for video error
	 */
	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	/**
	 * cancel the playback timer
	 */
	public void cancelTimer() {
		// Timer.cancel discards the scheduled task; mTimer is kept, and openVideo replaces it.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * The progress runnable stops on its next tick because it checks for a null player; later
	 * calls see no player until openVideo runs again.
	 */
	public void closePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private int mCurrentBufferPercentage;

	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	/**
	 * get current play time
	 */
	public int getCurrentPosition() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * get the total time of the video
	 *
	 * @return
	 */
	public int getDuration() {
		// The first positive duration is cached; without a prepared player it returns -1 and
		// clears the cache, so a 60000 ms video gives 60000 once, then the cached value.
		if (mMediaPlayer != null && mIsPrepared) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}

	public boolean getIsPrepared() {
		return mIsPrepared;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	/**
	 * if the video is playing
	 *
	 * @return
	 */
	public boolean isPlaying() {
		return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
	}

	/**
	 * mStartWhenPrepared is cleared even without a player, so a prepare still in progress will not
	 * auto-start; surfaceDestroyed sets it back.
	 */
	public void pause() {
		if (mMediaPlayer != null && mIsPrepared) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				handler.removeCallbacks(postionRunnable);
			}
		}
		mStartWhenPrepared = false;
	}

	public void resetHolderSize() {
		// Shrinks the buffer by one pixel each way, 0 when a side is unknown; a 640x360 surface
		// becomes 639x359, which then fails the size check in surfaceChanged.
		getHolder().setFixedSize(mSurfaceWidth > 0 ? mSurfaceWidth - 1 : 0, mSurfaceHeight > 0 ? mSurfaceHeight - 1 : 0);
	}

	/**
	 * 根据普遍策略进行坐标适配
	 */
	public int resolveAdjustedSize(int mVideoWidth, int widthMeasureSpec) {
		// Example for a 1280-pixel video: AT_MOST 1080 gives 1080, EXACTLY 720 gives 720,
		// UNSPECIFIED gives 1280.
		int result = mVideoWidth;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				/* Parent says we can be as big as we want. Just don't be larger
				 * than max size imposed on ourselves.
				 */
				result = mVideoWidth;
				break;

			case MeasureSpec.AT_MOST:
				/* Parent says we can be as big as we want, up to specSize.
				 * Don't be larger than specSize, and don't be larger than
				 * the max size imposed on ourselves.
				 */
				result = Math.min(mVideoWidth, specSize);
				break;

			case MeasureSpec.EXACTLY:
				// No choice. Do what we are told.
				result = specSize;
				break;
		}
		return result;
	}

	/**
	 * Ignored until prepared. SEEK_CLOSEST lands on the nearest frame even if it is not a sync
	 * frame; the older seekTo(int) goes to a nearby sync frame.
	 */
	public void seekTo(int msec) {
		if (mIsPrepared) {
			if (mMediaPlayer != null) {
				if (SystemKits.isOreoOrLater()) {
					mMediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
				} else {
					mMediaPlayer.seekTo(msec);
				}
			}
		}
	}

	/**
	 * set whether the video is fit to the view's XY
	 *
	 * @param isfit
	 */
	public void setFitXY(boolean isfit) {
		mFitXY = isfit;
	}

	/**
	 * set video background transparent
	 */
	public void setBackgroundTransparent(boolean isTransparent) {
		this.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.BLACK);
	}

	public void setIsPrepared(boolean isPrepared) {
		this.mIsPrepared = isPrepared;
	}

	public void setLoopPlay(boolean isLoop) {
		this.isLoopPlay = isLoop;
	}

	/*
	 * mute
	 */
	public void setMute(boolean isMute) {
		// Applies to the current player only; a player built later by openVideo starts at its own
		// default volume.
		final float volume = isMute ? 0 : 1;
		if (mMediaPlayer == null) return;
		mMediaPlayer.setVolume(volume, volume);
	}

	/*
	 * start
	 */
	public boolean start() {
		// Returns whether playback started now; otherwise it records the request so onPrepared
		// starts playback, and the progress runnable is posted only on an immediate start.
		boolean changed = mMediaPlayer != null && mIsPrepared;
		if (changed) {
			mMediaPlayer.start();
			handler.post(postionRunnable);
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
		return changed;
	}

	public void setRatioSquare(boolean isRatioSquare) {
		this.isRatioSquare = isRatioSquare;
	}

	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}

	/**
	 * Stops and releases without the reset closePlayer does; either way mMediaPlayer ends up null.
	 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

}
