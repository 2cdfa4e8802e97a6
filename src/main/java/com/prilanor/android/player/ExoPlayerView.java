/*
 * Shows a video player view that wraps an ExoPlayerWrapper and layers a lazily inflated
 * controller, a cover image and a fullscreen mode over it. Control flows from public calls such as
 * setDataSource, prepare, start and pause into initPlayer, prepareControl and internalPrepare. The
 * wrapper's callbacks come back through InternalExoListener into InternalMediaMonitor, which
 * advances mPlayState, updates the controller and forwards each event to an optional external
 * MediaMonitor. ViewListener receives surface, touch, click, seek bar and back-key events and
 * feeds them into the same paths. Many checks compare PlayState ordinals, so the enum's
 * declaration order is part of the logic. Fullscreen works by moving mPlayerView between this view
 * and a shared container inside the Activity's content view.
 */
package com.prilanor.android.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.ColorUtils;

import com.prilanor.android.animation.LocalScene;
import com.prilanor.android.animation.SceneDriver;
import com.prilanor.android.data.DefaultInterface;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.motion.GestureListener;
import com.prilanor.android.motion.MotionKits;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.player.exo.PlayingStateWatcher;
import com.prilanor.android.player.exo.ProgressFetcher;
import com.prilanor.android.system.NetKits;
import com.prilanor.android.system.NetState;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.system.TimeKits;
import com.prilanor.android.view.common.RotateImageView;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.container.AspectRatio;
import com.prilanor.android.view.core.container.SuperFrameLayout;
import com.prilanor.android.view.core.container.SurfaceContainer;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;
import com.google.android.exoplayer2.Format;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 视频播放器
 */
public class ExoPlayerView extends SuperFrameLayout {
    /**
     * One logger per instance; besides messages it also times preparation, because onPreparing
     * starts the timer and onPrepared reads the elapsed time.
     */
    private final Logcat logcat = Logcat.forInstance(this);
    /**
     * Bound to the main looper, so every delayed pad show or hide and every deferred monitor
     * notification runs on the UI thread; clearState removes all of its pending callbacks at once.
     */
    private final Handler mHandler;
    
    // 独立的监听器
    private MediaMonitor mExtraMonitor;
    /**
     * Holds the controller's ViewStub and, once inflated, its child views; until then those fields
     * are null, so code that touches them goes through runWhenInflated.
     */
    private PlayerStubView mViewStubController;
    /**
     * Created in initViews before initViewListeners and initPlayer, because both of them call into
     * it.
     */
    private InternalMediaMonitor mInternalMonitor;
    
    private Animation mCloseIn;
    private Animation mCloseOut;
    /**
     * Built by casting the constructor's Context, so the view must be inflated with an Activity
     * context or the constructor throws ClassCastException. Fullscreen code reads it, and release
     * clears it, after which fullscreen requests only log an error.
     */
    private final WeakReference<Activity> mActivityRef;
    /**
     * The inflated player container; entering and leaving fullscreen re-parents this single view
     * rather than creating a second player.
     */
    private View mPlayerView;
    // 用于渲染本层级的原始容器
    private ViewGroup mOriginContainer;
    // 用于渲染全屏状态的容器，须注册在Window中
    private ViewGroup mFsContainer;
    /**
     * Captured when fullscreen starts and written back to the window when fullscreen ends, so the
     * status bar keeps its original appearance.
     */
    private boolean mDefaultStatusBarLightMode;
    
    /**
     * Milliseconds the controller stays visible after resetPad(true) before hidePadRunnable fades
     * it out.
     */
    private static final int CONTROLLER_PAD_DURATION = 2000;
    private Animation mPadIn;
    private Animation.AnimationListener mPadInListener;
    private Animation mPadOut;
    private Animation.AnimationListener mPadOutListener;
    /**
     * Full-area view that takes both clicks and raw touches: touches feed gesture detection, and
     * clicks show the controller.
     */
    private View mOutsideHolder;
    private SurfaceContainer mSurfaceContainer;
    private ImageView mIvCover;
    
    // 视频适应模式，默认FitCenter
    private FitMode mFitMode = FitMode.FitCenter;
    // 是否允许循环播放，默认false
    private boolean mLoopable;
    // 是否允许自动播放，默认false
    private boolean mAutoPlay;
    // 是否启用控制器
    private boolean mControllerEnable;
    // 是否支持点击全屏，默认false
    private boolean mFullscreenEnable;
    // 是否启用纯净模式，开启后控制器按钮将不显示
    private boolean mPureMode;
    // 是否启用缓存识别
    private boolean mCacheEnable;
    // 是否启用日志输出，默认true
    private boolean mLogEnable = true;
    // 是否启用缓冲菊花图，默认true
    private boolean mLoadable = true;
    
    // 数据源
    private String mSourceUri = "";
    //缓存路径
    private String mCacheDir;
    
    // 通知状态管理
    private InternalExoListener mExoListener = new InternalExoListener();
    // player播放器
    private ExoPlayerWrapper mExoPlayerWrapper;
    
    /**
     * A size of 0x0 means unknown. presetSize or onSizeChanged fill it in, and clearState sets it
     * back to 0x0 on stop, reset and release.
     */
    private Size2D mVideoSize = new Size2D(0, 0);
    
    /**
     * Shared by this view, the surface container and the fullscreen container. Its alpha is driven
     * from 0 to 255 while fullscreen is entered and set back to 255 on exit.
     */
    private ColorDrawable mBackgroundDrawable;
    
    // 播放器状态
    private PlayState mPlayState = PlayState.PLAY_IDLE;
    
    // 缓冲状态
    private LoadingState mLoadingState = LoadingState.IDLE;
    
    /**
     * Images for the large centre action button; XML attributes can replace both, and
     * updatePlayIcons picks one according to the playing state.
     */
    protected int mPlayActionRes = R.mipmap.player_play_btn;
    protected int mPauseActionRes = R.mipmap.player_pause_btn;
    private boolean mManualMode;
    
    /**
     * Limits how many automatic retries recovery may run; onPrepared and onError both reset it.
     */
    private ErrorDetector mErrorDetector = new ErrorDetector();
    
    // 是否是完全全屏（沉浸式）
    private boolean isOutFullscreen = false;
    /**
     * One object serves as surface callback, touch, click, seek bar, gesture and key listener, so
     * all view input meets in one place.
     */
    private ViewListener mListeners;
    /**
     * When set, entering fullscreen also requests landscape for videos wider than they are tall
     * (see needRotate).
     */
    private boolean mSmartFullscreen;
    private boolean mUseOkHttp;
    private static boolean ALERTING;
    private static boolean ALERTED;
    /**
     * Static, so setAlertEnable changes this flag for every player in the process.
     */
    private static boolean ALERT_ENABLE = true;
    /**
     * Read by onSeek: when true, a report of a position past 20 ms while not playing starts
     * playback.
     */
    private boolean mSeek2Play = true;
    
    /**
     * Reads the XML attributes into fields first, then builds the views, because initViews and
     * initPlayer depend on those values.
     */
    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUseOkHttp = true;
        mHandler = new Handler(Looper.getMainLooper());
        mActivityRef = new WeakReference<>((Activity) context);
        mListeners = new ViewListener();
        // 获取xml中的配置属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExoPlayerView);
        // Maps the integer attribute onto FitMode; an unknown value leaves the default FitCenter
        // in place.
        switch (ta.getInteger(R.styleable.ExoPlayerView_player_fitMode, mFitMode.getValue())) {
            case 0:
                mFitMode = FitMode.FitCenter;
                break;
            case 1:
                mFitMode = FitMode.CenterCrop;
                break;
            case 2:
                mFitMode = FitMode.FitXY;
                break;
            case 3:
                mFitMode = FitMode.WrapVideo;
                break;
        }
        mUseOkHttp = ta.getBoolean(R.styleable.ExoPlayerView_player_useOkHttp, mUseOkHttp);
        mAutoPlay = ta.getBoolean(R.styleable.ExoPlayerView_player_autoPlay, mAutoPlay);
        mLoopable = ta.getBoolean(R.styleable.ExoPlayerView_player_loop, mLoopable);
        mLoadable = ta.getBoolean(R.styleable.ExoPlayerView_player_loading, mLoadable);
        mPlayActionRes = ta.getResourceId(R.styleable.ExoPlayerView_player_play_action_bg, mPlayActionRes);
        mPauseActionRes = ta.getResourceId(R.styleable.ExoPlayerView_player_pause_action_bg, mPauseActionRes);
        mControllerEnable = ta.getBoolean(R.styleable.ExoPlayerView_player_controller, mControllerEnable);
        mFullscreenEnable = ta.getBoolean(R.styleable.ExoPlayerView_player_fullscreen, mFullscreenEnable);
        mPureMode = ta.getBoolean(R.styleable.ExoPlayerView_player_pureMode, mPureMode);
        
        // Defaults to transparent when the attribute is missing; the drawable is kept so its alpha
        // can be animated later.
        @ColorInt int backgroundColor = ta.getColor(R.styleable.ExoPlayerView_player_backgroundColor, Color.TRANSPARENT);
        mBackgroundDrawable = new ColorDrawable(backgroundColor);
        
        // Every attribute has already been copied into a field, so the TypedArray can be recycled
        // before the views are built.
        ta.recycle();
        
        initViews();
    }
    
    /**
     * Inflating is a no-op once the stub is gone, so this is safe at the end of each fade. Buttons
     * become clickable only after the fade-in ends and stop responding after the fade-out ends.
     */
    private void enableControllerPad(boolean enable){
        mViewStubController.inflate();
        mViewStubController.progressBar.setClickable(enable);
        mViewStubController.bottomActionView.setClickable(enable);
        mViewStubController.fullscreenView.setClickable(enable);
    }
    
    /**
     * 使用自定义的surface
     * @param msSurface 自定义的Surface
     */
    public void setSurface(@NonNull Surface msSurface){
        // The custom surface is preferred only while Surface.isValid() holds; otherwise
        // getActiveSurface falls back to the texture surface. The wrapper must exist, so this
        // cannot be used after release.
        mListeners.customSurface = msSurface;
        mExoPlayerWrapper.setSurface(mListeners.getActiveSurface());
    }
    
    /**
     * 设置视频Surface的类型
     * @param fitMode 类型
     * */
    public void setSurfaceMode(int fitMode) {
        // Forwards the raw type value straight to the container; mFitMode is not changed here.
        mSurfaceContainer.setWrapperType(fitMode);
    }
    
    /**
     * What happens depends on mPlayState's position in the enum. States ordered before PLAY_RESET
     * create the wrapper, or reset and reuse it, after announcing onInit. Other states, while the
     * wrapper is live and ordered before PLAY_INIT, only get the listeners and the texture surface
     * attached again.
     */
    private void initPlayer() {
        if(PlayState.PLAY_RESET.ordinal() > mPlayState.ordinal()){
            // Called first, so the state is already PLAY_INIT and the monitors are told before the
            // wrapper is built or reset.
            mInternalMonitor.onInit();
            
            if (mExoPlayerWrapper == null) {
                mExoPlayerWrapper = new ExoPlayerWrapper(getContext(), null, mUseOkHttp);
            } else{
                // 复用播放器
                mExoPlayerWrapper.reset();
            }
            // The same listener object receives general events, progress ticks and playing-state
            // changes, so the three registrations are kept together in both branches.
            mExoPlayerWrapper.setScaleToFit(false);
            mExoPlayerWrapper.setListener(mExoListener);
            mExoPlayerWrapper.setProgressListener(0, mExoListener);
            mExoPlayerWrapper.watchPlayingState(mExoListener);
        }else if(!isPlayerReleased() && mPlayState.ordinal() < PlayState.PLAY_INIT.ordinal()) {
            mExoPlayerWrapper.setListener(mExoListener);
            mExoPlayerWrapper.setProgressListener(0, mExoListener);
            mExoPlayerWrapper.watchPlayingState(mExoListener);
            // 重新绑定surface
            mExoPlayerWrapper.setSurface(mListeners.textureSurface);
            // videoSize有可能为0
            updateFrameViews();
        }
    }
    
    /**
     * Loads the animations and attaches the click, touch and seek bar listeners.
     * setEnableController calls it again so that enabling the controller later attaches the
     * fullscreen and seek bar listeners.
     */
    private void initViewListeners(){
        mPadIn = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_in_from_bottom);
        mPadOut = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_out_from_bottom);
        mCloseIn = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_out_from_bottom);
        mCloseOut = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_out_from_bottom);
        // FillAfter keeps the controller at the end state of each fade instead of snapping back
        // when the animation finishes.
        mPadIn.setFillAfter(true);
        mPadOut.setFillAfter(true);
        // The clickability of the pad buttons follows the end of each animation, so taps during a
        // fade do not reach half-hidden buttons.
        mPadInListener = new DefaultInterface.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableControllerPad(true);
            }
        };
        mPadOutListener = new DefaultInterface.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableControllerPad(false);
            }
        };
        mPadIn.setAnimationListener(mPadInListener);
        mPadOut.setAnimationListener(mPadOutListener);
        
        mOutsideHolder.setOnClickListener(mListeners);
        mOutsideHolder.setOnTouchListener(mListeners);
        // runWhenInflated runs the task right away only if the controller is already inflated;
        // otherwise the task is dropped, not queued.
        mViewStubController.runWhenInflated(() -> {
            mViewStubController.actionView.setOnClickListener(mListeners);
            mViewStubController.closeView.setOnClickListener(mListeners);
            mViewStubController.bottomActionView.setOnClickListener(mListeners);
            // The fullscreen button and the seek bar react only while the controller is enabled
            // when this runs.
            if (mControllerEnable) {
                mViewStubController.fullscreenView.setOnClickListener(mListeners);
                mViewStubController.progressBar.setOnSeekBarChangeListener(mListeners);
            }
        });
    }
    
    /**
     * The order matters: inflate the layout (obtainLayout lets subclasses swap it), look up the
     * views, create the monitor, attach listeners, then set up the player.
     */
    private void initViews(){
        SuperLayoutInflater.inflate(getClass().getSimpleName(), getContext(), obtainLayout(), this, true);
        // The view itself is the normal parent of mPlayerView; fullscreen moves mPlayerView out of
        // it and back again.
        mOriginContainer = this;
        mPlayerView = findViewById(R.id.player_rl_container);
        
        mSurfaceContainer = findViewById(R.id.player_texture);
        mSurfaceContainer.setListener(mListeners);
        mIvCover = findViewById(R.id.player_iv_cover);
        mOutsideHolder = findViewById(R.id.player_holder_outside);
        
        // The same drawable also backs the surface container in updateFrameViews, so alpha changes
        // show on both.
        setBackground(mBackgroundDrawable);
        mViewStubController = new PlayerStubView(findViewById(R.id.player_stub_controller));
        
        // The layout preview stops here, with no monitor, listeners or player, so later calls that
        // need them are not meant for edit mode.
        if(isInEditMode()) return;
        // Pure mode leaves the controller stub uninflated, so none of its buttons exist until
        // something calls inflate.
        if(!mPureMode) {
            mViewStubController.inflate();
        }
        
        // 初始化用户与player交互功能
        mInternalMonitor = new InternalMediaMonitor();
        
        // 初始化view监听器
        initViewListeners();
        // 初始化player
        initPlayer();
    }
    
    /** 准备播放视频 */
    private boolean internalPrepare(long sec){
        // initPlayer first reuses or re-attaches the wrapper, and prepareAt starts preparation
        // from the given position. onPreparing then marks PLAY_PREPARING and shows buffering
        // unless the source is cached. Any exception is logged and returned as false, with no
        // state change.
        try {
            initPlayer();
            mExoPlayerWrapper.prepareAt(sec);
            mInternalMonitor.onPreparing();
            return true;
        }catch (Exception e){
            logcat.warn(e);
            return false;
        }
    }
    
    private boolean internalSetDataSource(String path, long offset, long length) {
        // 区分本地和网络视频
        if (path.startsWith("http") || path.startsWith("https")) {
            // The cache directory is applied only for network sources and only when caching is
            // enabled.
            if (mCacheEnable) mExoPlayerWrapper.setCacheDirectory(mCacheDir);
            // 设置播放地址
            mExoPlayerWrapper.setDataSourceRange(path, offset, length);
        } else {
            File file = new File(path);
            if (file.exists()) mExoPlayerWrapper.setDataSourceRange(path, offset, length);
            else {
                if (path.startsWith("asset://")) {
                    mExoPlayerWrapper.setAssetPath(path.substring(8));
                } else if (path.startsWith("rtsp") || path.startsWith("rtmp") || path.startsWith("hls")) {
                    mExoPlayerWrapper.setDataSourceRange(path, offset, length);
                } else {
                    // mSourceUri still holds the rejected path here, so stop acts, and passing the
                    // same string to setDataSource again is refused as a duplicate until reset
                    // clears it.
                    stop();
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public static boolean isAlertEnable() {
        return ALERT_ENABLE;
    }
    
    // 智能全屏时，横向视频需要旋转为横屏
    private boolean needRotate() {
        // Needs a seekable player so that a video format exists. For example, 1920x1080 gives
        // 1.78, which is above 1, so it rotates; 1080x1920 gives 0.56 and a square video gives
        // exactly 1.0, so neither rotates.
        boolean rotate = false;
        if (mSmartFullscreen && isSeekable()) {
            Format format = mExoPlayerWrapper.getVideoFormat();
            if (format.width * 1.0F / format.height > 1.0F) {
                rotate = true;
            }
        }
        return rotate;
    }
    
    @SuppressLint("MissingPermission")
    private boolean prepareControl() {
        // Starts preparation from position 0.
        return prepareControl(0);
    }
    
    @SuppressLint("MissingPermission")
    private boolean prepareControl(long position) {
        // Starts preparation only when the player is neither seekable nor already preparing.
        // Cached sources prepare at once. On a mobile network, preparation is handed to the
        // monitor as a runnable and false is returned. Otherwise it prepares directly. start
        // treats true as "playback can follow preparation" and queues pendingStart.
        if (!isSeekable() && !isPreparing()) {
            if (isCached()) {
                return internalPrepare(position);
            }
            NetState state = NetState.ISP;
            if (state == NetKits.getNetState(getContext())) {
                // 移动网络下先提醒，确认后再准备
                mInternalMonitor.onNetworkAlert(state, () -> internalPrepare(position));
                return false;
            }
            return internalPrepare(position);
        }
        // Already seekable or preparing, so the result only reports whether the player is usable
        // at all.
        return isAvailable();
    }
    
    private void resetPad(boolean outFromBottom){
        // Shows the controller 200 ms later unless a double tap just happened, fading it in only
        // if it was hidden. With outFromBottom the hide timer restarts, e.g. a tap at t shows it
        // at t+200 and hides it at t+2200. Passing false cancels any pending hide and sets no new
        // one.
        if(!mControllerEnable) return;
        mViewStubController.runWhenInflated(() -> {
            mHandler.postDelayed(() -> {
                // 如果是双击操作，不触发controller
                if(mListeners.motionKits.isRecentDoubleTap()) return;
                if (mControllerEnable) {
                    mViewStubController.controllerLayout.setVisibility(VISIBLE);
                }
                if (!mInternalMonitor.padVisible) {
                    mViewStubController.controllerLayout.clearAnimation();
                    mViewStubController.controllerLayout.startAnimation(mPadIn);
                    mInternalMonitor.padVisible = true;
                    mInternalMonitor.onControllerVisible(true);
                }
                
                // 定时关闭
                mHandler.removeCallbacks(mListeners.hidePadRunnable);
                if(outFromBottom) {
                    mHandler.postDelayed(mListeners.hidePadRunnable, CONTROLLER_PAD_DURATION);
                }
            }, 200);
        });
    }
    
    private void reverseFullscreenViews(boolean fullscreen) {
        // If the subclass hook onFullscreenChanged returns an animator, that animator is started
        // and the built-in task is not run at all; a null return runs the task at once. Both
        // directions call onRotateAndFullscreen on the monitor before either runs.
        final Activity activity = null != mActivityRef ? mActivityRef.get() : null;
        if (null == activity) {
            logcat.error("please invoke bindActivity() first.");
            return;
        }
    
        // A paused player shows its cover image while the view is being moved between containers.
        if(isPaused()){
            mIvCover.setVisibility(VISIBLE);
        }
        // 全屏/取消
        Runnable task;
        ObjectAnimator animator;
        if (fullscreen) {
            // Read before the window is switched to fullscreen, so the restored value on exit is
            // the original one.
            mDefaultStatusBarLightMode = ViewKits.isStatusBarLight(activity.getWindow());
            task = () -> {
                mPlayerView.setAlpha(0);
                LocalScene localFrom = new LocalScene(mPlayerView);
                
                ViewKits.setFullScreen(activity.getWindow(), true, needRotate());
                // Both parents are emptied first because Android refuses to add a view that still
                // has a parent; that holds for mPlayerView whichever container held it.
                mOriginContainer.removeAllViews();
                mFsContainer.removeAllViews();
                mPlayerView.setAlpha(1);
                // The fullscreen background starts fully transparent and is faded in by the update
                // callback below.
                mBackgroundDrawable.setAlpha(0);
                mFsContainer.setBackgroundColor(ColorUtils.setAlphaComponent(mBackgroundDrawable.getColor(), mBackgroundDrawable.getAlpha()));
                mFsContainer.addView(mPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                
                LocalScene to = new LocalScene(mPlayerView);
                // The first callback keeps the animator in the monitor so that exit can replay it,
                // the second fades the backdrop in, and the third shows the close button and
                // focuses the container so the back key reaches onKey.
                SceneDriver.startTransition(localFrom, to, animator1 -> {
                    mInternalMonitor.animator = animator1;
                    updateFrameViews();
                }, animator1 -> {
                    // The progress value scales the backdrop alpha, e.g. 0.5 gives
                    // Math.round(127.5), which is 128, and 1.0 gives 255.
                    float percent = (float) animator1.getAnimatedValue("progress");
                    mBackgroundDrawable.setAlpha(Math.round(percent * 255));
                    mFsContainer.setBackgroundColor(ColorUtils.setAlphaComponent(mBackgroundDrawable.getColor(), mBackgroundDrawable.getAlpha()));
                }, animator1 -> {
                    mViewStubController.runWhenInflated(() -> mViewStubController.closeView.setVisibility(VISIBLE));
                    mFsContainer.setFocusable(true);
                    mFsContainer.setFocusableInTouchMode(true);
                    mFsContainer.requestFocus();
                });
            };
            animator = onFullscreenChanged(mInternalMonitor.orientation, true, mPlayerView, this);
            mInternalMonitor.onRotateAndFullscreen(mInternalMonitor.orientation, true);
        } else {
            task = () -> {
                if(mFullscreenEnable) mViewStubController.runWhenInflated(() -> mViewStubController.fullscreenView.setVisibility(VISIBLE));
                mViewStubController.runWhenInflated(() -> mViewStubController.closeView.setVisibility(GONE));
                
                // Exit is driven by the animator stored during entry; when none was stored, this
                // task only changes the button visibility and leaves the view where it is.
                if(null == mInternalMonitor.animator) return;
                // The entry callbacks are removed first so that replaying the animator does not
                // run the entry steps again.
                mInternalMonitor.animator.removeAllListeners();
                mInternalMonitor.animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        new LocalScene(mPlayerView).resetTransform();
    
                        Window window = activity.getWindow();
                        if (null == window) {
                            return;
                        }
                        mInternalMonitor.animator = null;
                        // Restores the window to the immersive state chosen with setOutFullscreen
                        // rather than simply turning fullscreen off.
                        ViewKits.setFullScreen(window, isOutFullscreen, isOutFullscreen);
                        ViewKits.setStatusBarLightMode(window, mDefaultStatusBarLightMode);
                        mFsContainer.removeAllViews();
                        mOriginContainer.removeAllViews();
                        mFsContainer.setBackground(null);
                        mOriginContainer.addView(mPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        // Resets the alpha that entry set to 0, so the normal-size view gets its
                        // full background back.
                        mBackgroundDrawable.setAlpha(255);
                        updateFrameViews();
                    }
                });
                
                mInternalMonitor.animator.start();
            };
            
            animator = onFullscreenChanged(mInternalMonitor.orientation, false, mPlayerView, this);
            mInternalMonitor.onRotateAndFullscreen(mInternalMonitor.orientation, false);
        }
        // A controller that was visible keeps showing, and its auto-hide timer restarts after the
        // layout change.
        if(mInternalMonitor.padVisible) resetPad(true);
        if(null != animator){
            animator.start();
        }else{
            task.run();
        }
    }
    
    public static void setAlertEnable(boolean enable) {
        ALERT_ENABLE = enable;
    }
    
    /**
     * Formats milliseconds for the controller's time labels through TimeKits.
     */
    private String time2show(long time){
        return TimeKits.formatDuration(time, 0);
    }
    
    /**
     * 向MediaSource末端扩展一个数据源
     *
     * @param path     - 数据源地址
     * @param offset   - 片段起始位置 大于等于0
     * @param duration - 片段时长 大于0
     */
    public void addDataSource(@NonNull String path, long offset, long duration) {
        // Rejects an empty path, a negative offset or a non-positive duration, logging and
        // returning without touching the player. The wrapper must exist.
        if(TextUtils.isEmpty(path) || offset < 0 || duration <= 0){
            logcat.error("This data source parameter incompatible");
            return;
        }
        mExoPlayerWrapper.addSource(path, offset, duration);
    }
    
    /**
     * player's callbacks will run in this handler
     */
    public void bindHandler(Handler handler){
        // Has no effect when no wrapper exists, as in edit mode or after release.
        if(null != mExoPlayerWrapper)  mExoPlayerWrapper.setHandler(handler);
    }
    
    public long getAudioSessionId(){
        // Returns 0 until the player is seekable.
        if(isSeekable()) return mExoPlayerWrapper.getAudioSessionId();
        return 0;
    }
    
    public LoadingState getBufferState() {
        return mLoadingState;
    }
    
    public String getCacheDir() {
        return mCacheDir;
    }
    
    /**
     * 获取缓存文件
     */
    public void getCacheFile(ValueCallback<File> callback) {
        // With no wrapper the callback still runs, with null, so callers are always answered.
        if(null == mExoPlayerWrapper){
            logcat.error("播放器还未初始化");
            callback.onComplete(null);
            return;
        }
        mExoPlayerWrapper.fetchCacheFile(callback);
    }
    
    /**
     * @return : 播放累计时间 ms
     * */
    public long getCurrentPosition() {
        // Returns -1 until the player is seekable; callers should check for it before using the
        // value in ratios.
        if(isSeekable()) return mExoPlayerWrapper.getCurrentPosition();
        return -1;
    }
    
    public long getDuration() {
        if(isSeekable()) return mExoPlayerWrapper.getDuration();
        return -1;
    }
    
    public long getDuration(@IntRange(from = 0) int index) {
        // Duration of one window of the joined media source, chosen by index; -1 until seekable.
        if(isSeekable()) return mExoPlayerWrapper.getWindowDuration(index);
        return -1;
    }
    
    public FitMode getFitMode() {
        return mFitMode;
    }
    
    public ImageView getIvCover() {
        return mIvCover;
    }
    
    @DrawableRes
    protected int getPauseRes() {
        return R.mipmap.player_play;
    }
    
    @DrawableRes
    protected int getPlayRes() {
        return R.mipmap.player_play;
    }
    
    public PlayState getPlayState() {
        return mPlayState;
    }
    
    @Nullable
    public Bitmap getSnapshot(){
        // Works only with a prepared player whose source view is a TextureView. An
        // OutOfMemoryError while copying the frame is caught and gives null, like the other
        // failure cases.
        if(!isPrepared()) return null;
        View view = mSurfaceContainer.getSourceView();
        if(view instanceof TextureView){
            try {
                return ((TextureView) view).getBitmap();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 获取视频的路径
     *
     * @return String mSourceUri
     */
    public String getSourceUri() {
        return mSourceUri;
    }
    
    public Size2D getVideoSize() {
        return mVideoSize;
    }
    
    public void hideSurface() {
        mSurfaceContainer.setVisibility(GONE);
    }
    
    public void showSurface() {
        mSurfaceContainer.setVisibility(VISIBLE);
    }
    
    /**
     * @return : 是否允许自动播放
     */
    public boolean isAutoPlay() {
        return mAutoPlay;
    }
    
    /**
     * @return : 播放器是否有效
     * */
    public boolean isAvailable() {
        // Most readiness checks build on this one: isSeekable, isPreparing, isPlaying and
        // isPrepared all require it. reset empties mSourceUri, so a reset player is unavailable
        // even though its wrapper still exists.
        return null != mExoPlayerWrapper && !isPlayerError() && !isPlayerReleased() && !TextUtils.isEmpty(mSourceUri);
    }
    
    public boolean isCached(String url) {
        // True when the string names an existing local file, or when the wrapper reports an
        // available cache; the second test does not use url at all.
        File videoCache = new File(url);
        return videoCache.exists() || (mExoPlayerWrapper != null && mExoPlayerWrapper.isCacheAvailable());
    }
    
    public boolean isCached() {
        return isCached(mSourceUri);
    }
    
    /**
     * 播放器是否播放完成
     * */
    public boolean isCompleted() {
        return PlayState.PLAY_COMPLETE == mPlayState;
    }
    
    public boolean isEnableController() {
        return mControllerEnable;
    }
    
    public boolean isEnableFullscreen() {
        return mFullscreenEnable;
    }
    
    /**
     * 是沉浸式全屏或视频播放全屏(不同概念，不一定当前正在全屏）
     *
     * @return : 是否正在以全屏方式播放视频
     */
    public boolean isFullscreen() {
        // Needs the fullscreen container, which exists only if fullscreen was enabled when the
        // view was attached. It is then true either while fullscreen is set or while landscape is
        // recorded as the orientation.
        return null != mFsContainer && (mInternalMonitor.fullscreen || mInternalMonitor.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    
    /**
     * 视频是否正在缓冲
     *
     * @return : 视频是否正在缓冲
     */
    public boolean isLoading() {
        return mInternalMonitor.buffering;
    }
    
    /**
     * 是否允许调试
     *
     * @return : 是否允许调试
     */
    public boolean isLogEnable() {
        return mLogEnable;
    }
    
    public boolean isManMode() {
        return mManualMode;
    }
    
    public boolean isPaused(){
        return PlayState.PLAY_PAUSE == mPlayState;
    }
    
    public boolean isPlayerError(){
        return PlayState.PLAY_ERROR == mPlayState;
    }
    
    public boolean isPlayerReleased(){
        // A null wrapper also counts as released, so edit mode and a fully released player look
        // the same here.
        return PlayState.PLAY_RELEASE == mPlayState || null == mExoPlayerWrapper;
    }
    
    /**
     *
     * @return : 视频是否正在播放
     */
    public boolean isPlaying() {
        // The wrapper's playing flag is trusted only once the player is seekable; before that this
        // is false.
        return isSeekable() && mExoPlayerWrapper.isPlayingNow();
    }
    
    /**
     * @return : 播放器是否已经prepare
     * */
    public boolean isPrepared() {
        return isSeekable() && mExoPlayerWrapper.isActive();
    }
    
    public boolean isPreparing() {
        return isAvailable() && mExoPlayerWrapper.isPreparing();
    }
    
    public boolean isPureMode() {
        return mPureMode;
    }
    
    /** 出现暂停后，下次play.在之前位置寻址 */
    public boolean isSeekPlay() {
        return mSeek2Play;
    }
    
    public boolean isSeekable() {
        // Sleeping and prepared both count as seekable, which is why start and seekTo accept a
        // sleeping wrapper.
        return isAvailable() && (mExoPlayerWrapper.isSleeping() || mExoPlayerWrapper.isPrepared());
    }
    
    public boolean isSmartFullscreen() {
        return mSmartFullscreen;
    }
    
    @LayoutRes
    protected int obtainLayout() {
        return R.layout.player_view;
    }
    
    @Override
    protected void onAttachedToWindow() {
        // Finds or creates one fullscreen container, found by id inside the Activity's content
        // view, so players in the same window share it. This runs only if fullscreen was enabled
        // at attach time; enabling it later leaves mFsContainer null, and rotateAndFullscreen then
        // does nothing.
        super.onAttachedToWindow();
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if(null != content && mFullscreenEnable) {
            if(null == (mFsContainer = content.findViewById(R.id.player_fullscreen_container))) {
                mFsContainer = new FrameLayout(getContext());
                mFsContainer.setId(R.id.player_fullscreen_container);
                content.addView(mFsContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                updateFrameViews();
            }
        }
    }
    
    /**
     * 实现自定义被外部控制的全屏化
     * */
    protected @Nullable ObjectAnimator onFullscreenChanged(int orientation, boolean fullscreen, View view, View container){
        return null;
    }
    
    /**
     * 暂停播放，该方法不会终止播放器或清理播放器，下次播放{@link #start}恢复
     */
    public void pause() {
        // The paused state is recorded even before the player is seekable, so a later onPrepared
        // neither auto-plays nor runs a queued start. Only a playing wrapper is told to pause, and
        // the controller stays on screen because resetPad(false) sets no hide timer.
        if(!mInternalMonitor.paused){
            mInternalMonitor.onPause();
        }
        if (!isSeekable()) {
            logcat.warn("播放器还未准备就绪.");
            return;
        }
    
        if (isPlaying()) {
            mExoPlayerWrapper.pausePlayback();
        }
        
        // 不触发PadControl
        resetPad(false);
    }
    
    public void prepare(){
        prepare(0);
    }
    
    public void prepare(long position) {
        // Does nothing without a source. A seekable but idle player prepares again directly from
        // the position, and is marked preparing only if the wrapper accepted it; every other case
        // goes through prepareControl and its network check.
        if (!isAvailable()) return;
        if (isSeekable() && !isPlaying()) {
            if (mExoPlayerWrapper.prepareAt(position)) {
                mInternalMonitor.onPreparing();
            }
        } else {
            prepareControl(position);
        }
    }
    
    // 预设播放器宽高
    public void presetSize(int width, int height) {
        // A size with a zero side is ignored. A known size lets updateFrameViews apply the aspect
        // ratio before the first frame arrives.
        if(width * height > 0) {
            mVideoSize.set(width, height);
            updateFrameViews();
        }
    }
    
    /**
     * 播放异常后进行错误恢复
     * */
    public boolean recovery() {
        // Acts only while preparing. The path is copied before reset, because reset empties
        // mSourceUri; that emptying is also why setDataSource accepts the same path again. Once no
        // retries are left, an error is reported instead.
        if (!isPreparing()) {
            return false;
        }
        logcat.error("Player error occurred, auto recovering");
        String path = mSourceUri;
        if (mErrorDetector.tryConsumeRetry()) {
            reset();
            setDataSource(path);
            return true;
        } else{
            mInternalMonitor.onError(new MediaException("播放异常，请重试"));
            return false;
        }
    }
    
    public void recreateSurface(){
        mSurfaceContainer.recreateSurface();
    }
    
    /**
     * 在播放器的生命周期内，该方法必须被调用一次，调用后，该播放器将重置所有资源，并且无法再次工作
     */
    public void release() {
        // Runs once: the guard skips it for states at or after PLAY_RELEASE. reset comes first,
        // while the Activity reference still allows leaving fullscreen. The wrapper is then
        // released and nulled, so isPlayerReleased holds from here on and later surface callbacks
        // are ignored.
        if (null != mExoPlayerWrapper && mPlayState.ordinal() < PlayState.PLAY_RELEASE.ordinal()) {
            reset();
            if(null != mInternalMonitor.animator){
                mInternalMonitor.animator.removeAllListeners();
                mInternalMonitor.animator.removeAllUpdateListeners();
            }
            mListeners.textureSurface = null;
            mListeners.customSurface = null;
            mInternalMonitor.onRelease();
            mExoPlayerWrapper.release();
            mExoPlayerWrapper = null;
            mExtraMonitor = null;
            mActivityRef.clear();
        } else {
            logcat.warn("播放器已被释放.");
        }
    }
    
    /**
     * 重新加载播放流，加载后将会保持{@link #start()}之前的状态进行播放
     */
    public boolean reload(){
        logcat.error("reload");
        // Restarts only when recovery started a retry and the user had not paused; true means
        // playback was asked to start again.
        if(recovery()){
            if(!mInternalMonitor.paused){
                start();
                return true;
            }
        }
        return false;
    }
    
    /** 播放缓冲区的视频 */
    public void reluctantStart(){
        // Starts only when the player is seekable and was not paused by the user, so it never
        // triggers a new preparation.
        if(!mInternalMonitor.paused && isSeekable()){
            start();
        }
    }
    
    /**
     * 建议在销毁流程中使用，及时的清理资源和状态，避免发生紊乱
     */
    public void reset(){
        // Skipped when there is no wrapper or when the state is already reset, init or released.
        // Otherwise it leaves fullscreen, resets the wrapper, clears monitor state, empties the
        // source path and shows the controller with its hide timer.
        if(null != mExoPlayerWrapper && PlayState.PLAY_RESET != mPlayState && PlayState.PLAY_INIT != mPlayState && PlayState.PLAY_RELEASE != mPlayState) {
            rotateAndFullscreen(false);
            mExoPlayerWrapper.reset();
            mInternalMonitor.onReset();
            mSourceUri = "";
            resetPad(true);
        } else {
            logcat.warn("播放器还未准备好或已被释放.");
        }
    }
    
    @SuppressLint("SourceLockedOrientationActivity")
    public void rotateAndFullscreen(boolean fullscreen) {
        Activity activity = null != mActivityRef ? mActivityRef.get() : null;
        if (null == activity) {
            logcat.error("please invoke bindActivity() first.");
            return;
        }
        // Does nothing when fullscreen is disabled, has no container, or is already in the
        // requested state. On exit, portrait is requested whenever landscape was requested.
        if (mFullscreenEnable && null != mFsContainer && mInternalMonitor.fullscreen != fullscreen) {
            // Entering rotates only when needRotate holds, e.g. a 1280x720 video with smart
            // fullscreen on; exiting rotates back only if landscape was recorded. Fullscreen is
            // set before the views move, so isFullscreen is already true while updateFrameViews
            // runs during entry.
            if (fullscreen ? needRotate() : mInternalMonitor.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // 全屏旋转为横屏
                    mInternalMonitor.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mInternalMonitor.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
            mInternalMonitor.fullscreen = fullscreen;
            reverseFullscreenViews(fullscreen);
        }
    }
    
    /**
     * 跳转到指定位置
     * @param msec 毫秒
     */
    public void seekTo(int msec) {
        // Ignored until the player is seekable; the wrapper's seekWhenAwake performs the seek.
        if(isSeekable()) {
            mExoPlayerWrapper.seekWhenAwake(msec);
        }
    }
    
    public void seekTo(int where, boolean precise, int windowIndex) {
        if (isSeekable()) {
            mExoPlayerWrapper.seekTo(where, precise, windowIndex);
        }
    }
    
    public void seekTo(float rate) {
        if(isSeekable()) {
            // Converts a fraction of the duration into milliseconds, e.g. 0.25 of 200000 ms seeks
            // to 50000 ms.
            seekTo((int) (rate * getDuration()));
        }
    }
    
    public void seekTo(int where, Runnable callback) {
        // Needs only a set source, not a seekable player, which lets onPrepared use it right after
        // preparation.
        if(isAvailable()){
            mExoPlayerWrapper.seekToFrame(where, callback);
        }
    }
    
    @Override
    public void setAspectRatio(float ratio){
        // The container's own ratio is set first, and then the TextureView transform is updated to
        // the same ratio.
        super.setAspectRatio(ratio);
        // TextureView设置缩放变换
        mSurfaceContainer.resetSurfaceRatio(ratio);
    }
    
    @Override
    public void setAspectRatio(AspectRatio aspectRatio){
        super.setAspectRatio(aspectRatio);
        // TextureView设置缩放变换
        mSurfaceContainer.resetSurfaceRatio(aspectRatio);
    }
    
    public void setAutoPlay(boolean allow) {
        mAutoPlay = allow;
    }
    
    public void setAutoRotate(boolean autoRotate){
    }
    
    public void setCacheDir(@NonNull String cacheDir, boolean ffmpeg) {
        mCacheDir = cacheDir;
    }
    
    public void setCacheEnable(boolean enable) {
        mCacheEnable = enable;
    }
    
    /**
     * 设置要播放的资源地址
     *
     * @param path - 支持 网络视频、本地视频、assets资源
     */
    public boolean setDataSource(@NonNull String path) {
        return setDataSource(path,0,Long.MIN_VALUE);
    }
    
    public boolean setDataSource(@NonNull String path,long offset,long length) {
        // An empty path, or the same path as now, is refused and logged; reset clears the current
        // path so that it can be loaded again.
        if (TextUtils.isEmpty(path) || path.equals(mSourceUri)) {
            logcat.error("This data source equals to current path");
            return false;
        }
    
        logcat.error("setDataSource: " + path);
    
        // Stored before the player is set up, so isAvailable is already true while the data source
        // is routed.
        mSourceUri = path;
    
        try {
            // 初始化播放器
            initPlayer();
            //设置数据源
            return internalSetDataSource(mSourceUri,offset,length);
        } catch (Exception e) {
            // Any exception moves the player to PLAY_ERROR through onError, and the message goes
            // to the external monitor.
            logcat.error(e);
            mInternalMonitor.onError(new MediaException(e.getLocalizedMessage()));
            return false;
        }
    }
    
    public void setEnableController(boolean enable) {
        // Listeners are rebuilt only when the flag actually changes.
        if(mControllerEnable ^ enable){
            mControllerEnable = enable;
            initViewListeners();
        }
    }
    
    public void setEnableFullscreen(boolean enabled) {
        mFullscreenEnable = enabled;
    }
    
    public void setFitMode(FitMode fitMode) {
        mFitMode = fitMode;
        updateFrameViews();
    }
    
    public void setLoadAble(boolean able) {
        mLoadable = able;
    }
    
    public void setLogEnable(boolean enable) {
        // Only debuggable builds may change logging; release builds keep the current value.
        if (SystemKits.isDebuggable(getContext())) {
            mLogEnable = enable;
        }
    }
    
    /**
     * 自动循环播放视频
     *
     * @param enable true/false
     */
    public void setLoop(boolean enable) {
        mLoopable = enable;
    }
    
    /** 手动模式，手动模式时手势交互将变成手动模式
     @param manMode 是否启用手动模式 */
    public void setManMode(boolean manMode) {
        mManualMode = manMode;
    }
    
    /** 设置最小加载重试次数 */
    public void setMinimumLoadableRetryCount(int value) {
        // The wrapper must exist, so this cannot be used after release.
        mExoPlayerWrapper.setRetryCount(value);
    }
    
    public void setMonitor(MediaMonitor monitor) {
        // The monitor is bound before it is stored, and any previous monitor is simply replaced;
        // refreshControls then sends the current action-button visibility to the new monitor.
        monitor.bindPlayer(this);
        mExtraMonitor = monitor;
        // 更新状态
        mInternalMonitor.refreshControls();
    }
    
    /**
     * 设置是否沉浸式全屏
     */
    public void setOutFullscreen(boolean isFullscreen) {
        // Used on fullscreen exit to decide whether the window stays immersive.
        this.isOutFullscreen = isFullscreen;
    }
    
    public void setRequestAudioFocus(boolean requestAudioFocus) {
        mExoPlayerWrapper.setAudioFocusEnabled(requestAudioFocus);
    }
    
    /** 开启出现暂停后，下次play.在之前位置寻址（默认开启 */
    public void setSeekPlay(boolean seek2Play) {
        mSeek2Play = seek2Play;
    }
    
    public void setSmartFullscreen(boolean smartFullscreen) {
        mSmartFullscreen = smartFullscreen;
    }
    
    public void setVoiceEnable(boolean enable) {
        if (!isPlayerReleased()) {
            mExoPlayerWrapper.setRendererEnabled(true, enable, true);
        }
    }
    
    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        if (isSeekable()) {
            mExoPlayerWrapper.setVolume(volume);
        }
    }
    
    public void start() {
        if (!isAvailable()) return;
        // A sleeping wrapper resumes, and monitors hear onPlay only if play reports success. A
        // seekable idle player plays at once. Otherwise preparation starts and the play step is
        // queued in pendingStart for onPrepared; if prepareControl returns false for the network
        // alert, nothing is queued.
        if (mExoPlayerWrapper.isSleeping()) {
            if (mExoPlayerWrapper.play()) {
                mInternalMonitor.onPlay();
            }
        } else if (isSeekable()) {
            if (!isPlaying()) {
                mExoPlayerWrapper.play();
                mInternalMonitor.onPlay();
            }
        } else if (prepareControl()) {
            // 准备完成后再开始播放
            mInternalMonitor.pendingStart = () -> {
                mExoPlayerWrapper.play();
                mInternalMonitor.onPlay();
            };
        }
    }
    
    public void stop() {
        // Does nothing without a source; otherwise the wrapper stops and onStop clears state to
        // PLAY_STOP.
        if (isAvailable()) {
            mExoPlayerWrapper.stopPlayback();
            mInternalMonitor.onStop();
        }
    }
    
    @Override
    public void toggle() {
        // Starting also shows the controller with its hide timer, while pausing keeps it shown
        // without one.
        if (isPlaying()) {
            pause();
        } else {
            start();
            resetPad(true);
        }
    }
    
    public void updateFrameViews() {
        // Shows the fullscreen button, marked as active while in fullscreen, only when both the
        // controller and fullscreen are enabled; a disabled controller hides the whole pad.
        mViewStubController.runWhenInflated(() -> {
            if (mControllerEnable) {
                if (mFullscreenEnable) {
                    mViewStubController.fullscreenView.setVisibility(VISIBLE);
                    mViewStubController.fullscreenView.setActivated(isFullscreen());
                } else {
                    mViewStubController.fullscreenView.setVisibility(GONE);
                }
            } else {
                mViewStubController.controllerLayout.setVisibility(GONE);
            }
        });
        float ratio;
        // A ratio of -1 means the size is unknown; every later use first checks for a positive
        // ratio.
        if (mVideoSize.getHeight() * mVideoSize.getWidth() > 0) {
            ratio = mVideoSize.ratio();
        } else {
            ratio = -1.0F;
        }
        // Each fit mode sets the cover's scale type and a numeric mode for the surface container.
        // WrapVideo uses the same stretch mode as FitXY but also resizes this view to the video's
        // aspect ratio.
        if (FitMode.FitCenter == mFitMode) {
            mIvCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mSurfaceContainer.setFitMode(1);
        } else if (FitMode.CenterCrop == mFitMode) {
            mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSurfaceContainer.setFitMode(2);
        } else if (FitMode.FitXY == mFitMode) {
            mIvCover.setScaleType(ImageView.ScaleType.FIT_XY);
            mSurfaceContainer.setFitMode(3);
        } else {
            // 按视频宽高比调整自身尺寸
            mIvCover.setScaleType(ImageView.ScaleType.FIT_XY);
            mSurfaceContainer.setFitMode(3);
            if (ratio > 0.0F) {
                setAspectRatio(ratio);
            }
        }
        if (ratio > 0.0F) {
            mSurfaceContainer.resetSurfaceRatio(ratio);
        }
        mSurfaceContainer.setBackground(mBackgroundDrawable);
        // In fullscreen the key listener moves to the fullscreen container, and blocking
        // descendant focus keeps focus on it, so the back key reaches onKey.
        if (isFullscreen()) {
            mOriginContainer.setOnKeyListener(null);
            mFsContainer.setOnKeyListener(mListeners);
            mFsContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }
    
    /**
     * Turns wrapper callbacks into monitor events; each override calls the superclass first, then
     * reports to mInternalMonitor or updates the cover.
     */
    private class InternalExoListener extends ExoListener implements ProgressFetcher.ProgressListener, PlayingStateWatcher.StateListener {
        @Override
        public void onProgress(long position, long duration) {
            // Float division gives a fraction, e.g. 30000 of 120000 ms is 0.25; a zero duration
            // yields Infinity or NaN instead of an exception.
            float progress = position * 1.f / duration;
            mInternalMonitor.onProgress(progress, position, duration);
        }
    
        @Override
        public void onSourceReady() {
            super.onSourceReady();
            // The cover hides once the source is ready and comes back in onStalled.
            mIvCover.setVisibility(GONE);
        }
        
        @Override
        public void onLoadingChanged(boolean isLoading) {
            super.onLoadingChanged(isLoading);
            // Loading changes reported before the player is seekable are ignored; onPreparing has
            // already shown buffering by then.
            if (isSeekable()){
                mInternalMonitor.onBuffering(isLoading);
            }
        }
        
        @Override
        public void onCompleted() {
            super.onCompleted();
            mInternalMonitor.onComplete();
        }
        
        @Override
        public void onError(int code, Exception e) {
            super.onError(code, e);
            logcat.debug(e);
            MediaException exception;
            // Code -1 uses the timeout message, and every other code uses the normal one; both get
            // the code appended, e.g. code 2 ends with "(C-2)".
            switch (code){
                case -1:
                    exception = new MediaException(code, getContext().getString(R.string.player_error_timeout) + "(C-" + code + ")", e);
                    break;
                case 0:
                    exception = new MediaException(code, getContext().getString(R.string.player_error_normal) + "(C-" + code + ")", e);
                    break;
                case 1:
                    exception = new MediaException(code, getContext().getString(R.string.player_error_normal) + "(C-" + code + ")", e);
                    break;
                case 2:
                    exception = new MediaException(code, getContext().getString(R.string.player_error_normal) + "(C-" + code + ")", e);
                    break;
                default:
                    exception = new MediaException(code, getContext().getString(R.string.player_error_normal) + "(C-" + code + ")", e);
                    break;
            }
            // While not paused, a reload is tried first and the error is reported only if that
            // fails; a paused player reports nothing.
            if(!mInternalMonitor.paused && !reload()){
                mInternalMonitor.onError(exception);
            }
        }
    
        @Override
        public void onLoadingProgress(LoadingState state, float progress) {
            super.onLoadingProgress(state, progress);
            mInternalMonitor.onLoadingProgress(state,progress);
        }
    
        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            // Seek start is treated as the end of preparation, so state, autoplay and the pending
            // start are all handled by onPrepared.
            mInternalMonitor.onPrepared();
        }
    
        @Override
        public void onBufferStarted() {
            super.onBufferStarted();
            mInternalMonitor.onBufferStarted();
        }
    
        @Override
        public void onStalled() {
            super.onStalled();
            mIvCover.setVisibility(VISIBLE);
        }
    
        @Override
        public void onResumed() {
            super.onResumed();
            mInternalMonitor.onStart();
        }
    
        @Override
        public void onPausedForSeek() {
            super.onPausedForSeek();
            // Turns into a stop only while the state is ordered before PLAY_RESET.
            if(PlayState.PLAY_RESET.ordinal() > mPlayState.ordinal()) {
                mInternalMonitor.onStop();
            }
        }
        
        @Override
        public void onReady() {
            super.onReady();
        }
    
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            mInternalMonitor.onSizeChanged(width, height);
        }
    
        @Override
        public void onPlayStateChanged(boolean playing) {
            mInternalMonitor.onPlayStateChanged(playing);
        }
    }
    
    /**
     * Keeps the view's playback state: each callback sets mPlayState and the flags below,
     * refreshes the controller, and then forwards to mExtraMonitor if one is set.
     */
    private final class InternalMediaMonitor extends MediaMonitor{
        
        /**
         * Orientation last requested by rotateAndFullscreen; portrait until landscape is
         * requested.
         */
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        /**
         * Set by onPause and cleared by onPlay and clearState. While set, it suppresses autoplay,
         * looping, the loading spinner and error reporting.
         */
        boolean paused;
        boolean fullscreen;
        boolean buffering;
        boolean seeking;
        boolean padVisible;
        /**
         * Stored by the fullscreen entry transition and replayed by the exit task; cleared once
         * exit finishes.
         */
        ObjectAnimator animator;
        /**
         * Play step queued by start while preparing; onPrepared runs it, and onPause or clearState
         * drops it.
         */
        Runnable pendingStart;
        
        private void clearState(String tag){
            // Shared by stop, reset and release: it clears the flags and the video size, shows the
            // cover and the play layout, and cancels every pending Handler task, including pad
            // show and hide.
            buffering = false;
            paused = false;
            pendingStart = null;
            mVideoSize.set(0, 0);
            refreshControls();
            mIvCover.setVisibility(VISIBLE);
            mViewStubController.runWhenInflated(this::showPlayLayout);
            mHandler.removeCallbacksAndMessages(null);
        }
    
        private void showPlayLayout() {
            mViewStubController.playLayout.setVisibility(View.VISIBLE);
            mViewStubController.loadingView.setVisibility(View.GONE);
        }
        
        private void updateLoadingView() {
            // 加载中
            // 或未准备好
            // 或等待出现帧
            // 且不是暂停状态
            if(mLoadable && !paused && buffering && !isCached()){
                mViewStubController.loadingView.setVisibility(View.VISIBLE);
                mViewStubController.actionView.setVisibility(View.GONE);
            } else {
                mViewStubController.loadingView.setVisibility(View.GONE);
            }
        }
        
        private void updateSecondaryProgress(float progress) {
            // Secondary progress is drawn only while the controller is enabled and visible; other
            // updates are dropped.
            if (mControllerEnable && padVisible) {
                mViewStubController.progressBar.setSecondaryProgress((int) progress);
            }
        }
        
        private void updateActionView(boolean enable){
            // An external monitor that returns true takes over the action button, and the built-in
            // one is hidden.
            if (mExtraMonitor != null && mExtraMonitor.onActionViewVisible(enable)) {
                mViewStubController.actionView.setVisibility(View.GONE);
            } else {
                mViewStubController.actionView.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }
        
        private void updatePlayIcons(boolean playing) {
            // The centre button takes the field images, while the bottom button takes the
            // overridable get*Res images.
            if (playing){
                mViewStubController.actionView.setImageResource(mPauseActionRes);
                mViewStubController.bottomActionView.setImageResource(getPauseRes());
            }else {
                mViewStubController.actionView.setImageResource(mPlayActionRes);
                mViewStubController.bottomActionView.setImageResource(getPlayRes());
            }
    
            // 加载中或拖动进度时不显示播放图标
            mViewStubController.actionView.setVisibility(buffering || seeking ? View.GONE : View.VISIBLE);
        }
        
        private void notifyExtraPlayingState(boolean playing){
            // Called through a Handler post from onPlayStateChanged, so the external monitor hears
            // of it one main-loop turn later.
            if (mExtraMonitor != null) {
                mExtraMonitor.onPlayStateChanged(playing);
            }
        }
        
        private void hideCoverAfterSeek() {
            // Runs as the callback of the seek started in onPrepared, so the cover goes away only
            // after the wrapper reports that seek done.
            logcat.printHeader("seekTo next Frame");
            mIvCover.setVisibility(GONE);
        }
        
        private void updateProgress() {
            // Updated only while the controller is enabled and visible and the player is seekable.
            // The bar shows a percentage, e.g. 45000 of 180000 ms gives 25.
            if (mControllerEnable && padVisible && isSeekable()) {
                long position = getCurrentPosition();
                long duration = getDuration();
                mViewStubController.progressBar.setProgress(Math.round(position * 1.f / duration * 100.f));
                mViewStubController.currentTimeView.setText(time2show(position));
                mViewStubController.durationView.setText(time2show(duration));
            }
        }
        
        private void updateControls(){
            // The close button shows only in fullscreen while the pad is visible.
            if (mInternalMonitor.padVisible && isFullscreen()) {
                mViewStubController.closeView.setVisibility(VISIBLE);
            }else {
                mViewStubController.closeView.setVisibility(GONE);
            }
    
            // Playing, paused and error states clear the spinner that buffering may have left on.
            if(isPlaying() || isPaused() || isPlayerError()){
                mViewStubController.loadingView.setVisibility(GONE);
            }
        }
    
        private void scheduleProgressUpdate() {
            // Skipped when the controller is not inflated, since runWhenInflated drops the task.
            mViewStubController.runWhenInflated(this::updateProgress);
        }
    
        private void refreshControls(){
            if (isInEditMode()) return;
            // The action button is offered only when not started, not buffering and not seeking,
            // e.g. paused and idle shows it, while a paused player that is buffering hides it.
            int visibility = mPlayState == PlayState.PLAY_START ? View.GONE : View.VISIBLE;
            // Going through onActionViewVisible lets an external monitor override the result
            // before the button changes.
            mInternalMonitor.onActionViewVisible(visibility == View.VISIBLE && !buffering && !seeking);
            mViewStubController.runWhenInflated(this::updateControls);
        }
        
        @Override
        public void onComplete() {
            // Ignored in the error state or while preparing. Without looping, or while paused,
            // only position 0 is reported. With looping, a prepared player reports 0 and plays
            // again, and an unprepared one prepares again from 0.
            if(isPlayerError() || isPreparing()) return;
            logcat.debug("complete");
            mPlayState = PlayState.PLAY_COMPLETE;
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onComplete();
            }
            // The external monitor has heard of completion by now; a stopped wrapper is neither
            // looped nor rewound.
            if(mExoPlayerWrapper.isStopped()) return;
            if (mLoopable && !paused) {
                if(mExoPlayerWrapper.isPrepared()){
                    // onSeek only reports the position to the UI and monitors; it sends no seek to
                    // the wrapper, and at 0 it never triggers a start.
                    onSeek(0);
                    mExoPlayerWrapper.play();
                    onStart();
                } else{
                    internalPrepare(0);
                }
            } else {
                onSeek(0);
            }
        }
        
        @Override
        public void onError(MediaException e) {
            logcat.error("error:" + e.getLocalizedMessage());
            mPlayState = PlayState.PLAY_ERROR;
            refreshControls();
            // The retry count starts fresh after an error is reported, so a later recovery may
            // retry again.
            mErrorDetector.reset();
            
            if (mExtraMonitor != null) {
                mExtraMonitor.onError(e);
            }
        }
        
        @Override
        public void onRotateAndFullscreen(int orientation, boolean fullscreen) {
            logcat.error("rotateAndFullScreen:" + orientation);
            if (mExtraMonitor != null) {
                mExtraMonitor.onRotateAndFullscreen(orientation, fullscreen);
            }
        }
        
        @Override
        public void onInit() {
            logcat.error("init");
            mPlayState = PlayState.PLAY_INIT;
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onInit();
            }
        }
    
        @Override
        public void onNetworkAlert(NetState state, Runnable network) {
            logcat.error("networkAlert: " + state);
            if (mExtraMonitor != null) {
                mExtraMonitor.onNetworkAlert(state, network);
            }
        }
        
        @Override
        public void onBuffering(boolean isBuffering) {
            logcat.debug("onBuffering: " + isBuffering);
            // The flag is stored before the views are updated, because both updateLoadingView and
            // refreshControls read it.
            buffering = isBuffering;
            mViewStubController.runWhenInflated(this::updateLoadingView);
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onBuffering(buffering);
            }
        }
        
        @Override
        public void onClick(@NonNull MotionEvent event, boolean isSingleTapInternal, boolean isDoubleTapInternal) {
            // With the controller on, any tap toggles playback unless manual mode is set. With it
            // off, only taps not marked as a single tap toggle. The external monitor hears of
            // every tap either way.
            super.onClick(event, isSingleTapInternal, isDoubleTapInternal);
            
            if(mControllerEnable) {
                // 控制器开启，在非手动模式下进行控制器操作
                if(!mManualMode) toggle();
            } else {
                if (!isSingleTapInternal && !mManualMode) {
                    toggle();
                }
            }
            
            if (mExtraMonitor != null) {
                mExtraMonitor.onClick(event, isSingleTapInternal, isDoubleTapInternal);
            }
        }
    
        @Override
        public void onExitFullscreen() {
            super.onExitFullscreen();
            if (mExtraMonitor != null) {
                mExtraMonitor.onExitFullscreen();
            }
        }
        
        @Override
        public void onLoadingProgress(LoadingState state, float progress) {
            // Stored for getBufferState before the secondary progress bar is updated.
            mLoadingState = state;
            mViewStubController.runWhenInflated(() -> updateSecondaryProgress(progress));
            if (mExtraMonitor != null) {
                mExtraMonitor.onLoadingProgress(state,progress);
            }
        }
        
        @Override
        public void onControllerVisible(boolean viewable) {
            // Visibility changes also refresh the close button and the action button.
            super.onControllerVisible(viewable);
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onControllerVisible(viewable);
            }
        }
        
        @Override
        public boolean onActionViewVisible(boolean enable) {
            // Always returns true. When the controller is inflated, updateActionView applies the
            // result and asks the external monitor; otherwise only the external monitor is told.
            super.onActionViewVisible(enable);
            if(mViewStubController.isInflated()) {
                mViewStubController.runWhenInflated(() -> updateActionView(enable));
            } else if (mExtraMonitor != null) {
                mExtraMonitor.onActionViewVisible(enable);
            }
            return true;
        }
        
        @Override
        public void onPlayStateChanged(boolean playing) {
            // Icons change at once, while the external notice is posted to the Handler and so runs
            // after the current callbacks.
            super.onPlayStateChanged(playing);
            mViewStubController.runWhenInflated(() -> updatePlayIcons(playing));
            // 延后一帧再统一更新状态
            mHandler.post(() -> notifyExtraPlayingState(playing));
        }
    
        @Override
        public void onBufferStarted() {
            super.onBufferStarted();
            if (mExtraMonitor != null) {
                mExtraMonitor.onBufferStarted();
            }
        }
    
        @Override
        public void onStart() {
            super.onStart();
            logcat.debug("onStart");
            mPlayState = PlayState.PLAY_START;
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onStart();
            }
        }
        
        @Override
        public void onSurfaceChanged(Surface surface) {
            super.onSurfaceChanged(surface);
            logcat.error("onSurfaceChanged");
            if (mExtraMonitor != null) {
                mExtraMonitor.onSurfaceChanged(surface);
            }
        }
        
        @Override
        public void onPause() {
            logcat.error("pause");
            mPlayState = PlayState.PLAY_PAUSE;
            paused = true;
            refreshControls();
            pendingStart = null;
            if (mExtraMonitor != null) {
                mExtraMonitor.onPause();
            }
        }
        
        @Override
        public void onPrepared() {
            // Only the log message depends on the previous state; the remaining steps run either
            // way.
            if(mPlayState == PlayState.PLAY_PREPARING) {
                logcat.stopTiming().error("prepared--->" + logcat.getCostTime() + "ms");
            } else{
                logcat.stopTiming().error("prepared unexpected");
            }
            // A successful preparation restores the retry count used by recovery.
            mErrorDetector.reset();
            mPlayState = PlayState.PLAY_PREPARED;
            // Preparation has ended, so the buffering spinner set by onPreparing is cleared.
            mInternalMonitor.onBuffering(false);
            // Priority after prepare: a start queued by start() after any pause wins, then an
            // explicit pause, then auto play. pendingStart is cleared in every case.
            if(null != pendingStart){
                pendingStart.run();
            }else if(paused){
                logcat.debug("paused--->true");
            }else if(mAutoPlay) {
                mExoPlayerWrapper.play();
                onStart();
            }
            
            pendingStart = null;
            
            if (mExtraMonitor != null) {
                mExtraMonitor.onPrepared();
            }
            
            logcat.startTiming();
            // The timer is restarted for the seek, and only that seek's callback hides the cover.
            seekTo(-1, this::hideCoverAfterSeek);
        }
    
        @Override
        public void onPreparing() {
            logcat.error("preparing");
            logcat.startTiming();
            mPlayState = PlayState.PLAY_PREPARING;
            // Cached sources skip the spinner, because they are expected to load locally.
            if(!isCached()) mInternalMonitor.onBuffering(true);
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onPreparing();
            }
        }
        
        @Override
        @UiThread
        public void onProgress(float progress, long position, long total) {
            // No progress redraws while the user drags the seek bar, so the thumb is not pulled
            // away from the finger.
            if(!seeking) scheduleProgressUpdate();
            if (mExtraMonitor != null) {
                mExtraMonitor.onProgress(progress, position, total);
            }
        }
        
        @Override
        public void onRelease() {
            logcat.error("release");
            mPlayState = PlayState.PLAY_RELEASE;
            // The state is set before clearState so that refreshControls inside it sees
            // PLAY_RELEASE.
            clearState("release");
            if (mExtraMonitor != null) {
                mExtraMonitor.onRelease();
            }
        }
    
        @Override
        public void onReset() {
            logcat.error("reset");
            mPlayState = PlayState.PLAY_RESET;
            clearState("reset");
            // Reports not-playing after the reset so that icons and the external monitor show the
            // play state.
            mInternalMonitor.onPlayStateChanged(false);
            if (mExtraMonitor != null) {
                mExtraMonitor.onReset();
            }
        }
        
        @Override
        public void onSeek(long progress) {
            logcat.debug("seekTo:" + progress);
    
            // A position of 20 ms or less never starts playback, so the onSeek(0) calls from
            // onComplete only rewind the UI; e.g. onSeek(5000) on a paused player starts it when
            // mSeek2Play is set.
            if(mSeek2Play && !isPlaying() && progress > 20) {
                start();
            }
            
            onProgress(progress * 1.f / getDuration(), progress, getDuration());
            
            if (mExtraMonitor != null) {
                mExtraMonitor.onSeek(progress);
            }
        }
        
        @Override
        public void onSizeChanged(int width, int height) {
            logcat.debug("sizeChanged:" + "width:" + width + ": height:" + height);
            // Only a real change is handled. The layout is refreshed for the first size or when
            // the width-to-height ratio differs; a size change that keeps the same ratio just
            // notifies the external monitor.
            if (width != mVideoSize.getWidth() || height != mVideoSize.getHeight()) {
                // 3种可能：1.首次更新大小 2.更新了大小 3.宽高比发生变化
                boolean ratioChanged = mVideoSize.isEmpty() || width * 1.f / height != mVideoSize.ratio();
                mVideoSize.set(width, height);
                if (mExtraMonitor != null) {
                    mExtraMonitor.onSizeChanged(width, height);
                }
    
                if (ratioChanged){
                    updateFrameViews();
                }
            }
        }
        
        @Override
        public void onPlay() {
            logcat.error("start");
            // Keeps the screen on while playing is requested.
            setKeepScreenOn(true);
            mPlayState = PlayState.PLAY_START;
            buffering = false;
            paused = false;
            refreshControls();
            if (mExtraMonitor != null) {
                mExtraMonitor.onPlay();
            }
        }
        
        @Override
        public void onStop() {
            logcat.error("stop");
            mPlayState = PlayState.PLAY_STOP;
            // Playback is reported as stopped after clearState, so icons switch back to play.
            clearState("stop");
            onPlayStateChanged(false);
            if (mExtraMonitor != null) {
                mExtraMonitor.onStop();
            }
        }
    }
    
    /**
     * A null stubView is the only marker of inflation, so inflate runs once and runWhenInflated
     * runs tasks synchronously only afterwards.
     */
    private class PlayerStubView {
        private ViewStub stubView;
        ImageView bottomActionView, fullscreenView, actionView;
        SeekBar progressBar;
        RotateImageView loadingView;
        RelativeLayout controllerLayout;
        TextView currentTimeView, durationView;
        FrameLayout playLayout;
        View closeView;
        
        PlayerStubView(ViewStub stub) {
            this.stubView = stub;
        }
        
        void inflate() {
            // Later calls return here, which lets enableControllerPad call inflate freely.
            if(null == stubView) return;
            stubView.inflate();
            
            TextView seekInfoView = findViewById(R.id.player_tv_seekinfo);
            loadingView = findViewById(R.id.player_riv_loading);
            controllerLayout = findViewById(R.id.player_rl_controller);
            bottomActionView = findViewById(R.id.player_iv_bottom_action);
            fullscreenView = findViewById(R.id.player_iv_fullscreen);
            progressBar = findViewById(R.id.player_sb_progress);
            currentTimeView = findViewById(R.id.player_tv_current);
            durationView = findViewById(R.id.player_tv_duration);
            actionView = findViewById(R.id.player_iv_action);
            closeView = findViewById(R.id.player_iv_close);
            playLayout = findViewById(R.id.player_fl_play);
            
            // The initial icons are the play images, matching a player that has not started.
            bottomActionView.setImageResource(getPlayRes());
            actionView.setImageResource(mPlayActionRes);
            
            stubView = null;
        }
        
        boolean isInflated() {
            return null == stubView;
        }
        
        void runWhenInflated(Runnable task) {
            if(null != task && null == stubView) {
                task.run();
            }
        }
    }
    
    /**
     * Surface events keep the wrapper bound to the right Surface, while input events are turned
     * into controller and playback actions.
     */
    private class ViewListener extends SurfaceContainer.SurfaceCallback implements OnTouchListener,
            GestureListener, OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
        
        Surface textureSurface, customSurface;
        /**
         * Gesture detector fed from onTouch; it calls onClick, onFling and onScroll below, and
         * resetPad asks it about recent double taps.
         */
        MotionKits motionKits = new MotionKits(getContext(), this);
    
        @Override
        public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
            // Ignored after release, when the wrapper is null; otherwise the new surface is stored
            // and the active one handed to the wrapper.
            if(isPlayerReleased()) return;
            textureSurface = surface;
            mExoPlayerWrapper.setSurface(getActiveSurface());
            mInternalMonitor.onSurfaceChanged(textureSurface);
        }
    
        @Override
        public boolean onSurfaceDestroyed(@NonNull View view, @NonNull Surface surface) {
            if(!isPlayerReleased()) {
                textureSurface = null;
                // Rendering is detached before the texture's surface goes away.
                mExoPlayerWrapper.setSurface(null);
                mInternalMonitor.onSurfaceChanged(null);
            }
            return super.onSurfaceDestroyed(view, surface);
        }
    
        @Override
        public void onSurfaceSizeChanged(@NonNull View view, @NonNull Surface surface, int width, int height) {
            super.onSurfaceSizeChanged(view, surface, width, height);
            if(isPlayerReleased()) return;
            textureSurface = surface;
            mExoPlayerWrapper.setSurface(getActiveSurface());
        }
        
        /**
         * A single instance, so that removeCallbacks in resetPad can cancel the hide that was
         * posted earlier.
         */
        final Runnable hidePadRunnable = this::hidePad;
        
        // 优先使用有效的自定义surface
        Surface getActiveSurface(){
            return customSurface != null && customSurface.isValid() ? customSurface : textureSurface;
        }
        
        private void hidePad(){
            // Starts the fade-out and marks the pad hidden; the end of the fade makes its buttons
            // unclickable.
            mViewStubController.controllerLayout.clearAnimation();
            mViewStubController.controllerLayout.startAnimation(mPadOut);
            mInternalMonitor.padVisible = false;
            mInternalMonitor.onControllerVisible(false);
        }
    
        private void updateSeekText(int percent) {
            if(mInternalMonitor.padVisible) {
                // Treats progress as a percentage of the duration, e.g. 40 with a 300000 ms video
                // shows 120000 ms.
                mViewStubController.currentTimeView.setText(time2show((long) ((percent / 100f) * getDuration())));
            }
        }
        
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // Tapping the background shows the controller when it is already visible or the player
            // is seekable.
            if (vid == R.id.player_holder_outside) {
                if(mInternalMonitor.padVisible) {
                    resetPad(true);
                } else {
                    if(isSeekable()) {
                        resetPad(true);
                    }
                }
            } else if (vid == R.id.player_iv_fullscreen) {
                if(isFullscreen()) {
                    rotateAndFullscreen(false);
                    mInternalMonitor.onExitFullscreen();
                } else{
                    rotateAndFullscreen(true);
                }
            } else if (vid == R.id.player_iv_close) {
                rotateAndFullscreen(false);
                mInternalMonitor.onExitFullscreen();
            } else if (vid == R.id.player_iv_action || vid == R.id.player_iv_bottom_action) {
                // When not seekable, a tap at the button's centre is sent to the monitor with both
                // tap flags false, so it toggles even with the controller disabled, unless manual
                // mode is on.
                if (isSeekable()) {
                    toggle();
                }else{
                    Rect rect = ViewKits.getViewRect(v);
                    mInternalMonitor.onClick(MotionEvent.obtain(System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            MotionEvent.ACTION_UP,
                            rect.centerX(),
                            rect.centerY(),0),false,false);
                }
            }
            // Runs after every click so button visibility follows any state change the click made.
            mInternalMonitor.refreshControls();
        }
        
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of the back key is handled, and only in fullscreen; returning true
            // consumes it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction() && isFullscreen()) {
                rotateAndFullscreen(false);
                return true;
            }
            return false;
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mViewStubController.runWhenInflated(() -> updateSeekText(progress));
            // Only drags by the user keep the controller up; programmatic progress changes just
            // update the time text.
            if (fromUser) {
                // 拖动时保持控制器显示
                resetPad(false);
            }
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While set, progress redraws are skipped and the action button stays hidden.
            mInternalMonitor.seeking = true;
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(mInternalMonitor.padVisible) {
                // The seek applies only while the pad is visible, e.g. progress 30 of max 100
                // seeks to 0.3 of the duration.
                seekTo(seekBar.getProgress() * 1.0f / seekBar.getMax());
            }
            mInternalMonitor.seeking = false;
            resetPad(true);
        }
        
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the click listener on the same view fire as well.
            motionKits.onTouchEvent(event, true);
            return false;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling and scroll are not used, so they return false and leave the events to others.
            return false;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
        
        @Override
        public boolean onClick(MotionEvent mEvent, boolean isSingleTapInternal, boolean isDoubleTapInternal) {
            // Gesture taps go through the same monitor path as button taps, with the detector's
            // tap flags.
            mInternalMonitor.onClick(mEvent,isSingleTapInternal,isDoubleTapInternal);
            return false;
        }
        
    }
}
