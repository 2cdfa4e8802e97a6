/*
 * Displays a splash ad as a local video, an image or a third-party container, and reports through
 * OnADViewListener when the ad ends or is tapped. The caller picks a mode with setDataSource,
 * setImageUrl, setNoAd or showThirdAdView. The image, no-ad and third-party modes schedule a
 * delayed finish callback, while video finishes when playback completes. Video needs both a
 * prepared MediaPlayer and a live surface: play() is called from both onPrepared and
 * surfaceCreated and starts only once both have happened. The surface callbacks save the playback
 * position when the surface is lost and restore it when it returns.
 */
package com.garmemex.app.module.splash.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.utils.FileUtils;

/**
 * 显示广告的view
 */
public class ADView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {

    protected final Logcat logcat = Logcat.forObject(this);

    private ImageView ivAdMajor;
    private MediaPlayer mediaPlayer;
    private VideoSurfaceView videoSurfaceView;
    /**
     * Playback position in ms, saved when the surface is destroyed and sought back to when it is
     * recreated; 0 skips the seek.
     */
    private int currentPosition;
    private SurfaceHolder surfaceHolder;
    private OnADViewListener listener;
    private TextView tvSkip;
    /**
     * Set by the prepared callback; play() won't start before it, since starting an unprepared
     * MediaPlayer throws.
     */
    private boolean isReady = false;
    /**
     * Held so unregistering can find the same instance that was registered.
     */
    private ScreenBroadcastReceiver mReceiver;
    private boolean isSurfaceDestroyed; // 是否SurfaceDestroyed
    private static final String TAG = "ADView";
    private FrameLayout flAdContainer;
    // 广告对应点击遮罩层
    private View viewClickFilter;
    /**
     * Starts true, so the overlay shows, and handleVisible can show views, until
     * setCustomAd(false).
     */
    private boolean isCustomAd=true;
    private ImageView ivBottomImage;

    private RelativeLayout layoutADDetail;
    /**
     * Holds only the runnable from the latest delaySkip call; the skip button removes it so the
     * delayed finish doesn't follow its own.
     */
    private Runnable delaySkipRunnable;

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_ad_view, this);
        initView();
    }

    private void initView() {

        flAdContainer = findViewById(R.id.fl_ad_container);
        videoSurfaceView = findViewById(R.id.surfaceview);
        ivAdMajor = findViewById(R.id.iv_ad_major_image);
        tvSkip = findViewById(R.id.tv_skip_ad);
        ivBottomImage = findViewById(R.id.iv_ad_major_bottom_image);
        viewClickFilter = findViewById(R.id.view_click_filter);
        viewClickFilter.setVisibility(isCustomAd ? VISIBLE : GONE);
        // The overlay consumes every touch except those over the skip button or the detail layout,
        // which pass through to those views. The lambda reads layoutADDetail when a touch arrives,
        // by which time the next line has set it.
        viewClickFilter.setOnTouchListener((v, event) -> !ViewKits.isPointInViews(event.getX(), event.getRawY(), tvSkip, layoutADDetail));
        layoutADDetail = findViewById(R.id.layout_ad_detail);
        // Posted so the resize runs after the current pass instead of during construction.
        ivBottomImage.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBottomImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is screen width divided by 2.9, truncated: a width of 1080 gives 372.
            layoutParams.height = (int) ((ScreenUtils.getScreenWidth(getContext()) * 1.f / 2.9f));
            ivBottomImage.requestLayout();

            FrameLayout.LayoutParams layoutParams2 = (LayoutParams) layoutADDetail.getLayoutParams();
            // Lifts the detail layout 30dp above the bottom image: with a 372px image and 30dp as
            // 90px, bottomMargin is 462.
            layoutParams2.bottomMargin = layoutParams.height + ViewKits.dipToPx(getContext(), 30.0F);
            layoutADDetail.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (LayoutParams) tvSkip.getLayoutParams();
            // Puts the skip button 10dp below the status bar.
            layoutParams3.topMargin = DeviceKits.getStatusBarHeight(getContext()) + ViewKits.dipToPx(getContext(), 10.0F);
            layoutADDetail.setLayoutParams(layoutParams2);
        });
        tvSkip.setOnClickListener(this);
    }

    /**
     * 注册屏幕状态广播接收者
     */
    private void performRegisterReceiver() {
        if (mReceiver == null) {
            mReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mReceiver, filter);
    }

    /**
     * 取消屏幕状态广播接收者
     */
    private void performUnRegisterReceiver() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            // Cleared so a second call skips unregistering, which would throw
            // IllegalArgumentException.
            mReceiver = null;
        }
    }

    /**
     * 播放广告
     */
    private void play() {
        // Needs a surface to draw on, a player, and a finished prepare; a call that arrives early
        // returns, and the other callback calls again later.
        if (surfaceHolder != null && mediaPlayer != null && isReady) {
            mediaPlayer.start();
            // Set on every start because surfaceDestroyed clears it; completion ends the ad
            // through skip().
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "onCompletion: ");
                    skip();
                }
            });
        }
    }

    private void skip() {
        stopMediaPlay();
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    private void stopMediaPlay() {
        // stop() throws IllegalStateException in states such as idle or error; it is caught so
        // callers carry on.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public ViewGroup getAdContainer() {
        return flAdContainer;
    }

    public View getSkipAdButton() {
        return tvSkip;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // A recreated surface must be attached again, or the video has nowhere to render.
            mediaPlayer.setDisplay(holder);
        }

        if (isSurfaceDestroyed) {
            if (mediaPlayer != null && currentPosition > 0) {
                mediaPlayer.seekTo(currentPosition);
            }
            isSurfaceDestroyed = false;
        }
        // Resumes after a surface loss, or starts if prepare already finished; otherwise
        // onPrepared calls play later.
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
        isSurfaceDestroyed = true;
        if (mediaPlayer != null) {
            // Saves the position for surfaceCreated to seek back to; play() sets the completion
            // listener again.
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.setOnCompletionListener(null);
        }
    }

    /**
     * Playback stops in both cases. The skip button reports finish, in place of the delayed one,
     * and any other click, such as the detail layout, reports a click.
     */
    @Override
    public void onClick(View v) {
        stopMediaPlay();

        if (v == tvSkip) {
            removeCallbacks(delaySkipRunnable);
            if (listener != null) {
                listener.onAdFinished();
            }
        } else {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release the player is null, so setVolume does nothing and setDataSource creates a
        // new player. Stopping goes through stopMediaPlay, as a player still preparing throws.
        if (mediaPlayer != null) {
            stopMediaPlay();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setCustomAd(boolean customAd) {
        isCustomAd = customAd;
        // The overlay updates now; views shown through handleVisible pick up the new value only on
        // their next handleVisible call.
        viewClickFilter.setVisibility(isCustomAd ? VISIBLE : GONE);
    }

    public void setDataSource(String url) {
        Log.e(TAG, "setDataSource: ");
        // If FileUtils.fileExists accepts url the video path runs; otherwise the ad ends through
        // delaySkip(0).
        if (FileUtils.fileExists(url)) {
            tvSkip.setVisibility(View.VISIBLE);
            ivAdMajor.setVisibility(View.GONE);
            ivBottomImage.setVisibility(View.GONE);
            videoSurfaceView.setVisibility(View.VISIBLE);
            // With the callback registered, surfaceCreated supplies the display, not this method.
            videoSurfaceView.getHolder().addCallback(this);
            layoutADDetail.setOnClickListener(this);
            // An existing player is reused; after release() a new one is created.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Prepare completes asynchronously; marking ready and calling play lets playback start
            // at once if the surface already exists.
            mediaPlayer.setOnPreparedListener(mp -> {
                isReady = true;
                play();
            });
            // Returning true marks the error handled, so MediaPlayer does not call the completion
            // listener for it.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "setDataSource_onError: what=" + what + ", extra=" + extra);
                return true;
            });
            // If setDataSource throws, prepareAsync is never reached and the exception is printed.
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ivAdMajor.setVisibility(View.GONE);
            videoSurfaceView.setVisibility(View.GONE);
            handleVisible(tvSkip, false);
            delaySkip(0);
        }
    }

    public void setImageUrl(String url) {
        handleVisible(tvSkip, true);
        ivAdMajor.setVisibility(VISIBLE);
        flAdContainer.setVisibility(VISIBLE);
        videoSurfaceView.setVisibility(GONE);
        ivBottomImage.setVisibility(VISIBLE);
        handleVisible(layoutADDetail, true);
        GlideLoader.loadImageWithPlaceholderOnly(ivAdMajor, url, R.color.gray_e3e3);
        layoutADDetail.setOnClickListener(this);
        // The image ad finishes after 3 s unless skip is tapped first, and the skip label counts
        // down meanwhile.
        delaySkip(3000);
    }

    public void setNoAd() {
        ivAdMajor.setVisibility(View.GONE);
        ivBottomImage.setVisibility(View.GONE);
        flAdContainer.setVisibility(View.GONE);
        videoSurfaceView.setVisibility(View.GONE);
        handleVisible(tvSkip, false);
        // Hides every ad view and reports finish on the next loop pass.
        delaySkip(0);
    }

    public void setOnADViewListener(OnADViewListener listener) {
        this.listener = listener;
    }

    public void setVolume(boolean on) {
        if (mediaPlayer == null)
            return;
        // Both channels get the same level: 0 for mute, 1 for full.
        float vol = 0.f;
        if (on)
            vol = 1.f;
        mediaPlayer.setVolume(vol, vol);
    }

    /**
     * The finish callback fires after time ms whether or not the countdown runs, unless skip is
     * tapped first. With 0 it runs on the next loop pass and no countdown starts.
     */
    private void delaySkip(long time) {
        postDelayed(delaySkipRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFinished();
                }
            }
        }, time);
        // 倒计时显示剩余秒数
        if (time > 0) {
            // Ticks every 1000 ms and passes the time left to updateSkipText.
            new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateSkipText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    public void updateSkipText(long millisUntilFinished) {
        // Seconds are floored, so 2999 ms left gives 2 and the label reads the launcher_jump text
        // followed by "2s ".
        tvSkip.setText(getContext().getString(R.string.launcher_jump).concat(String.valueOf(millisUntilFinished / 1000).concat("s ")));
    }

    public void showThirdAdView() {
        ivBottomImage.setVisibility(VISIBLE);
        flAdContainer.setVisibility(VISIBLE);
        handleVisible(layoutADDetail, true);
        ivAdMajor.setVisibility(GONE);
        videoSurfaceView.setVisibility(GONE);
        handleVisible(tvSkip, true);
        tvSkip.setOnClickListener(this);
        // Finishes after 5 s unless skip is tapped first.
        delaySkip(5000);
    }

    private void handleVisible(View tvSkip, boolean visible) {
        // Shows whichever view is passed only when asked and isCustomAd is true; with isCustomAd
        // false, every call hides it.
        if (visible && isCustomAd) {
            tvSkip.setVisibility(VISIBLE);
        } else {
            tvSkip.setVisibility(GONE);
        }
    }

    /**
     * 屏幕锁屏广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                logcat.error(TAG, "android.intent.action.SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                logcat.error(TAG, "android.intent.action.SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                logcat.error(TAG, "android.intent.action.USER_PRESENT");
            }
        }
    }

    /**
     * onAdFinished can come from video completion, the skip button or a delaySkip runnable.
     * onAdClicked comes from any other view using this as its click listener, here the detail
     * layout.
     */
    public interface OnADViewListener {
        void onAdFinished();

        void onAdClicked();
    }

}
