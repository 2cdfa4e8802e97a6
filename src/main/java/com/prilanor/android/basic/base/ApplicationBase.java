/*
 * Base Application that reads an integer feature bitmask to decide which startup aids run,
 * publishes itself as a static singleton, and splits setup between the main thread and a one-shot
 * background thread. attachBaseContext runs onBeforeAttach, checks bit 1 for timing, attaches,
 * calls onAfterAttach and then installs MultiDex. onCreate stores the instance, checks bit 8 for
 * LeakCanary and bit 16 for StrictMode, opens the config.ini preferences and creates a main-looper
 * handler. It then calls initComponents and finally starts AsyncSetupTask, which runs
 * runFirstLaunchSetup. Whether the "initialized" key is present is read once and handed to both
 * setup hooks, and runFirstLaunchSetup writes that key so later launches see it.
 */
package com.prilanor.android.basic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StrictMode;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.multidex.MultiDex;

import com.prilanor.android.basic.base.application.constant.ApplicationFlag;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.basic.util.AppToastUtils;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.ProcessUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.patch.ClipboardUIManagerLeak;
import com.selnelio.tools.patch.InputMethodManagerLeak;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.Serializable;

/**
 * 功能：超级Application
 * <br/>注意：最好明确标注该类{@link #setFeatures(int...)}，用于放置一些外置用户配置的开启
 * <p>
 */

public abstract class ApplicationBase extends SuperLifecycleApplication implements ApplicationFlag {

    protected final static Logcat logger2 = Logcat.forClass(ApplicationBase.class);
    /**
     * Set in onCreate only after super.onCreate returns, so it is null before then; getPreferences
     * and getRefWatcher dereference it directly and need onCreate to have run.
     */
    protected static ApplicationBase instance2;
    /**
     * In-memory store behind putGlobal and getGlobal; it lives only as long as this process.
     */
    private final Bundle globalBundle = new Bundle();
    private boolean timingEnabled;
    protected boolean enabled = true;
    /**
     * True when config.ini already held the "initialized" key at onCreate; passed to
     * initComponents and runFirstLaunchSetup.
     */
    private boolean initialized;
    protected SuperHandler<ApplicationBase> handler;
    private RefWatcher refWatcher;

    protected SharedPreferences preferences;

    public static ApplicationBase getInstance(){
        return instance2;
    }

    public static SharedPreferences getPreferences(){
        return getInstance().preferences;
    }

    public static RefWatcher getRefWatcher() {
        return instance2.refWatcher;
    }

    public static Bundle getGlobalBundle(){
        return getInstance() == null ? null : getInstance().globalBundle;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Any exception here is logged and rethrown, so a failed attach does not continue.
        try {
            // Runs before the bit 1 check, so a subclass can set its features here and still get
            // startup timing.
            onBeforeAttach();
            // 标记1：记录启动耗时
            if (hasFeatures(1)){
                timingEnabled = true;
            }

            long startTime = System.currentTimeMillis();
            super.attachBaseContext(base);
            onAfterAttach();
            MultiDex.install(this);
            long endTime = System.currentTimeMillis();
            if (timingEnabled) {
                TimeConsumeWriter.logTimeCost(logger2, startTime, endTime, endTime,
                        "attachBaseContext");
            }

            logger2.debug("attachBaseContext");
        } catch (Exception e) {
            logger2.logThrowable(e);
            throw new RuntimeException(e);
        }
    }

    private int featureFlags;
    /**
     * addFeatures ORs into the current mask while setFeatures clears it first; e.g. setFeatures(1,
     * 8) gives 9 and a following addFeatures(16) gives 25.
     */
    protected final void addFeatures(int... features){
        for (int flag : features){
            featureFlags |= flag;
        }
    }

    protected final void setFeatures(int... features) {
        featureFlags = 0;
        for (int flag : features){
            featureFlags |= flag;
        }
    }
    /**
     * True only if every argument shares at least one bit with the mask; with mask 9,
     * hasFeatures(1, 8) is true and hasFeatures(1, 16) is false. No arguments gives true, and a
     * zero argument always gives false.
     */
    protected final boolean hasFeatures(@NonNull int... features) {
        boolean has = true;
        for (int flag : features){
            has = has && (featureFlags & flag) != 0;
        }
        return has;
    }

    /**
     * APP的状态标记
     */
    protected boolean started;

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SuperHandler getHandler() {
        return handler;
    }

    public void applyStrictMode(){
        //严格模式（标记16）
        if (hasFeatures(16)){
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .penaltyFlashScreen()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build());
        }
    }

    public boolean isLeakWatchEnabled() {
        // Needs bit 8 and a watcher, which onCreate installs only outside LeakCanary's analyzer
        // process.
        return hasFeatures(8) && getRefWatcher() != null;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public final void onCreate() {
        logger2.debug("Application onCreate start.");
        long startTime = System.currentTimeMillis();
        super.onCreate();
        long endTime = System.currentTimeMillis();
        // Assigned after super.onCreate, so code running inside the superclass onCreate cannot
        // reach this instance through getInstance().
        instance2 = this;

        // 标记8：内存泄漏检测
        if (hasFeatures(8)) {
            // In LeakCanary's analyzer process onCreate stops here: none of StrictMode,
            // preferences, the handler, initComponents or AsyncSetupTask is set up there.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            refWatcher = LeakCanary.install(this);
        }

        applyStrictMode();

        // Kept if a subclass already assigned preferences, e.g. from onBeforeAttach or
        // onAfterAttach.
        if (preferences == null) {
            preferences = getSharedPreferences("config.ini", Context.MODE_PRIVATE);
        }

        initialized = preferences.contains("initialized");
        logger2.error("initialized:" + initialized);
        handler = new SuperHandler<>(Looper.getMainLooper(), this);

        //core component
        try {
            // Runs synchronously on the main thread; a failure goes to handleError and onCreate
            // still starts the background setup.
            initComponents(initialized);
        } catch (Exception e) {
            handleError(e);
        }

        logger2.error("AsyncSetupTask onCreate start.");
        // Started only after initComponents returns, so runFirstLaunchSetup can rely on it, but
        // nothing orders it against main-thread work that follows.
        new AsyncSetupTask().start();

        long endTime2 = System.currentTimeMillis();
        if (timingEnabled) {
            TimeConsumeWriter.logTimeCost(logger2, startTime, endTime, endTime2, "onCreate");
        }
        logger2.debug("Application onCreate end.");
    }

    /**
     * Uses the looper-prepared callback to run one job on its own thread, then quits its looper so
     * the thread ends without ever handling messages.
     */
    private final class AsyncSetupTask extends HandlerThread {

        public AsyncSetupTask() {
            super("AsyncSetupTask");
            this.setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        protected void onLooperPrepared() {
            long startTime = System.currentTimeMillis();
            super.onLooperPrepared();
            try {
                // Runs off the main thread, so handleError may be called here from the background
                // thread as well as from onCreate.
                runFirstLaunchSetup(initialized);
            } catch (Exception e) {
                handleError(e);
            }

            long endTime = System.currentTimeMillis();
            if (timingEnabled) {
                TimeConsumeWriter.logTimeCost(logger2, startTime, endTime, endTime, "execute async tasks");
            }
            this.quit();
            this.interrupt();
        }
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        logger2.debug("onTerminate");
    }

    protected abstract void handleError(Throwable e);

    /**
     * 系统内存不足时的回调，仅记录日志
     */
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logger2.debug("内存清理---onTrimMemory: " + level);
    }

    public final void checkTranslucentTheme(Resources.Theme theme){
        TypedArray style = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = style.getBoolean(0, false);
        style.recycle();
        // 标记2：透明主题
        if (translucent) {
            // Keeps bit 2 in step with the theme: a translucent theme sets it, and a
            // non-translucent theme clears it after logging if it had been set.
            featureFlags |= 2;
        } else if (hasFeatures(2)){
            logger2.error("FEATURE_TRANS do not match with application theme specified in AndroidManifest.xml file");
            featureFlags &= ~2;
        }
    }

    public static void showToast(@StringRes int resId){
        showToast(resolveString(resId));
    }

    public static void showToast(String msg){
        AppToastUtils.showToast(getApplication(), msg);
    }

    @CallSuper
    protected void initComponents(boolean initialized) throws Exception {
        // Only in the main process; other processes of the app reach initComponents but skip all
        // of these.
        if (ProcessUtils.isMainProcess(this)) {
            BroadcastManager.getInstance(this);
            UiState.init(this);
            SystemKits.init(this);
            AssetsLoader.init(this);
            LocalStorageManager.init(this);
            InputMethodManagerLeak.fix(this);
            ClipboardUIManagerLeak.fix(this);
        }
    }

    @CallSuper
    protected void onBeforeAttach() {
    }

    @CallSuper
    protected void onAfterAttach() {
    }

    @CallSuper
    protected void runFirstLaunchSetup(boolean initialized) throws Exception {
        // Writes the marker that the next onCreate reads; apply() saves it asynchronously. An
        // override that skips super never writes it, so every launch would pass false here.
        if (!initialized) {
            preferences.edit().putBoolean("initialized", true).apply();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 强制退出程序
     */
    @Override
    @SuppressLint("MissingPermission")
    @CallSuper
    public final void exit() {
        // Teardown order: superclass exit, subclass onRelease, the broadcast manager, then the
        // process kill, with System.exit(0) as a last step.
        super.exit();
        logger2.error("exit().");
        onRelease();
        BroadcastManager.release();
        ProcessUtils.killProcess(this);
        System.exit(0);
    }

    //region trivial method
    public static String resolveString(@StringRes int resId) {
        // Prefers the current or top activity as the resolving context and falls back to the
        // application when none exists.
        return (getCurrentOrTopActivity() == null ? getApplication() :
                getCurrentOrTopActivity()).getString(resId);
    }

    /**
     * Silently ignored before onCreate has set the instance.
     */
    public static synchronized void putGlobal(@NonNull String key, Serializable value){
        if (getGlobalBundle() == null) {
            return;
        }
        getGlobalBundle().putSerializable(key, value);
    }

    public static Serializable getGlobal(@NonNull String key, Serializable defaultVal){
        Bundle temp = getGlobalBundle();
        if (getGlobalBundle() == null) {
            return defaultVal;
        }
        // containsKey separates a stored null from a missing key: after putGlobal("k", null),
        // getGlobal("k", d) returns null, not d.
        if (temp.containsKey(key)) {
            return temp.getSerializable(key);
        }
        return defaultVal;
    }
    //endregion

    //region preference trivial method
    public static void setPreferenceFlag(@NonNull String key){
        // Flags are booleans in config.ini; an absent key reads as false.
        getPreferences().edit().putBoolean(key, true).apply();
    }

    public static boolean getPreferenceFlag(@NonNull String key){
        return getPreferences().getBoolean(key, false);
    }
    //endregion
}
