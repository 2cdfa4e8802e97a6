/*
 * Wraps a KSYMediaPlayer in a FrameLayout that draws video through a TextureView, or plays audio
 * only, and adds a fading control pad, swipe-to-seek, fullscreen switching and an optional local
 * caching proxy. Public calls such as setDataSource, start, pause, reset and release drive
 * internal steps that move the shared playState field. SDK and cache callbacks are handed to
 * InternalMediaMonitor, which updates that state and the views and then forwards each event to an
 * optional external MediaMonitor. A video source can only be opened once the surface exists and
 * the player is initialised, so earlier requests are parked in sourceHandler or preparedAction and
 * replayed later. UI work is posted to a main-looper Handler, which also drives a 100 ms progress
 * loop, and the host Activity must be bound before fullscreen or lifecycle forwarding can work.
 */
package com.prilanor.android.ui.custom.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.anim.AnimationHelper;
import com.prilanor.android.ui.custom.RotateImageView;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.NetworkState;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.GestureListener;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.sensor.OrientationDetector;
import com.kingsoft.media.httpcache.OnCacheStatusListener;
import com.kingsoft.media.httpcache.OnErrorListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

/**
 * KingSoft Player View
 * 主要功能：支持视频直播和点播、音频播放
 *         支持全屏切换，可设置重力感应自动旋转屏幕
 *         支持边下边播
 * 注意：需要在activity的onResume,onPause,onDestroy里对应的调用KsyPlayerView.onResume，onPause，release
 */
@Deprecated
public final class KsyPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, OrientationDetector.ScreenSensorListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, OnCacheStatusListener,
        OnErrorListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
        GestureListener, View.OnSystemUiVisibilityChangeListener {

	/**
	 * Deferred start that onPrepared runs once and then clears; start() stores one when playback
	 * is requested before preparation has finished.
	 */
	private interface PreparedAction {
        void prepared();
    }

    /**
     * Deferred open-and-prepare stored by internalSetDataSource when the player is not yet
     * initialised or the video surface is missing; initPlayerListeners runs it and then clears it.
     */
    private interface DataSourceAction {
        void openSource();
    }

    /**
     * Looked up lazily by setAutoRotate; while registered it delivers rotation changes to
     * onScreenRotation.
     */
    private OrientationDetector orientationDetector;

    /**
     * 内部消息处理
     */
    public Handler playerHandler = new Handler(Looper.getMainLooper());

    /**
     * 所有监听器都在这里统一回调，也可通过setMonitor方法进行外部设置
     */
    private MediaMonitor mMonitor;
    /**
     * Internal monitor that SDK, cache and view callbacks call; it owns the state transitions and
     * passes each event on to mMonitor when one is set.
     */
    private InternalMediaMonitor monitor;

    /**
     * 屏幕方向改变监听
     */
    @Override
    public void onScreenRotation(int screenOrientation) {
        // A value of 0 asks for fullscreen and 1 asks to leave it; any other value is ignored, and
        // rotateAndFullScreen drops requests that match the current state.
        switch (screenOrientation) {
            case 1:
                rotateAndFullScreen(false);
                break;
            case 0:
                rotateAndFullScreen(true);
                break;
            default:
                break;
        }
    }

    /**
     * Without a bound Activity, rotateAndFullScreen and onPause only log an error, so this must be
     * called before fullscreen or lifecycle forwarding is used.
     */
    public void bindActivity(Activity activity) {
        mActivity = activity;
    }

	/**
	 * Logcat实例
	 */
	private final Logcat logcat = Logcat.forObject(this);

	/**
	 * Milliseconds the control pad stays up after the last interaction before the delayed hide
	 * posted by resetPad runs.
	 */
	private final int CONTROLLER_PAD_DURATION = 3000;
	/**
	 * Milliseconds between ticks of the progress runnable.
	 */
	private final int PROGRESS_INTERVAL = 100;
	private boolean isEnableController;
	private boolean isEnableFullscreen;
	/**
	 * When true, a completed seek resumes playback if the player is not already playing; see
	 * InternalMediaMonitor.onSeekComplete.
	 */
	private boolean seekPlay = true;

	/**
	 * 播放器比例
	 */
	private ScaleMode scaleMode = ScaleMode.adjustSize;
	/**
	 * 播放器背景，可通过xml属性backDrawable设置
	 */
	private Drawable backDrawable;
	/**
	 * 是否处于暂停状态，pause后为true，start后为false
	 */
	private boolean isPause = true;
	/**
	 * 播放视频的URI
	 */
	private String sourceUri = "";

	/**
	 * Set by onPrepared and cleared by reset; isPrepared() additionally requires a playable SDK
	 * player and, for video, a surface.
	 */
	private boolean isPrepared;

	/**
	 * 记录当前Activity的屏幕方向
	 */
	private int orientation = 1;

	/**
	 * 绑定的Activity，用于切换屏幕方向
	 */
	private Activity mActivity;

    /**
     * 主播放器布局容器
     */
    private View playerView;
    /**
     * 播放器画面
     */
    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until the texture is available and again
     * after it is destroyed, which stops video start and prepare.
     */
    private Surface surface;
    /**
     * 原始布局容器，如果想进行全屏设置，则将playerView放入fullscreenContainer
     * 进行强制小屏方向的更改,需要设置activity的setRequestedOrientation
     */
    private ViewGroup originContainer;
    /**
     * Created in onAttachedToWindow and added over the Activity content; playerView is moved into
     * it while fullscreen.
     */
    private ViewGroup fullscreenContainer;
    /**
     * 系统播放器控制面板容器view
     */
    private RelativeLayout rlController;
    /**
     * flushViewStates
     * 本地或直播中，对应的播放或暂停按钮
     */
    private ImageView toggleBtn;
    /**
     * Toggles fullscreen, or only leaves it and reports onClose when fullscreenClosable is set.
     */
    private ImageView fullScreenBtn;
    /**
     * 视频播放进度条
     */
    private SeekBar seekBar;
    /**
     * 用户滑动屏幕时显示的进度信息
     */
    private TextView seekInfo;
    /**
     * 当前播放时间
     */
    private TextView tvCurrent;
    /**
     * 当前视频时长
     */
    private TextView tvDuration;
    /**
     * 关闭按钮
     */
    private ImageView close;
    /**
     * 是否正在滑动
     */
    private boolean isSliding;
    /**
     * 是否显示控制面板
     */
    private boolean isPadShown;
    /**
     * 滑动距离换算为进度的倍率
     */
    private float slideRate = 0.6f;
    /**
     * 用于最小移动距离判断
     */
    private float minSlideX = 100;
    /**
     * X where a horizontal slide was recognised; the value 0 doubles as "no slide in progress".
     */
    private float startX;
    /**
     * X of the ACTION_DOWN, used only to test whether a move has travelled past minSlideX.
     */
    private float _startX;
    /**
     * Seek bar fraction, 0 to 1, captured when the slide was recognised.
     */
    private float startPercent;
    /**
     * Target fraction computed while sliding and applied through seekTo when the finger lifts.
     */
    private float dPercent;

    /**
     * 视频缩略图
     */
    private ImageView ivThumb;
    /**
     * 播放，暂停浮现图标
     */
    private ImageView ivPlayer;

    /**
     * 外部触摸容器
     */
    private FrameLayout flOutSide;
    /**
     * 是否显示加载中
     */
    private boolean isShowLoading = true;
    /**
     * 加载动画
     */
    private RotateImageView loading;
    /**
     * Overlay holding the loading animation; onLoadUpdate shows it only while loading, loading
     * display is enabled and the source is not cached.
     */
    private FrameLayout flLoading;
    /**
     * The pending hide of the control pad; resetPad removes the old one before posting a new one,
     * so only the latest hide is queued.
     */
    private Runnable padAction;
    /**
     * padIn and padOut keep their end state because of setFillAfter, so the pad stays faded out
     * after padOut even though its visibility is unchanged.
     */
    private Animation padIn, padOut, closeIn, closeOut;
    /**
     * These switch the pad buttons' clickability when each fade ends and report the new pad
     * visibility to mMonitor.
     */
    private Animation.AnimationListener padInListener, padOutListener;
    /**
     * Last bitmap grabbed from the TextureView by capture; showCurrentFrame puts it in ivThumb to
     * cover the surface while paused or while moving between containers.
     */
    private Bitmap currentFrame;

    /**
     * 视频是否为无限循环模式
     */
    private boolean isLoop;
    /**
     * Updated by onCacheStateChanged; OnCacheStatus compares against it to decide which cache
     * transition to report.
     */
    private CacheState cacheState = CacheState.CACHE_IDLE;
    /**
     * Central state read by most control methods; several checks compare enum ordinals, so the
     * declaration order of PlayState matters.
     */
    private PlayState playState = PlayState.PLAY_IDLE;
    private BufferState bufferState = BufferState.BUFFER_IDLE;
    /**
     * 是否启动自动播放
     */
    private boolean isAutoPlay;
    /**
     * 运营商网络下是否弹窗提醒
     */
    private boolean isAlertEnable;
    /**
     * In audio mode no surface is required, updateUI keeps MATCH_PARENT sizes, and no frame is
     * captured or shown.
     */
    private boolean isAudio;
    private ErrorDetector errorDetector = new ErrorDetector();

    /**
     * Drawable resource ids for the toggle button: play is shown while not playing, pause while
     * playing.
     */
    private int play = R.mipmap.ui_player_play;
    private int pause = R.mipmap.ui_player_pause;

    /**
     * Video player built with no XML attributes.
     */
    public KsyPlayerView(Context context) {
        this(context, false);
    }

    /**
     * Passes null attributes, so every styleable value falls back to its field default; isAudio is
     * assigned only after the attribute constructor, including initView, has returned.
     */
    public KsyPlayerView(Context context, boolean isAudio) {
        this(context, null);
        this.isAudio = isAudio;
    }

    /**
     * Reads the styleable attributes over the field defaults, starts the cache proxy outside the
     * layout editor, then builds the view tree and the player.
     */
    public KsyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black background by default; a backDrawable attribute replaces it below.
        backDrawable = context.getResources().getDrawable(R.color.black);
        // MotionKits turns raw touches from onTouch into calls to this view's GestureListener
        // methods such as onClick.
        motionKits = new MotionKits(context, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KsyPlayerView);
        // Values 0 to 3 map to adjustSize, fitXY, adjustVideo and fitCenter; any other value keeps
        // the adjustSize default.
        int scaleMode = array.getInteger(R.styleable.KsyPlayerView_scaleMode, this.scaleMode.getValue());
        switch (scaleMode) {
            case 0:
                this.scaleMode = ScaleMode.adjustSize;
                break;
            case 1:
                this.scaleMode = ScaleMode.fitXY;
                break;
            case 2:
                this.scaleMode = ScaleMode.adjustVideo;
                break;
            case 3:
                this.scaleMode = ScaleMode.fitCenter;
                break;
        }
        isAutoPlay = array.getBoolean(R.styleable.KsyPlayerView_autoPlay, isAutoPlay);
        isLoop = array.getBoolean(R.styleable.KsyPlayerView_loop, isLoop);
        isShowLoading = array.getBoolean(R.styleable.KsyPlayerView_loading, isShowLoading);
        isEnableController = array.getBoolean(R.styleable.KsyPlayerView_controller, isEnableController);
        isEnableFullscreen = array.getBoolean(R.styleable.KsyPlayerView_fullscreen, isEnableFullscreen);

        Drawable backDrawable = array.getDrawable(R.styleable.KsyPlayerView_backDrawable);
        if (null != backDrawable) {
            this.backDrawable = backDrawable;
        }
        // The TypedArray must be recycled once all attributes are read.
        array.recycle();

        // The layout editor cannot run the proxy or the native player, so both are skipped there.
        if (!isInEditMode()) {
            PlayerProxy.init(context);
        }
        initView();
    }

    /**
     * Inflates the player layout, looks up the child views, gives this view and the player
     * container focus, and outside the editor creates the SDK player, the internal monitor and the
     * view listeners.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_view_media_player, this);
        this.setOnSystemUiVisibilityChangeListener(this);
        this.originContainer = findViewById(R.id.ui_player_root);
        this.playerView = findViewById(R.id.ui_player_rl_container);

        this.textureView = findViewById(R.id.ui_player_text_view);
        this.textureView.setSurfaceTextureListener(this);

        this.seekInfo = findViewById(R.id.tv_seek_info);
        this.loading = findViewById(R.id.riv_loading);
        this.flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        this.flOutSide = (FrameLayout) findViewById(R.id.fl_outside);
        this.rlController = findViewById(R.id.ui_player_rl_controller);
        this.toggleBtn = findViewById(R.id.ui_player_iv_action);
        this.fullScreenBtn = findViewById(R.id.ui_player_iv_fullscreen);

        this.seekBar = findViewById(R.id.progress);
        this.tvCurrent = findViewById(R.id.tv_current);
        this.tvDuration = findViewById(R.id.tv_duration);
        this.ivThumb = findViewById(R.id.iv_thumb);
        this.ivPlayer = findViewById(R.id.iv_player);
        this.close = findViewById(R.id.ui_iv_close);
        this.close.setOnClickListener(this);

        // Starts with no loading overlay and with the thumbnail covering the surface that has not
        // drawn yet.
        this.flLoading.setVisibility(View.GONE);
        this.ivThumb.setVisibility(View.VISIBLE);
        this.setBackground(backDrawable);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Focus is requested so the back key reaches dispatchKeyEvent, which uses it to leave
        // fullscreen.
        this.requestFocus();

        this.playerView.setFocusable(true);
        this.playerView.setFocusableInTouchMode(true);
        this.playerView.requestFocus();
        this.playerView.requestFocusFromTouch();

        this.toggleBtn.setBackgroundResource(play);

        if (!isInEditMode()) {
            // The monitor must exist before listeners are attached, because every player and view
            // callback calls it.
            ksyMediaPlayer = new KSYMediaPlayer.Builder(getContext()).build();
            monitor = new InternalMediaMonitor();
            initViewListeners();
            if (isAudio) {
                initPlayer();
            }
        }
    }

    /**
     * Loads the pad animations and attaches touch, click and seek listeners; the pad, toggle,
     * fullscreen and seek bar listeners are attached only while the controller is enabled, and
     * setEnableController calls this again when that flag flips.
     */
    private void initViewListeners() {
        padIn = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_in_from_bottom);
        padOut = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        closeIn = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        closeOut = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        padIn.setFillAfter(true);
        padOut.setFillAfter(true);

        padInListener = new ListenerUtils.SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableControllerPad(true);

                if (mMonitor != null) {
                    mMonitor.onPadVisibilityChanged(true);
                }
            }
        };
        padOutListener = new ListenerUtils.SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableControllerPad(false);

                if (mMonitor != null) {
                    mMonitor.onPadVisibilityChanged(false);
                }
            }
        };
        padIn.setAnimationListener(padInListener);
        padOut.setAnimationListener(padOutListener);

        // The outer touch layer gets the touch listener in every case, so taps and slides reach
        // onTouch and MotionKits even without the controller.
        flOutSide.setOnTouchListener(this);
        if (isEnableController) {
            rlController.setOnTouchListener(this);
            toggleBtn.setOnClickListener(this);
            fullScreenBtn.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Buttons become clickable only after the fade-in ends and stop being clickable after the
     * fade-out ends.
     */
    private void enableControllerPad(boolean visiable) {
        seekBar.setClickable(visiable);
        toggleBtn.setClickable(visiable);
        fullScreenBtn.setClickable(visiable);
    }

    /**
     * 设置是否启动重力感应自动旋转屏幕
     */
    public void setAutoRotate(boolean rotate) {
        // The detector is obtained once and reused; unregister stops rotation callbacks to this
        // view.
        if (null == orientationDetector) {
            orientationDetector = OrientationDetector.getInstance(getContext());
        }
        if (rotate) {
            orientationDetector.register(this);
        } else {
            orientationDetector.unregister();
        }
    }

    public void setThumbDrawable(Drawable drawable) {
        ivThumb.setImageDrawable(drawable);
    }

    public void setLoadingDrawable(Drawable drawable) {
        loading.setImageDrawable(drawable);
    }

    public void setMonitor(MediaMonitor monitor) {
        mMonitor = monitor;
    }

    /**
     * When enabled, entering or leaving fullscreen also rotates the Activity if the video is
     * landscape; see needForOrientation.
     */
    public void setSmartFullscreen(boolean smartFullscreen) {
        this.smartFullscreen = smartFullscreen;
    }

    public boolean isSmartFullscreen() {
        return smartFullscreen;
    }

    private boolean smartFullscreen;

    /**
     * 如果视频是横屏则为true
     * 如果视频是竖屏则为false
     */
    private boolean needForOrientation() {
        // Example: a 1920x1080 video gives 1.78, which is at least 1, so the screen rotates;
        // 720x1280 gives 0.5625, so fullscreen stays portrait. Before preparation the size is
        // unknown and rotation is assumed.
        if (!smartFullscreen) {
            return false;
        } else if (isPrepared()) {
            return 1.0f * ksyMediaPlayer.getVideoWidth() / ksyMediaPlayer.getVideoHeight() >= 1.0f;
        } else {
            return true;
        }
    }

    /**
     * 传入混合视图：
     * 1.主播放器不可更改
     * 2.控制面板可更改
     */
    private void rotateAndFullScreen(boolean isFullScreen) {
        // Without an Activity the requested orientation and the window's fullscreen flags cannot
        // be changed.
        if (mActivity == null) {
            log_e("please invoke bindActivity() first.");
            return;
        }
        /**
         * 如果界面没有全屏能力，或全屏状态没有变化，则不处理
         */
        if (!isEnableFullscreen || !(this.fullscreenState ^ isFullScreen)) {
            // The XOR is false when the requested state equals fullscreenState, so repeated
            // requests do nothing.
            return;
        }
        /**
         * 只有需要旋转的时候，才旋转手机
         */
        if (needForOrientation()) {
            // orientation is stored here before convertFullscreenViews runs, so
            // onFullscreenChanged receives the new value; isFullscreen also treats landscape as
            // fullscreen.
            if (isFullScreen) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        // State is committed before the views move, so isFullscreen already reports the new state
        // during convertFullscreenViews.
        fullscreenState = isFullScreen;
        convertFullscreenViews(isFullScreen);
    }

    private boolean fullscreenClosable;

    /**
     * Enabling close-only mode also enables fullscreen, and disabling it also disables fullscreen.
     */
    public void setFullscreenClosable(boolean enabled) {
        fullscreenClosable = enabled;
        isEnableFullscreen = enabled;
    }

    /**
     * Whether the fullscreen button only closes the fullscreen
     */
    public boolean isFullscreenClose() {
        return fullscreenClosable;
    }

    public void showClose() {
        close.setVisibility(View.VISIBLE);
    }

    public ImageView getCloseView() {
        return close;
    }

    public ImageView getIvPlayer() {
        return ivPlayer;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    @Override
    public void onClick(View v) {
        // Clicks from the fullscreen button, the toggle button and the close icon are told apart
        // by view id.
        int viewID = v.getId();
        if (R.id.ui_player_iv_fullscreen == viewID) {
            // In close-only mode the fullscreen button leaves fullscreen and then reports onClose
            // instead of toggling.
            if (isFullscreenClose()) {
                rotateAndFullScreen(false);
                monitor.onClose();
            } else {
                rotateAndFullScreen(!fullscreenState);
            }
        } else if (R.id.ui_player_iv_action == viewID) {
            toggle();
        } else if (R.id.ui_iv_close == viewID) {
            // The close icon leaves fullscreen first, so the player is back in its original
            // container before listeners hear onClose.
            rotateAndFullScreen(false);
            monitor.onClose();
        }
    }

    public void setEnableFullscreen(boolean fullscreen) {
        this.isEnableFullscreen = fullscreen;
    }

    public boolean isEnableFullscreen() {
        return isEnableFullscreen;
    }

    /**
     * Posted to the main thread because it is called from SDK callbacks and the progress loop.
     * While playing, the toggle shows the pause icon and the play overlay is hidden; otherwise the
     * overlay ends up visible, and with the controller enabled the toggle shows play and the pad
     * is shown again.
     */
    private void flushViewStates() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    toggleBtn.setBackgroundResource(pause);
                    ivPlayer.setVisibility(View.GONE);
                } else {
                    if (isEnableController) {
                        ivPlayer.setVisibility(View.GONE);
                        toggleBtn.setBackgroundResource(play);
                        resetPad();
                    }
                    ivPlayer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initPlayer() {
        // Any state ordered after PLAY_RESET, or a released player, is not reinitialised: only the
        // listeners are re-registered and the layout and last frame refreshed. This lets a
        // recreated surface reattach to a player that is already prepared or playing.
        if (PlayState.PLAY_RESET.ordinal() < playState.ordinal() || isPlayerRelease()) {
            initPlayerListeners();
            updateUI();
            showCurrentFrame();
            return;
        }
        // onInit moves the state to PLAY_INIT before the SDK reset, which internalPrepare requires
        // before it will prepare.
        monitor.onInit();
        ksyMediaPlayer.reset();
        ksyMediaPlayer.setLooping(isLoop);
        ksyMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Auto play on the SDK side is off; starting is handled here through isAutoPlay and
        // preparedAction.
        ksyMediaPlayer.shouldAutoPlay(false);

        setDaemon(false);
        initPlayerListeners();
        // Keeps the screen on while this view is shown.
        setKeepScreenOn(true);
    }

    /**
     * Registers this view for each SDK callback, then opens any data source that was waiting for
     * initialisation, then schedules a progress tick.
     */
    private void initPlayerListeners() {
        ksyMediaPlayer.setOnBufferingUpdateListener(this);
        ksyMediaPlayer.setOnCompletionListener(this);
        ksyMediaPlayer.setOnErrorListener(this);
        ksyMediaPlayer.setOnInfoListener(this);
        ksyMediaPlayer.setOnPreparedListener(this);
        ksyMediaPlayer.setOnSeekCompleteListener(this);
        ksyMediaPlayer.setOnVideoSizeChangedListener(this);
        // 执行等待中的数据源设置
        if (sourceHandler != null) {
            sourceHandler.openSource();
            // Cleared after running so a later initPlayer does not open the same source again.
            sourceHandler = null;
        }
        obtainProgress();
    }

    /************************Layout事件*********************/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // For video, player initialisation waits for this callback; audio mode does not depend on
        // it.
        surface = new Surface(surfaceTexture);
        if (!isAudio) {
            initPlayer();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release its SurfaceTexture; surface is nulled so
        // isPrepared and start treat video as not ready.
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is rebuilt if it was dropped and then handed to the player again.
        if (surface == null) surface = new Surface(surfaceTexture);
        if (!isAudio) {
            ksyMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Hides the control pad after 100 ms, clearing any running fade first so the fill-after state
     * does not keep it drawn.
     */
    public void hidePadVisibale() {
        playerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlController.clearAnimation();
                rlController.setVisibility(View.GONE);
            }
        }, 100);
    }


    /********************播放器事件start********************/
    /**
     * 当拉流过程中的SDK事件发生时会被调用
     */
    @Override
    public boolean onInfo(IMediaPlayer ksyMediaPlayer, int what, int extra) {
        // Codes -110 and -1004 are reported as an unavailable network; the toast runnable only
        // runs when network alerts are disabled, because onNetworkAlert's dialog handles only the
        // ISP case.
        switch (what) {
            // 断开链接
            case -110:
            case -1004: {
                monitor.onNetworkAlert(NetworkState.UNAVAILABLE, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "load error", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            // 缓冲开始
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                // Buffering start shows the loading overlay before reporting the buffer state; the
                // end case reports first and then hides it.
                monitor.onLoadUpdate(true);
                monitor.onBufferStateChanged(BufferState.BUFFER_START, 0);
                break;
            }
            // 缓冲结束
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                monitor.onBufferStateChanged(BufferState.BUFFER_END, 0);
                monitor.onLoadUpdate(false);
                break;
            }
        }
        // Only buffering start and end count as handled.
        return what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END;
    }

    /**
     * 视频已经预加载好了，可以开始播放视频
     */
    @Override
    public void onPrepared(IMediaPlayer ksyMediaPlayer) {
        // SDK callbacks from here down are forwarded to the internal monitor, which changes
        // playState and refreshes the views.
        monitor.onPrepared();
    }

    /**
     * 播放结束回调
     */
    @Override
    public void onCompletion(IMediaPlayer ksyMediaPlayer) {
        monitor.onCompletion();
    }

    /**
     * 当拉流过程中发生错误时会被调用
     */
    @Override
    public boolean onError(IMediaPlayer ksyMediaPlayer, int what, int extra) {
        // The two codes become the message, so what 1 and extra 2 give "1:2"; the monitor then
        // moves playState to PLAY_ERROR.
        monitor.onError(new MediaException(what + ":" + extra));
        return false;
    }

    /**
     * seek结束后调用
     */
    @Override
    public void onSeekComplete(IMediaPlayer ksyMediaPlayer) {
        // The position is read from the field player rather than from the callback argument.
        monitor.onSeekComplete(this.ksyMediaPlayer.getCurrentPosition());
    }

    /**
     * 视频尺寸改变
     * @param sarNum         sar
     * @param sarDen         den
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer ksyMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Only width and height are passed on; sarNum and sarDen are not used.
        monitor.onVideoSizeChanged(width, height);
    }

    /**
     * 根据缩放模式与全屏状态调整布局
     */
    public void updateUI() {
        // Posted so it runs on the main thread after pending layout work. Shows the controller
        // only when enabled and prepared, then sizes playerView (layl) and the TextureView (layt)
        // from the video size, scale mode and fullscreen state.
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isEnableController && isPrepared()) {
                        rlController.setVisibility(View.VISIBLE);

                        if (isEnableFullscreen) {
                            fullScreenBtn.setVisibility(View.VISIBLE);
                            fullScreenBtn.setActivated(isFullscreen());
                        } else {
                            fullScreenBtn.setVisibility(View.GONE);
                            // With fullscreen disabled the button is hidden and left activated.
                            fullScreenBtn.setActivated(true);
                        }

                        flushViewStates();
                        resetPad();
                    } else {
                        rlController.setVisibility(View.GONE);
                    }

                    ViewGroup.LayoutParams layl = playerView.getLayoutParams();
                    ViewGroup.LayoutParams layt = textureView.getLayoutParams();

                    /**
                     * 保证视频处于正常尺寸范围内
                     */
                    if (!isPrepared() || isAudio) {
                        // Before preparation the video size is unknown, and audio has no picture,
                        // so both views simply fill their parent.
                        layl.width = LayoutParams.MATCH_PARENT;
                        layl.height = LayoutParams.MATCH_PARENT;
                        layt.width = LayoutParams.MATCH_PARENT;
                        layt.height = LayoutParams.MATCH_PARENT;
                        requestLayout();
                        return;
                    }

                    // w and h start as the video size in pixels and end as the TextureView size.
                    float w = ksyMediaPlayer.getVideoWidth();
                    float h = ksyMediaPlayer.getVideoHeight();
                    float videoAspectRatio = w / h;
                    float viewAspectRatio = 1.0f * getMeasuredWidth() / getMeasuredHeight();
                    // Falls back to a ratio of 1 when the fullscreen container has not been
                    // created.
                    float fullViewAspectRatio
                            = fullscreenContainer != null ? (1.0f * fullscreenContainer.getMeasuredWidth() / fullscreenContainer.getMeasuredHeight()) : 1;
                    if(null != ksyMediaPlayer){
                        // The surface is reattached on every layout pass so the player draws into
                        // the current TextureView surface.
                        ksyMediaPlayer.setSurface(surface);
                    }

                    switch (scaleMode) {
                        case adjustSize: {
                            // Fits the video inside this view keeping its aspect ratio. Example: a
                            // 1920x1080 video (ratio 1.78) in a 1000x1000 view is wider, so w =
                            // 1000 and h = 562.5, which is cast to 562 below.
                            if (videoAspectRatio > viewAspectRatio) {
                                w = getMeasuredWidth();
                                h = w / videoAspectRatio;
                            } else {
                                h = getMeasuredHeight();
                                w = h * videoAspectRatio;
                            }

                            /**
                             * 这里需要设置组件layoutParam的具体尺寸
                             */
                            if (isFullscreen()) {
                                // In fullscreen the fit is redone against the fullscreen
                                // container, and playerView fills that container.
                                layl.width = fullscreenContainer.getMeasuredWidth();
                                layl.height = fullscreenContainer.getMeasuredHeight();
                                if (videoAspectRatio > fullViewAspectRatio) {
                                    w = fullscreenContainer.getMeasuredWidth();
                                    h = fullscreenContainer.getMeasuredWidth() / videoAspectRatio;
                                } else {
                                    h = fullscreenContainer.getMeasuredHeight();
                                    w = fullscreenContainer.getMeasuredHeight() * videoAspectRatio;
                                }
                            } else {
                                layl.width = originContainer.getMeasuredWidth();
                                layl.height = originContainer.getMeasuredHeight();
                            }
                            break;
                        }
                        // Stretches the video to the container size, ignoring its aspect ratio.
                        case fitXY:
                            if (isFullscreen()) {
                                layl.width = fullscreenContainer.getMeasuredWidth();
                                layl.height = fullscreenContainer.getMeasuredHeight();
                            } else {
                                layl.width = originContainer.getMeasuredWidth();
                                layl.height = originContainer.getMeasuredHeight();
                            }

                            w = layl.width;
                            h = layl.height;
                            break;
                        // Width follows this view and height follows the video ratio; outside
                        // fullscreen the container takes that size too, so 1080 wide with 16:9
                        // video gives 1080x607.
                        case adjustVideo:
                            w = getMeasuredWidth();
                            h = getMeasuredWidth() / videoAspectRatio;
                            if (isFullscreen()) {
                                layl.width = fullscreenContainer.getMeasuredWidth();
                                layl.height = fullscreenContainer.getMeasuredHeight();
                            } else {
                                layl.width = (int) w;
                                layl.height = (int) h;
                            }
                            break;
                        // Only shrinks: a video smaller than the view keeps its pixel size, so
                        // 640x360 in 1000x1000 stays 640x360, while 1920x1080 is reduced to
                        // 1000x562.
                        case fitCenter:
                            if (videoAspectRatio > viewAspectRatio) {
                                if (getMeasuredWidth() < w) {
                                    w = getMeasuredWidth();
                                    h = w / videoAspectRatio;
                                }
                            } else {
                                if (getMeasuredHeight() < h) {
                                    h = getMeasuredHeight();
                                    w = h * videoAspectRatio;
                                }
                            }
                            /**
                             * 这里需要设置组件layoutParam的具体尺寸
                             */
                            if (isFullscreen()) {
                                layl.width = fullscreenContainer.getMeasuredWidth();
                                layl.height = fullscreenContainer.getMeasuredHeight();
                            } else {
                                layl.width = (int) w;
                                layl.height = (int) h;
                            }
                            break;
                        default:
                            w = 0;
                            h = 0;
                            break;
                    }

                    // playerView is sized first, then the TextureView; the int casts drop
                    // fractional pixels.
                    playerView.setLayoutParams(layl);
                    layt.height = (int) h;
                    layt.width = (int) w;
                    textureView.setLayoutParams(layt);

                    // Labels are refreshed from the player's position and duration on each layout
                    // pass.
                    tvCurrent.setText(time2show(getCurrentPosition()));
                    tvDuration.setText(time2show(getDuration()));

                    // Once playback is running the thumbnail fades over 500 ms, then is hidden
                    // with its alpha restored for the next time it is shown.
                    if (isPlaying()) {
                        AnimationHelper.animateAlpha(ivThumb, 1f, 0f, 500, new Runnable() {
                            @Override
                            public void run() {
                                ivThumb.setVisibility(GONE);
                                ivThumb.setImageAlpha(0XFF);
                                ivThumb.setAlpha(1f);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Layout failures become player errors, which moves playState to PLAY_ERROR.
                    monitor.onError(new MediaException(e.getLocalizedMessage()));
                }
            }
        });
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // System bars appearing or hiding change the container sizes, so the layout is redone.
        updateUI();
    }

    /**
     * 截取当前帧
     */
    private void capture() {
        log_d("obtain the bitmap of current frame");
        try {
            textureView.setDrawingCacheEnabled(true);
            // A new bitmap is grabbed only when the position has moved since the last capture, so
            // repeated pauses at one position reuse the same frame.
            if (pausePosition != currentPosition) {
                currentFrame = textureView.getBitmap();
                pausePosition = currentPosition;
            }
            textureView.destroyDrawingCache();
            textureView.setDrawingCacheEnabled(false);
        } catch (OutOfMemoryError e) {
            log_d("obtain the bitmap of OutOfMemoryError");
        }
    }

    /**
     * 该步骤是进行回退操作
     * 点击手机回退键，退出全屏
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up while fullscreen and the event is consumed, so the Activity
        // does not also handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()
                && isFullscreen()) {
            rotateAndFullScreen(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void convertFullscreenViews(boolean isFullscreen) {
        /**
         * 保证全屏暂停下肯定有图片展示
         */
        if (isPause()) {
            // The frame is captured and shown before the move because the TextureView is detached
            // and reattached to another parent.
            capture();
            showCurrentFrame();
        }

        if (isFullscreen) {
            close.setVisibility(View.VISIBLE);
            // ViewKits sets the window's fullscreen flags, then playerView is moved out of the
            // original container.
            ViewKits.setFullScreen(mActivity, true);
            fullscreenContainer.setAlpha(1);
            // Both containers are emptied before addView because playerView can only have one
            // parent.
            originContainer.removeAllViews();
            fullscreenContainer.removeAllViews();
            fullscreenContainer.setBackground(backDrawable);
            fullscreenContainer.addView(playerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            fullscreenContainer.setFocusable(true);
            fullscreenContainer.setFocusableInTouchMode(true);
            fullscreenContainer.requestFocus();
            // Listeners receive the orientation stored by rotateAndFullScreen.
            monitor.onFullscreenChanged(orientation, true);
        } else {
            close.setVisibility(View.GONE);
            ViewKits.setFullScreen(mActivity, false);
            // System UI is made visible again when leaving fullscreen.
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            if (isEnableFullscreen) {
                fullScreenBtn.setVisibility(View.VISIBLE);
            }
            fullscreenContainer.removeAllViews();
            originContainer.removeAllViews();
            fullscreenContainer.setBackground(null);
            originContainer.addView(playerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            originContainer.setFocusableInTouchMode(true);
            originContainer.setFocusable(true);
            originContainer.requestFocus();
            monitor.onFullscreenChanged(orientation, false);
        }
        // The 100 ms delay gives the containers a layout pass so updateUI reads their new measured
        // sizes.
        playerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        }, 100);
    }

    /********************与Activity组建联动luncher************************/
    /**
     * 在您的Activity onResume回调中需要调用该方法。
     */
    public void onResume() {
        // Shows the last captured frame and clears requestPause so starts are allowed again.
        log_d("onResume");
        showCurrentFrame();
        requestPause = false;
    }

    /**
     * True between onPause and onResume; while set, start, onPrepared and the auto play in
     * internalPrepare do not start playback.
     */
    private boolean requestPause;

    /**
     * 在您的Activity onPause回调中需要调用该方法。
     */
    public void onPause() {
        onPause(true);
    }

    /**
     * @param finishingRelease Activity结束时是否释放播放器
     */
    public void onPause(boolean finishingRelease) {
        // Set first, so a preparation finishing during the pause does not start playback.
        requestPause = true;
        if (mActivity != null) {
            log_d("onPause");
            // Releases only when the Activity is finishing and the caller asked for it; otherwise
            // it pauses and, for prepared video, grabs the current frame.
            if (mActivity.isFinishing() && finishingRelease) {
                release();
            } else {
                pause();
                /**
                 * 音频模式不截屏
                 */
                if (isPrepared() && !isAudio) {
                    capture();
                }
            }
        } else {
            log_e("Activity must be bind with invoking bindActivity()");
        }
    }

    /*****************************Player核心功能*********************************/
    /**
     * 开始播放
     */
    public void start() {
        // Video cannot start without a surface; the call is dropped, not queued.
        if (!isAudio && surface == null) {
            log_w("surface has not ready yet");
            return;
        }
        // While preparing, the start is queued and runs from onPrepared, still honouring
        // requestPause.
        if (PlayState.PLAY_PREPARING == playState) {
            preparedAction = new PreparedAction() {
                @Override
                public void prepared() {
                    if(!requestPause) {
                        ksyMediaPlayer.start();
                        monitor.onStarted();
                    }
                }
            };
        } else if (isPrepared()) {
            if(!requestPause) {
                updateUI();
                // The SDK start is called only when paused or completed; isPause is true from
                // construction until the first onStarted, so the first start after preparation
                // passes this check.
                if (isPause || isCompleted()) {
                    ksyMediaPlayer.start();
                    monitor.onStarted();
                }
            }
        } else if (internalPrepare()) {
            // Not yet prepared: internalPrepare began preparation and, with auto play on, may
            // already have queued a start; this assignment queues the same start either way.
            preparedAction = new PreparedAction() {
                @Override
                public void prepared() {
                    if(!requestPause) {
                        ksyMediaPlayer.start();
                        monitor.onStarted();
                    }
                }
            };
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Refreshes the layout, then pauses only if actually playing; before preparation the call
        // is only logged.
        if (isPrepared()) {
            updateUI();
            if (isPlaying()) {
                ksyMediaPlayer.pause();
                monitor.onPaused();
            }
        } else {
            log_w("player is not prepared.");
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (isPrepared()) {
            // The stored position is cleared, and the SDK player is reset after stopping, so a
            // source must be set again before playing.
            currentPosition = 0;
            ksyMediaPlayer.stop();
            ksyMediaPlayer.reset();
            monitor.onStopped();
        } else {
            log_w("player has not prepared.");
        }
    }

    /**
     * 发生了错误，因此会对sourceURI进行重新初始化操作
     */
    public void recovery() {
        // Reports an error, which sets PLAY_ERROR, then reopens the last source. The source is
        // copied first because reset clears sourceUri, and the cleared value keeps
        // internalSetDataSource from skipping it as the same path.
        if (PlayState.PLAY_RELEASE != playState) {
            monitor.onError(new MediaException(""));
            log_e("player occur error, auto recovering");
            String tempSource = sourceUri;
            reset();
            setDataSource(tempSource);
        } else {
            log_w("player has already released.");
        }
    }

    /**
     * 重新构建播放器
     */
    public void recreate() {
        // Releases the old player, builds a new one and sets playState back to PLAY_IDLE, so the
        // PLAY_RELEASE checks in initPlayer and reset no longer stop them before the source is
        // reopened.
        String tempSource = sourceUri;
        log_e("player occur error, auto recovering");
        release();
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getContext()).build();
        playState = PlayState.PLAY_IDLE;
        initPlayer();
        reset();
        setDataSource(tempSource);
    }

    /**
     * 关闭播放器
     */
    public void release() {
        // Guarded so a second release only logs. The state is marked released and the proxy is
        // released on the calling thread; the SDK release runs on a new thread.
        if (PlayState.PLAY_RELEASE != playState) {
            stop();
            monitor.onReleased();
            PlayerProxy.getInstance().release();
            // Copied to a final local so the worker thread releases this player even if recreate
            // assigns a new one meanwhile.
            final KSYMediaPlayer mediaPlayer = ksyMediaPlayer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            }).start();
        } else {
            log_w("player has already released.");
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        // Skipped in the reset and released states. Clears preparation, source, cache progress and
        // loading, drops every pending post on playerHandler including the progress loop and pad
        // hide, then reinitialises the player.
        if (PlayState.PLAY_RESET != playState && PlayState.PLAY_RELEASE != playState) {
            monitor.onReset();
            // resetListeners drops the SDK callbacks; initPlayer below registers them again.
            ksyMediaPlayer.resetListeners();
            isPrepared = false;
            sourceUri = "";
            // -1 means no cache progress has been seen for the next source.
            monitor.cachePercent = -1;
            cacheState = CacheState.CACHE_IDLE;

            if (null != padAction) {
                flLoading.setVisibility(View.GONE);
            }
            isLoading = false;

            tvCurrent.setText(time2show(0));
            tvDuration.setText(time2show(0));

            /**
             * 保证reset时没有队列被阻塞
             */
            playerHandler.removeCallbacksAndMessages(null);
            // State is PLAY_RESET here, so initPlayer takes its full path: onInit sets PLAY_INIT,
            // the SDK player is reset and the listeners and progress tick come back.
            initPlayer();
            updateUI();

            // The proxy is restarted for the next source when caching is on and a directory has
            // been given.
            if (cacheEnable && !TextUtils.isEmpty(cacheDir)) {
                PlayerProxy.getInstance().startProxy(cacheDir, true);
            }
        } else {
            log_w("player has already released.");
        }
    }

    /**
     * toggle between playing and paused
     */
    public void toggle() {
        // In the error state a toggle reopens the source instead of playing.
        if (isPrepared()) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (PlayState.PLAY_ERROR == playState) {
            recovery();
        } else {
            log_w("player has not prepared.");
        }
    }

    /**************************Player进阶功能*********************************/
    /**
     * 单位毫秒
     */
    public long getCurrentPosition() {
        // Milliseconds, or -1 before preparation; the progress loop clamps negative values to 0.
        if (isPrepared()) {
            return ksyMediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * 单位毫秒
     */
    public long getDuration() {
        if (isPrepared()) {
            return ksyMediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * 设置后台模式
     */
    public void setDaemon(boolean keepInBackground) {
        // Passes through to the SDK's keep-in-background flag; initPlayer sets it to false on each
        // full init.
        ksyMediaPlayer.setKeepInBackground(keepInBackground);
    }

    /**
     * 移动播放进度，单位ms
     * @param msec 时间
     */
    public void seekTo(final int msec) {
        // Ignored before preparation; the landed position is reported through onSeekComplete.
        if (isPrepared()) {
            ksyMediaPlayer.seekTo(msec, true);
        }
    }

    /**
     * @param progress position percent
     */
    public void seekTo(final float progress) {
        if (isPrepared()) {
            // Example: a 200000 ms duration and progress 0.8 seek to 160000 ms.
            int msec = (int)(ksyMediaPlayer.getDuration() * progress);
            seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isPrepared() && ksyMediaPlayer.isPlaying();
    }

    public boolean isPlayerError() {
        return PlayState.PLAY_ERROR == playState;
    }

    public boolean isPlayerRelease() {
        return PlayState.PLAY_RELEASE == playState;
    }

    public boolean isCompleted() {
        return PlayState.PLAY_COMPLETE == playState;
    }

    /*******************播放器状态stata*******************/
    public PlayState getPlayState() {
        return playState;
    }

    /**
     * 最后把需要被回调的监听器都在内部实现
     * 对播放器各种需要回调的事件作梳理
     */
    private final class InternalMediaMonitor extends MediaMonitor {

        /**
         * Last cache percentage reported; OnCacheStatus compares a new value with it to decide
         * when caching is complete.
         */
        private int cachePercent = -1;

        @Override
        public void onInit() {
            log_e("init");
            playState = PlayState.PLAY_INIT;
            if (mMonitor != null)
                mMonitor.onInit();
        }

        @Override
        public void onClose() {
            super.onClose();
            if (mMonitor != null)
                mMonitor.onClose();
        }

        @Override
        public void onPaused() {
            log_e("pause");
            // The isPause field mirrors PLAY_PAUSE for start(), which reads the field rather than
            // playState.
            playState = PlayState.PLAY_PAUSE;
            isPause = true;
            flushViewStates();
            playerHandler.removeCallbacks(null);
            if (mMonitor != null)
                mMonitor.onPaused();
        }

        @Override
        public void onPrepared() {
            log_e("prepared");
            playState = PlayState.PLAY_PREPARED;
            // isPrepared flips here; the queued start runs and the loading overlay hides only when
            // no pause was requested, otherwise the start stays queued for a later onPrepared.
            isPrepared = true;
            /**
             * 这里精确更改布局是会有滞后性的，取决于播放器收到预加载包的时间，
             * 所以TEXTURE VIEW会先充满，然后由第一帧去推开占位
             */
            if(!requestPause) {
                updateUI();
                if (preparedAction != null) {
                    preparedAction.prepared();
                    preparedAction = null;
                }
                monitor.onLoadUpdate(false);
            }
            if (mMonitor != null)
                mMonitor.onPrepared();
        }

        @Override
        public void onPreparing() {
            log_e("preparing");
            playState = PlayState.PLAY_PREPARING;
            if (mMonitor != null)
                mMonitor.onPreparing();
        }

        @Override
        public void onReleased() {
            log_e("release");
            // Stops the progress loop; PLAY_RELEASE then blocks reset, recovery and a second
            // release.
            playerHandler.removeCallbacks(runnable);
            playState = PlayState.PLAY_RELEASE;
            if (mMonitor != null)
                mMonitor.onReleased();
        }

        @Override
        public void onReset() {
            log_e("reset");
            playState = PlayState.PLAY_RESET;
            flushViewStates();
            playerHandler.removeCallbacks(null);
            if (mMonitor != null)
                mMonitor.onReset();
        }

        @Override
        public void onStarted() {
            log_e("start");
            // Clears paused and loading state, schedules a progress tick and fades the thumbnail
            // over 1000 ms, restoring its alpha once hidden.
            playState = PlayState.PLAY_START;
            isPause = false;
            flushViewStates();

            flLoading.setVisibility(View.GONE);
            isLoading = false;
            obtainProgress();
            AnimationHelper.animateAlpha(ivThumb, 1f, 0f, 1000, new Runnable() {
                @Override
                public void run() {
                    ivThumb.setVisibility(GONE);
                    ivThumb.setImageAlpha(0XFF);
                    ivThumb.setAlpha(1f);
                }
            });

            if (mMonitor != null)
                mMonitor.onStarted();
        }

        @Override
        public void onStopped() {
            log_e("stop");
            playState = PlayState.PLAY_STOP;
            flushViewStates();
            playerHandler.removeCallbacks(null);
            if (mMonitor != null)
                mMonitor.onStopped();
        }

        @Override
        public void onLoadUpdate(boolean unavalieble) {
            /**
             * 直接auto revovering: a load update in the error state reopens the source, as toggle does
             */
            if (PlayState.PLAY_ERROR == playState) {
                recovery();
            } else {
                log_d("loadUpdate: " + unavalieble);
                isLoading = unavalieble;
                // The overlay appears only when loading display is on, loading is true and the
                // source is neither a local file nor held by the cache proxy.
                if (isShowLoading && isLoading && !isCached())
                    flLoading.setVisibility(View.VISIBLE);
                else
                    flLoading.setVisibility(View.GONE);
                flushViewStates();
                if (mMonitor != null)
                    mMonitor.onLoadUpdate(isLoading);
            }
        }

        @Override
        public void onViewClick(boolean fresh) {
            super.onViewClick(fresh);
            // With the controller enabled every click toggles playback; without it only clicks
            // with fresh false do. In manual mode clicks are only forwarded to mMonitor.
            if (isEnableController) {
                if (!manMode)
                    toggle();
            } else if (!fresh) {
                if (!manMode)
                    toggle();
            }
            if (mMonitor != null)
                mMonitor.onViewClick(fresh);
        }

        @Override
        public void onSeekComplete(long currentPosition) {
            log_d("seekTo:" + currentPosition);
            // The displayed progress is refreshed from the landed position.
            onProgress(currentPosition * 1f / getDuration(), currentPosition, getDuration());

            // Positions of 20 ms or less do not resume, so the onSeekComplete(0) from completion
            // leaves the player stopped at the start.
            if (seekPlay && !isPlaying() && currentPosition > 20) {
                start();
            }

            if (mMonitor != null)
                mMonitor.onSeekComplete(currentPosition);
        }

        @UiThread
        @Override
        public void onProgress(float percent, long currentPosition, long duration) {
            // Stores the position for capture and writes the seek bar on a 0–100 scale unless the
            // user is sliding, so 0.425 becomes 42.
            KsyPlayerView.this.currentPosition = currentPosition;
            if (!isSliding) {
                seekBar.setProgress((int) (100 * percent));
                tvCurrent.setText(time2show(currentPosition));
            }

            if (mMonitor != null)
                mMonitor.onProgress(percent, currentPosition, duration);
        }

        @Override
        public void onFullscreenChanged(int orientation, boolean isFullscreen) {
            log_e("rotateAndFullScreen:" + orientation);
            if (mMonitor != null)
                mMonitor.onFullscreenChanged(orientation, isFullscreen);
        }

        @Override
        public void onCompletion() {
            // A completion arriving after an error is ignored so the error state is kept.
            if (PlayState.PLAY_ERROR == playState) return;

            log_e("completion");
            playState = PlayState.PLAY_COMPLETE;
            // Looping restarts through start(), which accepts the completed state; otherwise the
            // display is sent back to 0.
            if (isLoop)
                start();
            else
                onSeekComplete(0L);
            flushViewStates();

            if (mMonitor != null)
                mMonitor.onCompletion();
        }

        @Override
        public void onBufferStateChanged(BufferState bufferState, float percent) {
            KsyPlayerView.this.bufferState = bufferState;
            // The percent goes straight to the seek bar's secondary progress, truncated to an int.
            seekBar.setSecondaryProgress((int) percent);
            if (mMonitor != null)
                mMonitor.onBufferStateChanged(bufferState, percent);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            log_d("sizeChanged:" + "width:" + videoWidth + ": height:" + videoHeight);
            // A size change re-runs the layout so the TextureView follows the new ratio.
            updateUI();
            if (mMonitor != null)
                mMonitor.onVideoSizeChanged(videoWidth, videoHeight);
        }

        @Override
        public void onCacheStateChanged(CacheState cachestate, int percent) {
            cacheState = cachestate;
            cachePercent = percent;
            switch (cachestate) {
                case CACHE_START: {
                    log_d("CACHE_START");
                    break;
                }
                case CACHE_CACHING: {
                    log_d("CACHE_CACHING: " + percent + "%");
                    break;
                }
                case CACHE_COMPLETE: {
                    log_d("CACHE_COMPLETE");
                    break;
                }
                case CACHE_ERROR: {
                    log_e("CACHE_ERROR: " + percent);
                    break;
                }
            }
            if (mMonitor != null)
                mMonitor.onCacheStateChanged(cachestate, percent);
        }

        @Override
        public void onError(MediaException ex) {
            playState = PlayState.PLAY_ERROR;
            log_e("error:" + ex.getLocalizedMessage());
            flLoading.setVisibility(View.GONE);
            flushViewStates();

            if (mMonitor != null)
                mMonitor.onError(ex);
        }

        @Override
        public void onNetworkAlert(NetworkState type, final Runnable action) {
            log_e("networkAlert: " + type);
            // With alerts off the action runs at once. With alerts on, only the ISP type shows a
            // dialog, and the action runs from its listener's onCancel; other types run nothing.
            if (!isAlertEnable) {
                action.run();
            } else {
                switch (type) {
                    case ISP:
                        SimpleAlertDialog.createFull(
                                SuperLifecycleApplication.getCurrentOrTopActivity(),
                                getContext().getString(R.string.ui_player_alert_title),
                                getContext().getString(R.string.ui_player_alert_network_cost),
                                null, getContext().getString(R.string.ui_continue),
                                getContext().getString(R.string.ui_cancel), null)
                                .setButtonMode(false, true, false, true)
                                .setListener(new AlertActionListener() {
                                    @Override
                                    public void onCancel(@NonNull DialogBase dialog) {
                                        super.onCancel(dialog);
                                        if (null != action) {
                                            action.run();
                                        }
                                    }
                                }).show();
                        break;
                }
            }

            if (mMonitor != null)
                mMonitor.onNetworkAlert(type, action);
        }
    }

    /**
     * 缓冲进度更新, SDK回调该接口
     * @param cacheProgress
     * 为当前已缓冲的进度百分比
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer ksyMediaPlayer, int cacheProgress) {
        // The SDK's percentage becomes a BUFFER_LOADING state whose percent feeds the secondary
        // progress.
        monitor.onBufferStateChanged(BufferState.BUFFER_LOADING, cacheProgress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes to MotionKits first, which calls back onClick, onFling or onScroll.
        motionKits.onTouchEvent(event, true);
        int viewID = v.getId();
        if (R.id.ui_player_rl_controller == viewID) {
            // Touches on the pad keep it visible and return false so its buttons still receive
            // them.
            resetPad();
            return false;
        } else if (R.id.fl_outside == viewID) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _startX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A recognised slide ends in a seek to dPercent; a plain tap hides the pad
                    // when it is up and playing, and shows it otherwise.
                    if (0.0f != startX && isEnableController) {
                        resetPad();
                        seekTo(dPercent);
                    } else {
                        if (isEnableController) {
                            if (isPadShown && isPlaying()) {
                                playerHandler.removeCallbacks(padAction);
                                rlController.clearAnimation();
                                rlController.startAnimation(padOut);
                                isPadShown = false;
                            } else {
                                resetPad();
                            }
                        }
                    }

                    // Slide state is cleared on every up or cancel.
                    startX = 0.0f;
                    _startX = 0.0f;
                    seekInfo.setVisibility(View.GONE);
                    isSliding = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A slide starts only after the finger moves more than minSlideX, 100 px, from
                    // the down point; startX is then set to that point, so the first 100 px do not
                    // count toward the seek.
                    if (0.0f == startX && Math.abs(event.getX() - _startX) > minSlideX) {
                        startX = event.getX();
                        startPercent = 1.0f * seekBar.getProgress() / 100;
                        isSliding = true;
                    } else {
                        if (isSliding && isEnableController) {
                            seekInfo.setVisibility(View.VISIBLE);
                            //要调整时间的位置
                            dPercent = startPercent + ((event.getX() -
                                    startX) / ScreenUtils.getScreenWidth(getContext()) * slideRate);
                            // Example: from 0.5 on a 1080 px screen, moving 540 px right gives 0.5
                            // + 540 / 1080 * 0.6 = 0.8; results are clamped to 0..1.
                            dPercent = dPercent < 0.0f ? 0.0f : (dPercent > 1.0f ? 1.0f : dPercent);
                            seekInfo.setText(time2show((long)(dPercent * getDuration())) + "/" + time2show(getDuration()));
                            seekBar.setProgress((int) (dPercent * 100));
                            resetPad();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Touches on the outer layer are consumed here.
            return true;
        }
        return false;
    }

    /**
     * Shows the pad if hidden and reschedules its hide after CONTROLLER_PAD_DURATION, so each
     * interaction extends the visible time.
     */
    private void resetPad() {
        if (isEnableController) {
            if (!isPadShown) {
                rlController.clearAnimation();
                rlController.startAnimation(padIn);
                isPadShown = true;
            }
            playerHandler.removeCallbacks(padAction);
            padAction = new Runnable() {
                @Override
                public void run() {
                    rlController.clearAnimation();
                    rlController.startAnimation(padOut);
                    if (isFullscreen()) {
                        // In fullscreen the hide also hides the system bars: above KitKat the
                        // status bar too, otherwise only navigation.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN);
                        } else {
                            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    } else {
                        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
                    }
                    isPadShown = false;
                }
            };
            playerHandler.postDelayed(padAction, CONTROLLER_PAD_DURATION);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isPadShown) {
            // While the pad is shown, the current-time label follows the bar's 0–100 progress.
            tvCurrent.setText(time2show((long)(progress / 100f * getDuration())));
        }

        if (fromUser) {
            resetPad();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSliding = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks by the bar's fraction of its max, but only while the pad is shown.
        if (isPadShown)
            seekTo(1f * seekBar.getProgress() / seekBar.getMax());
        isSliding = false;
        resetPad();
    }




    /**************************手动控制*********************************/
    /**
     * 播放器点击事件交由外界控制
     */
    public void setManMode(boolean manMode) {
        // When set, view clicks no longer toggle playback and are only forwarded to mMonitor.
        this.manMode = manMode;
    }

    private boolean manMode;

    public boolean isManMode() {
        return manMode;
    }

    /**************************SurfaceView Scale Mode*********************************/
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

	/**
	 * Indicates the player is paused now
	 */
	public boolean isPause() {
		// Reads playState, unlike the isPause field that start() uses.
		return PlayState.PLAY_PAUSE == playState;
	}

	public String getSourceUri() {
		return sourceUri;
	}

    /**************************自建cache*********************************/
    public void setCacheEnable(boolean enable) {
        this.cacheEnable = enable;
    }

	/**
	 * Starts the proxy only when caching is already enabled, so setCacheEnable must come first;
	 * reset later restarts it with recreate true.
	 */
	public void setCacheDir(@NonNull String dir, boolean recreate) {
        cacheDir = dir;
        if (cacheEnable) {
            PlayerProxy.getInstance().startProxy(dir, recreate);
        }
	}
    private String cacheDir;
    private boolean cacheEnable;

    /**
     * Returns the proxy's cache root, or an empty string if the proxy cannot be reached.
     */
    public String getCacheDir() {
        try {
            return PlayerProxy.getProxyService().getCacheRoot().getAbsolutePath();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Starts the proxy on cacheDir, then returns the uri itself for a local file, the cached file
     * path for a cached remote uri, and an empty string otherwise or on any exception.
     */
    public static String getCacheFile(@NonNull String cacheDir, @NonNull String uri) {
        String cachePath = "";
        try {
            PlayerProxy.getInstance().startProxy(cacheDir, true);
            if(FileUtils.isFileExists(uri)){
                cachePath = uri;
            }else if (PlayerProxy.getProxyService().isCached(uri)) {
                cachePath = PlayerProxy.getProxyService().getCachedFile(uri).getAbsolutePath();
            }
        } catch (Exception e) {
        }

        return cachePath;
    }

    /**
     * Same lookup for the current source, without starting the proxy.
     */
    public String getCacheFile() {
        String cachePath = "";
        try {
            if (isCached()) {
                if (FileUtils.isFileExists(sourceUri)) {
                    cachePath = sourceUri;
                } else {
                    cachePath = PlayerProxy.getProxyService().getCachedFile(sourceUri).getAbsolutePath();
                }
            }
        } catch (Exception e) {
        }

        return cachePath;
    }

    @Override
    public void OnCacheStatus(String sourceURL, long cachedSize, int percentsAvailable) {
        // Example: not cached at 0% from idle reports CACHE_START; a later 35% reports
        // CACHE_CACHING; once cached, a repeat of the last percent while caching reports
        // CACHE_COMPLETE. A source already cached when first seen from idle reports START, CACHING
        // and then COMPLETE.
        CacheState cacheState = CacheState.CACHE_CACHING;
        if (PlayerProxy.getProxyService().isCached(sourceUri)) {
            if (percentsAvailable == monitor.cachePercent && this.cacheState == CacheState.CACHE_CACHING) {
                monitor.onCacheStateChanged(CacheState.CACHE_COMPLETE, percentsAvailable);
                return;
            } else {
                cacheState = CacheState.CACHE_COMPLETE;
                if (this.cacheState == CacheState.CACHE_IDLE) {
                    monitor.onCacheStateChanged(CacheState.CACHE_START, percentsAvailable);
                    monitor.onCacheStateChanged(CacheState.CACHE_CACHING, percentsAvailable);
                }
            }
        } else {
            if (percentsAvailable == 0 && this.cacheState == CacheState.CACHE_IDLE) {
                cacheState = CacheState.CACHE_START;
            }
        }
        monitor.onCacheStateChanged(cacheState, percentsAvailable);
    }

    @Override
    public void OnError(int errCode) {
        // Only codes above 400 are reported, with the code carried in the percent slot.
        if (errCode > 400)
            monitor.onCacheStateChanged(CacheState.CACHE_ERROR, errCode);
    }

	private PreparedAction preparedAction;

	/**************************播放器构造参数*********************************/

	private boolean fullscreenState;

	/**
	 * 核心播放器
	 */
	private KSYMediaPlayer ksyMediaPlayer;

	/**
	 * Position at which the last frame was captured.
	 */
	private long pausePosition;
	/**
	 * Updated by onProgress and cleared by stop; capture compares it with pausePosition.
	 */
	private long currentPosition;

	/**
	 * 设置循环播放
	 */
	public void setLoop(boolean loop) {
		isLoop = loop;
	}

	public void setAutoPlay(boolean autoPlay) {
		isAutoPlay = autoPlay;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAlertEnable(boolean alertEnable) {
		isAlertEnable = alertEnable;
	}

	public boolean isAlertEnable() {
		return isAlertEnable;
	}

    /**************************cache&play&loading*********************************/
    public boolean isCached() {
        return isCached(sourceUri);
    }

    /**
     * A source counts as cached if it is an existing local file or the proxy holds it.
     */
    public boolean isCached(String source) {
        return FileUtils.isFileExists(source) || PlayerProxy.getProxyService().isCached(source);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public BufferState getBufferState() {
        return bufferState;
    }

    /**
     * The player is prepared
     */
    public boolean isPrepared() {
        // All four checks must pass; for audio the surface is not required.
        return ksyMediaPlayer != null
                && ksyMediaPlayer.isPlayable()
                && isPrepared && (null != surface || isAudio);
    }

    public CacheState getCacheState() {
        return cacheState;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setEnableController(boolean enable) {
        // Listeners are reloaded only when the value actually changes.
        if (isEnableController ^ enable) {
            isEnableController = enable;
            initViewListeners();
        }
    }

    public boolean isEnableController() {
        return isEnableController;
    }

    public void setSeekPlay(boolean seekPlay) {
        this.seekPlay = seekPlay;
    }

    public boolean isSeekPlay() {
        return seekPlay;
    }

    private boolean isLoading;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container is created once and added to the window's content view so fullscreen can
        // cover the whole content; if no content view is found it stays detached.
        if (fullscreenContainer == null) {
            ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
            fullscreenContainer = new FullscreenContainer(getContext());
            if (null != content) {
                content.addView(fullscreenContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Catches the back key while the player sits in this container and leaves fullscreen.
     */
    private final class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction() && isFullscreen()) {
                KsyPlayerView.this.rotateAndFullScreen(false);
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

	/**
	 * The player is in fullscreen or not
	 */
	public boolean isFullscreen() {
		// Landscape orientation set by rotateAndFullScreen also counts as fullscreen, even when
		// fullscreenState is false.
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation || fullscreenState;
	}

	/**************************设置数据源*********************************/
    /**
     * 未缓存且处于运营商网络时，先进行流量提醒
     */
    public void setDataSource(@NonNull final String url) {
        // On an ISP network an uncached source waits for onNetworkAlert to run the open; cached or
        // local sources and other networks open directly.
        if (!isCached(url)) {
            if (NetworkState.ISP == NetWorkUtils.getNetworkState(getContext())) {
                monitor.onNetworkAlert(NetworkState.ISP, new Runnable() {
                    @Override
                    public void run() {
                        internalSetDataSource(url);
                    }
                });
            } else {
                internalSetDataSource(url);
            }
        } else {
            internalSetDataSource(url);
        }
    }

    private DataSourceAction sourceHandler;
    private void internalSetDataSource(@NonNull String url) {
        // Empty URLs and the current URL are ignored; recovery relies on reset having emptied
        // sourceUri.
        boolean isSame = TextUtils.isEmpty(url) || url.equals(sourceUri);
        if (isSame) {
            log_d("This data source equals to current path");
            return;
        }
        // With a surface or in audio mode the previous source is reset first; without one the
        // player is left as it is.
        if (surface != null
        || isAudio) {
            reset();
        }
        log_e("setDataSource");
        sourceUri = url;
        /**
         * 在PlayState < PlayState.INIT情况下，也可以setDataSource
         * 但无法进行自动prepare，需要在init完毕后，优先prepare，然后根据自动播放模式，播放资源
         */
        if (PlayState.PLAY_INIT.ordinal() > playState.ordinal()
        || (!isAudio && surface == null)) {
            // Before init, or for video without a surface, the open is deferred to
            // initPlayerListeners through sourceHandler; a later call replaces any pending one.
            sourceHandler = new DataSourceAction() {
                @Override
                public void openSource() {
                    try {
                        if (_setDataSource(sourceUri)) {
                            internalPrepare();
                        }
                    } catch (Exception e) {
                        // Exceptions from the SDK become player errors.
                        monitor.onError(new MediaException(e.getLocalizedMessage()));
                    }
                }
            };
            return;
        }
        try {
            if (_setDataSource(sourceUri)) {
                internalPrepare();
            }
        } catch (Exception e) {
            monitor.onError(new MediaException(e.getLocalizedMessage()));
        }
    }

    /**
     * http and https URLs go through the proxy when caching is on, with this view registered for
     * cache status and errors; existing files and rtsp, rtmp or hls prefixes open directly.
     * Anything else reports an error and returns false, so nothing is prepared.
     */
    public boolean _setDataSource(String url) throws Exception {
        if (url.startsWith("http")) {
            if (cacheEnable) {
                PlayerProxy.getProxyService().registerCacheStatusListener(this, url);
                PlayerProxy.getProxyService().registerErrorListener(this);
                url = PlayerProxy.getInstance().getProxyUrl(url);
            }
            ksyMediaPlayer.setDataSource(url);
        } else if (FileUtils.isFileExists(url)) {
            ksyMediaPlayer.setDataSource(url);
        } else if (url.startsWith("rtsp")
                || url.startsWith("rtmp")
                || url.startsWith("hls")) {
            ksyMediaPlayer.setDataSource(url);
        } else {
            monitor.onError(new MediaException("valid data source"));
            return false;
        }
        return true;
    }

    /**
     * Needs PLAY_INIT or later, a source, and a surface for video. Starts async preparation, marks
     * PLAY_PREPARING, shows loading for uncached sources, and with auto play calls start(), which
     * then queues the start for onPrepared.
     */
    private boolean internalPrepare() {
        if (PlayState.PLAY_INIT.ordinal() > playState.ordinal()) {
            log_w("player is not init");
            return false;
        } else if (TextUtils.isEmpty(sourceUri)
        || (!isAudio && surface == null)) {
            log_w("player is not ready");
            return false;
        }
        ksyMediaPlayer.prepareAsync();
        monitor.onPreparing();
        /**
         * 这里表示的是发出了prepare模式
         */
        if (!isCached(sourceUri)) {
            monitor.onLoadUpdate(true);
        }
        if (isAutoPlay && !requestPause) {
            start();
        }
        return true;
    }

    /**************************时间戳*********************************/
	private String time2show(long millions) {
		return TimeKits.formatDuration(millions, false);
	}

	private MotionKits motionKits;

	/**
	 * 点击事件交由monitor处理
	 */
	@Override
	public boolean onClick(MotionEvent e, boolean isSingle, boolean isLongClick) {
		// Whether the click was single is passed to onViewClick as fresh.
		monitor.onViewClick(isSingle);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	private void obtainProgress() {
        // Schedules one tick; the runnable reposts itself, so one call keeps the loop going until
        // its callbacks are removed.
        playerHandler.postDelayed(runnable, PROGRESS_INTERVAL);
	}

    private void showCurrentFrame() {
        /**
         * 音频模式时不需要显示背景图
         * 任何模式下，发现currentFrame不为空就对ivTHumb进行设置
         */
        if (currentFrame != null && !this.isAudio) {
            // The thumbnail is shown in every mode; in video mode it shows the last captured frame
            // when there is one.
            ivThumb.setImageBitmap(currentFrame);
        }
        ivThumb.setVisibility(VISIBLE);
    }

    private void log_d(String content) {
        // Logging stays off until setLogEnable(true).
        if (logEnable) logcat.debug(content);
    }

    private void log_w(String content) {
        if (logEnable) logcat.warn(content);
    }

    private void log_e(String content) {
        if (logEnable) logcat.error(content);
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    private boolean logEnable;

    /**
     * Progress tick: while playing it reports position and fraction to the monitor, then refreshes
     * the views and reposts itself after PROGRESS_INTERVAL ms.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isPrepared() && isPlaying()) {
                long currentPosition = getCurrentPosition();
                if (0 > currentPosition)
                    currentPosition = 0;
                long duration = getDuration();
                try {
                    // The divisor is at least 1, so a duration of 0 or 1 cannot divide by zero;
                    // 30000 of 120000 ms gives 0.25. Exceptions from listeners are swallowed so
                    // the loop keeps running.
                    monitor.onProgress((currentPosition * 1f / (1 < duration ? duration : 1)), currentPosition, duration);
                } catch (Exception e) {
                }
            }
            flushViewStates();
            obtainProgress();
        }
    };
}
