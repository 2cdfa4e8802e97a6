/*
 * Base activity that turns an integer bit set of style flags into theme, window, status bar,
 * transition and input behaviour. It also wires each instance into SuperLifecycleApplication's
 * registry, EventBus and a SuperHandler. Subclasses must set flags, colors, theme and animations
 * before onCreate reads them. onCreate then registers the activity and applies the theme and
 * window styles before super.onCreate, builds the content view and binds ButterKnife. After that
 * it styles the background, calls onInitViews and may start a background load thread. onRelease
 * and releaseResources undo the registration and release the handler. The back key, back press and
 * edge-swipe handling all read the same flags.
 */
package com.prilanor.android.basic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prilanor.android.basic.base.ui.IFeatureMethod;
import com.prilanor.android.basic.base.ui.constant.UIFlag;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.basic.event.AppRunEvent;
import com.prilanor.android.basic.event.BaseEvent;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.basic.lifecyle.SuperLifecyleActivity;
import com.prilanor.android.basic.lifecyle.context.ActivityContextHelper;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.selnelio.basic.R;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewUtils;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.patch.KeyboardAssistant;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: [Activity基类]
 */
public abstract class ActivityBase extends SuperLifecyleActivity implements UIFlag, ViewComponent, IFeatureMethod {
    protected final Logcat logcat = Logcat.forObject(this);

    /** 当前上下文 */
    protected final WeakReference<ActivityBase> selfRef = new WeakReference<>(this);

    /** Activity内部Handler */
    public final SuperHandler<ActivityBase> handler = new SuperHandler<>(this);

    /** Activity样式参数 */
    protected int styleFlags = 8;

    /** 主题 */
    protected int themeRes = R.style.ActivityNone;

    /** 哈希值 */
    protected int hashId = hashCode();

    /** 状态栏颜色 */
    @ColorRes
    protected final int[] statusColors = new int[2];

    /** 切换动画 */
    protected final int[] transitionAnims = new int[]{-1, -1, -1, -1};

    /** 内部Unbinder */
    private Unbinder unbinder;

    /** 根布局 */
    private ViewGroup rootLayout;

    /** Back键退出 */
    private boolean exitPending;

    /** 是否启用跟踪时间 */
    private boolean timing;

    /**
     * Back键处理开关(默认开启)
     */
    private boolean backEnabled = true;

    /** 是否显示完成 */
    private boolean pendingFirstFocus = false;

    /** activity销毁状态 */
    private int destroyState;

    /**
     * Raw x of an ACTION_DOWN that began near the left or right edge. A value of 0 means no edge
     * gesture is being tracked; both are reset on up or cancel.
     */
    private float touchDownLeftX, touchDownRightX;

    /**
     * Both status bar color slots start as app_status_color until setStatusColor or setWindowFlags
     * replaces them.
     */
    public ActivityBase() {
        int flag = R.color.app_status_color;
        statusColors[0] = statusColors[1] = flag;
    }

    /**
     * The hashId field captures this value once, during field initialisation. At that point the
     * fields declared after hashId still hold their defaults (statusColors is null, which
     * Arrays.hashCode maps to 0). Later changes to these fields therefore never change
     * getHashId().
     */
    @Override
    public int hashCode() {
        int result = logcat != null ? logcat.hashCode() : 0;
        result = 31 * result + (exitPending ? 1 : 0);
        result = 31 * result + (timing ? 1 : 0);
        result = 31 * result + (pendingFirstFocus ? 1 : 0);
        result = 31 * result + (touchDownLeftX != 0 ? Float.floatToIntBits(touchDownLeftX) : 0);
        result = 31 * result + (rootLayout != null ? rootLayout.hashCode() : 0);
        result = 31 * result + handler.hashCode();
        result = 31 * result + styleFlags;
        result = 31 * result + Arrays.hashCode(statusColors);
        result = 31 * result + (lifecycleManager != null ? lifecycleManager.getCallbacks().hashCode() : 0);
        result = 31 * result + destroyState;
        return result;
    }

    @Override
    protected void onSetup() {
        super.onSetup();
    }

    /**
     * Undoes the EventBus registration made in registerLifecycle, clears queued handler work,
     * dismisses any loading dialog and hides the soft keyboard from the decor view.
     */
    @CallSuper
    @Override
    protected void onRelease() {
        super.onRelease();
        EventBus.getDefault().unregister(this);
        this.handler.clear();
        hideLoadingDialog();

        KeyBoardUtils.hideKeyboard(getApplicationContext(), getWindow().getDecorView());
    }

    /**
     * Fixed at construction. It is the key under which SuperLifecycleApplication stores this
     * activity, and onKeyUp and setWindowFlags compare it against 4096 and 8192.
     */
    public int getHashId() {
        return hashId;
    }

    public boolean isImmersive() {
        return hasFlags(128);
    }

    /**
     * 释放资源
     */
    @CallSuper
    protected final void releaseResources() {
        // unbinder stays null if onCreate never reached ButterKnife.bind, hence the check.
        if (null != unbinder) unbinder.unbind();
        this.destroyState = 12288;
        this.handler.release();
        SuperLifecycleApplication.removeActivity(getHashId());

        // The leak watcher gets the activity only after it has been removed from
        // SuperLifecycleApplication.
        // The leak watcher, the feature flags and 'enabled' belong to this base's own Application;
        // under the app core's Application (the manifest's) there is none of them.
        if (ApplicationBase.getInstance() != null && ApplicationBase.getInstance().isLeakWatchEnabled()
                && ApplicationBase.getRefWatcher() != null)
            ApplicationBase.getRefWatcher().watch(getTheActivity());
    }

    /**
     * 异步任务执行完成
     */
    @UiThread
    @CallSuper
    protected void onAsyncTasksFinished() {
        // By default, finishing the background load marks the screen ready.
        onReadyToShow();
    }

    /**
     * 准备就绪，可以开始显示
     */
    @CallSuper
    protected void onReadyToShow() {
        // Clearing the flag stops onWindowFocusChanged from calling this again on later focus
        // gains.
        pendingFirstFocus = false;
    }

    /**
     * 设置窗体背景
     */
    @CallSuper
    protected void applyWindowBackground() {
        // Starts transparent. If no content root is found, or only flags other than 2048 block the
        // opaque path, the window stays this way.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootLayout = (ViewGroup) findViewById(UiState.getContentId());
        // Unless flag 2048, 16384 or 2 is set, the window background is dropped and the content
        // root is painted with background_color, leaving a single opaque layer. With flag 2048,
        // the window is explicitly kept transparent.
        if (rootLayout != null && (!hasFlags(2048)
                && !hasFlags(16384) && !hasFlags(2))) {
            getWindow().setBackgroundDrawable(null);
            int defaultBg = getResources().getColor(R.color.background_color);
            rootLayout.setBackgroundColor(defaultBg);
        } else if ((hasFlags(2048))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // statusColors[0] is applied here only when none of flags 128, 4096 or 256 is set;
        // applyWindowStyles covers 4096.
        if (!hasFlags(128) && !hasFlags(4096) && !hasFlags(256)) {
            WindowStatusHelper.setStatusBarColor(this, statusColors[0]);
        }

        // Flag 512 opts out of fitSystemWindow. The last argument passes whether flag 128 is set.
        if (!hasFlags(512)) {
            WindowStatusHelper.fitSystemWindow(this, true, hasFlags(
                    128));
        }
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * 注册生命周期
     */
    @CallSuper
    public void registerLifecycle(@Nullable Bundle instanceState) {
        // The theme check runs only when an ApplicationBase instance exists. The activity is added
        // to the registry under its hashId before any views exist.
        if (ApplicationBase.getInstance() != null) ApplicationBase.getInstance().checkTranslucentTheme(getTheme());
        SuperLifecycleApplication.addActivity(getHashId(), this);
        // Unregistering first keeps a repeated call from registering twice, which EventBus rejects
        // with an exception. Flag 268435456 keeps the activity off the bus.
        EventBus.getDefault().unregister(this);
        if (!hasFlags(268435456))
            EventBus.getDefault().register(this);
    }

    /**
     * 应用默认变场动画
     */
    private void applyTransitionAnim(boolean enter) {
        // Each direction uses a pair of animation ids, and if either id is still -1 the system's
        // default transition is kept. For example, after setEnterExitAnim(a, b) the enter pair is
        // (a, 0) and the exit pair is (0, b).
        if (enter) {
            if (transitionAnims[0] != -1 && transitionAnims[1] != -1)
                overridePendingTransition(transitionAnims[0], transitionAnims[1]);
        } else {
            if (transitionAnims[2] != -1 && transitionAnims[3] != -1)
                overridePendingTransition(transitionAnims[2], transitionAnims[3]);
        }
    }

    /**
     * 应用注册的属性
     */
    private void applyWindowStyles() {
        applyTransitionAnim(true);
        // Flag 2 skips theme selection entirely. Otherwise a themeRes other than ActivityNone
        // wins, then the first matching flag applies. With the default styleFlags of 8 and no
        // themeRes set, the flag-8 branch picks ActivityPull.
        if (!this.hasFlags(2)) {
            if (themeRes != R.style.ActivityNone) {
                setTheme(themeRes);
            } else if (this.hasFlags(0)) {
                setTheme(R.style.ActivityNone);
            } else if (this.hasFlags(8)) {
                setTheme(R.style.ActivityPull);
                logcat.error("applyWindowStyles: STYLE_ANIM_PULL");
            } else if (this.hasFlags(16)) {
                setTheme(R.style.ActivityPop);
            } else if (this.hasFlags(32) || this.hasFlags(64)) {
                setTheme(R.style.ActivityFade);
            } else if (this.hasFlags(4)) {
                setTheme(R.style.ActivityNoneWindowTrans);
            } else {
                logcat.error("applyWindowStyles: none");
                setTheme(R.style.ActivityNone);
            }
        }

        // && binds tighter than ||, so flag 8192 alone is enough for the generic status bar style.
        // Flag 4096 reaches that branch only where isStatusColorSupported is false; on supported
        // devices it gets statusColors[0] instead.
        if (this.hasFlags(4096) && !WindowStatusHelper.isStatusColorSupported(getTheActivity()) || this.hasFlags(8192)) {
            WindowStatusHelper.applyStatusBarStyle(getWindow());
        } else if (this.hasFlags(4096) && WindowStatusHelper.isStatusColorSupported(getTheActivity())) {
            WindowStatusHelper.setStatusBarColor(this, statusColors[0]);
        }

        if (this.hasFlags(1024)) {
            WindowStatusHelper.applyWindowStyle(getWindow());
        }

        // Flags 128 and 256 are exclusive here, and 128 takes precedence.
        if (this.hasFlags(128)) {
            WindowStatusHelper.applyImmersive(getWindow());
        } else if (this.hasFlags(256)) {
            WindowStatusHelper.applyTranslucentStatus(getWindow());
        }
    }

    @Override
    public int getAppColor(@ColorRes int colorId) {
        return getColorById(colorId);
    }

    @Override
    public final int getColorById(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    protected void onCreate(@Nullable Bundle instanceState) {
        // Registration and the EventBus hookup happen before the theme and super.onCreate.
        registerLifecycle(instanceState);

        long startTime = System.currentTimeMillis();
        // The theme must be set before super.onCreate and setContentView build the window decor,
        // or it does not take effect.
        applyWindowStyles();     /* 应用主题样式 */
        super.onCreate(instanceState);
        long superTime = System.currentTimeMillis();

        View content = createContentView();
        int contentId = getLayoutId();

        // createContentView wins over getLayoutId. When it returns null and the layout id is 0, no
        // content is set and only an error is logged, so applyWindowBackground finds no root
        // layout.
        if (contentId == 0 && content == null) {
            this.logcat.error("layoutId must not be null.");
        } else {
            if (content != null) {
                setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                setContentView(contentId);
            }

            // The keyboard workaround runs only where SystemKits reports it is needed and flag
            // 67108864 is absent.
            if (!this.hasFlags(67108864) && SystemKits.needsKeyboardPatch()) {
                KeyboardAssistant.assist(this);
            }
        }

        // Flag 16384 makes the whole window see-through, using a transparent decor color plus the
        // TRANSPARENT pixel format.
        if (hasFlags(16384)) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.setBackgroundColor(getColorById(R.color.transparent));
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.format = PixelFormat.TRANSPARENT;
            getWindow().setAttributes(attrs);
        }

        // Until this runs, dispatchKeyEvent swallows every back-key release, so back is ignored
        // for about 400 ms after creation. postDelay drops the runnable if the handler is not
        // enabled at this point.
        postDelay(() -> backEnabled = false, 400);

        // Binding has to follow setContentView so that ButterKnife can find the views.
        this.unbinder = ButterKnife.bind(this);
        // This needs the content root to exist, hence it runs after setContentView.
        applyWindowBackground();

        if (!hasFlags(134217728)) {
            ViewUtils.setupDecorView(getWindow().getDecorView());
        }

        this.onInitViews(instanceState);

        // Flag 33554432 starts onBackgroundLoad on its own thread, after onInitViews has already
        // built the views.
        if (this.hasFlags(33554432)) {
            new AsyncTask(instanceState, selfRef).start();
        }

        long different = System.currentTimeMillis();
        // Timing is switched on by flag 4194304 in setWindowFlags. startTime to superTime spans
        // super.onCreate; superTime to different spans the rest.
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onCreate");
        }

        logcat.debug("onCreate");
    }

    @Override
    protected void onDestroy() {
        long startTime = System.currentTimeMillis();
        super.onDestroy();
        long superTime = System.currentTimeMillis();

        // Release runs after super.onDestroy has returned; this is the only path that reaches the
        // leak watcher.
        releaseResources();

        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onDestroy");
        }

        logcat.debug("onDestroy");
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Lifecycle callbacks see the key first, and a true result from them consumes it.
        if (lifecycleManager != null && lifecycleManager.onKeyEvent(keyCode, event)) return true;

        // Only back-key releases while the window has focus are intercepted; everything else goes
        // to the superclass.
        if (hasWindowFocus() && KeyEvent.KEYCODE_BACK == keyCode) {
            // Hash id 4096 gets double-press exit. The first release shows app_exit_tips and sets
            // exitPending for app_exit_timeout ms. A second release within that window moves the
            // task to the background instead of finishing.
            if (4096 == getHashId()) {
                if (!exitPending) {
                    showToastResId(R.string.app_exit_tips);
                    exitPending = true;
                    handler.postDelayed(() -> exitPending = false, getResources()
                            .getInteger(R.integer.app_exit_timeout));
                } else {
                    /* 移动到后台 */
                    moveTaskToBack(true);
                }
            } else if (hasFlags(8388608) ||
                    8192 == getHashId()) {
                /* 禁用Back键 */
                logcat.debug("Back disabled");
            } else {
                return super.onKeyUp(keyCode, event);
            }
            /* 进行拦截 */
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logcat.debug("onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperLifecycleApplication.notifyActivityDestroyed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    protected void onPause() {
        long startTime = System.currentTimeMillis();
        super.onPause();
        long superTime = System.currentTimeMillis();

        SuperLifecycleApplication.notifyActivityCreated(this);

        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onPause");
        }

        logcat.debug("onPause");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Final, so timing always wraps post-resume; subclasses put their work in onPostResumed.
     */
    @Override
    protected final void onPostResume() {
        long startTime = System.currentTimeMillis();
        super.onPostResume();
        long superTime = System.currentTimeMillis();
        onPostResumed();
        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onPostResume");
        }

        logcat.debug("onPostResume");
    }

    @CallSuper
    @Override
    protected void onRestart() {
        long startTime = System.currentTimeMillis();
        super.onRestart();
        long superTime = System.currentTimeMillis();
        BroadcastManager.sendLocalBroadcast(new Intent(BroadcastManager.Filter.ActivityRestart.getFilter()));
        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onRestart");
        }

        logcat.debug("onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Re-enabling the handler after a restore lets postDelay and postUI accept work again.
        handler.enable();
    }

    @Override
    protected void onResume() {
        long startTime = System.currentTimeMillis();
        super.onResume();
        long superTime = System.currentTimeMillis();

        SuperLifecycleApplication.registerActivity(this);

        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onResume");
        }

        logcat.debug("onResume");
    }

    @Override
    protected void onStart() {
        long startTime = System.currentTimeMillis();
        super.onStart();
        long superTime = System.currentTimeMillis();

        // postDelay and postUI drop runnables while the handler is disabled; enabling it here on
        // every start lets them queue work.
        handler.enable();
        SuperLifecycleApplication.unregisterActivity(this);

        long different = System.currentTimeMillis();
        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onStart");
        }

        logcat.debug("onStart");
    }

    @CallSuper
    @Override
    protected void onStop() {
        long startTime = System.currentTimeMillis();
        super.onStop();
        long superTime = System.currentTimeMillis();
        SuperLifecycleApplication.notifyActivityStarted(this);

        BroadcastManager.sendLocalBroadcast(new Intent(BroadcastManager.Filter.ActivityStop.getFilter()));
        long different = System.currentTimeMillis();

        if (timing) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onStop");
        }

        logcat.debug("onStop");
    }

    /**
     * Final; subclasses get onFocusStateChanged on every change. onReadyToShow fires from here
     * only on a focus gain while pendingFirstFocus is set, and timing is logged only for focus
     * gains.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        long startTime = System.currentTimeMillis();
        super.onWindowFocusChanged(hasFocus);
        long superTime = System.currentTimeMillis();

        onFocusStateChanged(hasFocus);
        if (hasFocus && pendingFirstFocus) {
            onReadyToShow();
        }
        long different = System.currentTimeMillis();

        if (timing && hasFocus) {
            TimeConsumeWriter.logTimeCost(logcat, startTime, superTime, different, "onPerformDisplay");
        }

        logcat.debug("onWindowFocusChanged");
    }

    @Override
    public void onRunableError(Exception ex) {
    }

    /**
     * Null runnables are dropped, as is every post made while handler.isEnabled() is false.
     */
    @Override
    public void postDelay(Runnable runnable, int delayMillis) {
        if (runnable != null && handler.isEnabled())
            handler.postDelayed(runnable, delayMillis);
    }

    @SuppressLint("ResourceType")
    @Override
    public Drawable getDrawableById(@ColorRes int colorRes) {
        return ActivityContextHelper.getDrawable(this, colorRes);
    }

    @SuppressLint("ResourceType")
    @Override
    public String getStringById(@StringRes int stringRes) {
        return ActivityContextHelper.getString(this, stringRes);
    }

    @Override
    public Context getContext() {
        return ActivityContextHelper.getContext(this);
    }

    @Override
    public final ActivityBase getTheActivity() {
        return this;
    }

    @Override
    public final SuperHandler<ActivityBase> getHandler() {
        return handler;
    }

    /**
     * Runs inline when already on the main thread, otherwise queues the runnable on the handler.
     * Nothing happens if the runnable is null, the handler is disabled or the window has no decor
     * view.
     */
    @Override
    public final void postUI(Runnable runnable) {
        if (runnable != null && handler.isEnabled() && getWindow() != null && getWindow().getDecorView() != null) {
            if (SystemKits.isMainThread()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    @Override
    public boolean postSafely(Runnable runnable) {
        return ActivityContextHelper.post(this, runnable);
    }

    @Override
    public FragmentManager getTheFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Final, so subclasses cannot intercept launches here; dispatchIntent is the overridable
     * route, through SuperLifecycleApplication.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showToast(final String text) {
        ActivityContextHelper.showToast(this, text);
    }

    @Override
    public void showToastResId(@StringRes int resId) {
        ActivityContextHelper.showToastRes(this, resId);
    }

    @CallSuper
    @Override
    public void finish() {
        // overridePendingTransition after super.finish sets the exit transition. Flag 32768 forces
        // no animation; otherwise the exit pair from transitionAnims applies if both ids are set.
        super.finish();
        if (hasFlags(32768)) {
            overridePendingTransition(0, 0);
        } else {
            applyTransitionAnim(false);
        }
    }

    public AppCompatActivity getAppCompatActivity() {
        return this;
    }

    @CallSuper
    public void dispatchIntent(@NonNull Intent intent) {
        SuperLifecycleApplication.launchActivity(this, intent);
    }

    /**
     * Null events are ignored. Others go to the default EventBus, which delivers them to every
     * registered subscriber, including other ActivityBase instances.
     */
    @Override
    public final void handleEvent(BaseEvent event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AppRunEvent event) {
    }

    @CallSuper
    protected void onSwipeBack(int direction) {
        // By default only direction 1 (a left-edge swipe to the right) acts, and only with flag
        // 524288; direction 4 from the right edge is left to subclasses.
        if (direction == 1 && hasFlags(524288)) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // FragmentBase fragments get the press first, in FragmentManager order, and the first one
        // returning true consumes it. After that, flag 8388608 blocks the default back behaviour.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentBase && ((FragmentBase) fragment).onBackPressed()) {
                return;
            }
        }
        if (!hasFlags(8388608)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While backEnabled is true, back-key releases are consumed here and never reach onKeyUp.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                backEnabled) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Edge-swipe detection runs only with flag 262144 or 524288. It never consumes the event:
        // super always receives it.
        if (hasFlags(262144) || hasFlags(524288)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down within 20 dp of the left edge, or within 10 dp of the right edge,
                    // starts tracking.
                    if (ScreenUtils.dp2px(this, 20.0F) > ev.getRawX()) {
                        touchDownLeftX = ev.getRawX();
                    } else if (UiState.getScreenWidth() - ScreenUtils.dp2px(this,
                            10.0F) < ev.getRawX()) {
                        touchDownRightX = ev.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A swipe counts once it travels more than a third of the screen width. On a
                    // 1080 px screen, a left-edge start at 30 px must end beyond 390 px.
                    if (0 != touchDownLeftX && UiState.getScreenWidth() / 3 <
                            (ev.getRawX() - touchDownLeftX)) {
                        onSwipeBack(1);
                    } else if (0 != touchDownRightX && UiState.getScreenWidth() / 3 <
                            (touchDownRightX - ev.getRawX())) {
                        onSwipeBack(4);
                    }
                    touchDownLeftX = touchDownRightX = 0;
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns a view to use instead of getLayoutId(); null falls back to the layout id.
     */
    protected abstract View createContentView();

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Called from the final onPostResume, after super.onPostResume.
     */
    protected abstract void onPostResumed();

    /**
     * Runs on the AsyncTask worker thread, not the main thread, and only when flag 33554432 is
     * set.
     */
    protected abstract void onBackgroundLoad(@Nullable Bundle instanceState);

    /**
     * Called once from onCreate, after the content, ButterKnife binding and window background are
     * in place.
     */
    protected abstract void onInitViews(@Nullable Bundle instanceState);

    protected abstract void onFocusStateChanged(boolean hasFocus);

    /**
     * Sets both slots. Both are read only during onCreate, so this must be called before then to
     * take effect.
     */
    public final void setStatusColor(@ColorRes int statusColor) {
        statusColors[0] = statusColors[1] = statusColor;
    }

    /**
     * Read in applyWindowStyles, so it must be set before onCreate. Any value other than
     * ActivityNone overrides the theme chosen by flags.
     */
    public void setThemeRes(@StyleRes int themeRes) {
        this.themeRes = themeRes;
    }

    /**
     * 判断包含指定标识
     */
    protected boolean hasFlags(@NonNull int... flags) {
        // True only if every given flag shares at least one bit with styleFlags.
        return containsAllFlags(this.styleFlags, flags);
    }

    /**
     * 叠加标识
     */
    public final void addFlags(int... flags) {
        // Adds to the existing flags, unlike setWindowFlags, which replaces them.
        for (int flag : flags) {
            styleFlags |= flag;
        }
    }

    /**
     * 使用当前状态栏颜色设置窗口标识
     */
    public final void setStyleFlags(int... flags) {
        // Replaces all flags while keeping the current status colors.
        setWindowFlags(statusColors[0], statusColors[1], flags);
    }

    /**
     * 设置窗口标识
     */
    public final void setWindowFlags(@ColorRes int statusColor, @ColorRes int statusColor2, int... styleFlags) {
        // Replaces rather than merges, so earlier flags, including the default 8, are lost. For
        // example, setWindowFlags(c, c, 128, 512) leaves styleFlags at 640.
        this.styleFlags = 0;
        for (int flags : styleFlags) {
            this.styleFlags |= flags;
        }

        // Hash id 8192 always gets bit 0x200000 added, whatever flags were passed.
        if (8192 == getHashId())
            this.styleFlags |= 0x200000;

        /* 计时 */
        if (hasFlags(4194304))
            timing = true;

        statusColors[0] = statusColor;
        statusColors[1] = statusColor2;
    }

    /**
     * 设置场景切换动画
     */
    protected final void setEnterExitAnim(int enterAnim, int exitAnim) {
        // An inner id of 0 means no animation on that side, giving the enter pair (enterAnim, 0)
        // and the exit pair (0, exitAnim).
        setTransitionAnims(enterAnim, 0, 0, exitAnim);
    }

    /**
     * 设置变场动画
     */
    protected final void setTransitionAnims(int enterFrom, int enterTo,
                                            int exitFrom, int exitTo) {
        // -1 leaves a slot unchanged, so callers can update one side only.
        if (enterFrom != -1) transitionAnims[0] = enterFrom;
        if (enterTo != -1) transitionAnims[1] = enterTo;
        if (exitFrom != -1) transitionAnims[2] = exitFrom;
        if (exitTo != -1) transitionAnims[3] = exitTo;
    }

    /**
     * An empty flag list yields true, and a multi-bit flag matches if any one of its bits is set.
     * For example, a target of 136 (128|8) gives true for (128, 8) and false for (128, 2).
     */
    protected boolean containsAllFlags(int target, @NonNull int... flags) {
        boolean result = true;
        for (int flag : flags) {
            result = result && ((target & flag) != 0);
        }
        return result;
    }

    /**
     * 启用后台加载任务
     */
    private static final class AsyncTask extends Thread {
        /**
         * Weak, so the worker thread does not keep a finished activity alive.
         */
        private WeakReference<ActivityBase> activityRef;
        private Bundle args;

        AsyncTask(Bundle args, @NonNull WeakReference<ActivityBase> activityRef) {
            super("ActivityAsyncTask");
            this.activityRef = activityRef;
            setPriority(Thread.MAX_PRIORITY);
            this.args = args;
        }

        /**
         * Re-reads the reference at each step, so if the activity is collected mid-load the finish
         * callback is skipped. onAsyncTasksFinished is called on this worker thread.
         */
        @Override
        public void run() {
            super.run();
            long startTime = System.currentTimeMillis();
            if (activityRef.get() != null) activityRef.get().onBackgroundLoad(args);
            long endTime = System.currentTimeMillis();
            if (activityRef.get() != null) {
                // startTime is passed as both the start and super time, so the whole span is
                // reported as the load.
                if (activityRef.get().timing) {
                    TimeConsumeWriter.logTimeCost(activityRef.get().logcat, startTime, startTime,
                            endTime, "execute async tasks");
                }
                activityRef.get().onAsyncTasksFinished();
            }
        }
    }
}
