/*
 * Orders application startup across processes. attachBaseContext registers the activity monitor,
 * publishes the instance and attaches the context. In the main process of a device without
 * built-in multidex, it then either installs MultiDex at once or opens ActAppLoading and defers
 * the install until the dex cache file exists. onCreate applies the patch in the main process,
 * calls onInitAnyProcess outside the loading process, queues onInitAsync on a handler thread and
 * records the run in AppData. Subclass hooks receive AppData.isInitialized as executed, and exit()
 * sets a flag that each startup stage checks.
 */
package com.prilanor.android.app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.multidex.MultiDex;

import com.prilanor.android.annotation.AnyProcess;
import com.prilanor.android.annotation.MainProcess;
import com.prilanor.android.concurrent.ThreadKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.system.SpBlockHelper;
import com.prilanor.android.system.patch.Patch;

import java.io.File;

public abstract class ApplicationBase extends Application implements Thread.UncaughtExceptionHandler {

    protected final static Logcat logger = Logcat.forClass(ApplicationBase.class);
    /**
     * Set when the class initializes, so getElapsedTime counts from class loading. If the class
     * loaded at 1200 ms of uptime and the time is asked at 4700 ms, the result is 3500.
     */
    private final static long startRealtime = SystemClock.elapsedRealtime();

    /**
     * 是否进行过初始化操作
     */
    private static boolean initFlag = false;
    private static ApplicationBase instance = null;

    private final Runnable asyncInitTask = this::runAsyncTasks;
    /**
     * Set by exit(). attachBaseContext and onCreate check it and skip their remaining startup
     * steps.
     */
    private boolean exiting;

    @CallSuper
    @MainThread
    @MainProcess
    protected void applyPatch(boolean executed) throws Exception {
        Patch.install(this);
    }

    @CallSuper
    protected void onBaseAttached() {
    }

    @CallSuper
    @MainThread
    @AnyProcess
    protected void onInitAnyProcess(boolean executed) throws Exception {
    }

    @CallSuper
    @WorkerThread
    @MainProcess
    protected void onInitAsync(boolean executed) throws Exception {
    }

    protected void onPostAttach() {
    }

    @CallSuper
    protected void setInstance() {
        // Must run before anything touches AppData, whose static instance is built from
        // getInstance().
        instance = this;
    }

    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startRealtime;
    }

    @Deprecated
    public static ApplicationBase getInstance() {
        return instance;
    }

    @MainProcess
    protected abstract void handleError(Throwable e);

    private void installMultiDex() {
        MultiDex.install(this);
    }

    private void initProcess() {
        ProcessKits.killProcess(this);
    }

    protected abstract void onExit();

    private void runAsyncTasks() {
        // 异步初始化
        long recordStartOnCreate = System.currentTimeMillis();
        try {
            // isInitialized reports the preferences as read when AppData was built, so
            // markInitialized at the end of onCreate does not change the value passed here.
            onInitAsync(AppData.isInitialized());
        } catch (Exception e) {
            handleError(e);
        } finally {
            long recordEndOnCreate = System.currentTimeMillis();
            Helper.logCost(logger, recordStartOnCreate, recordEndOnCreate, recordEndOnCreate, "execute async tasks");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // Registered first, so the monitor is in place before any activity starts,
            // ActAppLoading included.
            registerActivityLifecycleCallbacks(new AppStatusMonitor());
            setInstance();
            long recordStartOnBaseAttached = System.currentTimeMillis();
            // The base context has to be attached before the first AppData access below, because
            // AppData's constructor opens preferences through this application.
            super.attachBaseContext(base);
            onBaseAttached();
            // exit may already have run, for instance from onBaseAttached.
            if (isExiting()) {
                return;
            }

            logger.error("initialized:" + AppData.isInitialized());
            if (!DeviceKits.isMultidexSupported() && ProcessKits.isMainProcess(this)) {
                // The version key is written by markInitialized at the end of onCreate, so the
                // first launch of a new version takes the loading-screen path.
                if (AppData.isVersionCurrent()) {
                    installMultiDex();
                } else {
                    Intent intent = new Intent(this, ActAppLoading.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    File cacheDir = ActAppLoading.getDexCacheFile(this);
                    // ThreadKits.runWhen receives installMultiDex, with the existence of the cache
                    // file as its condition.
                    ThreadKits.runWhen(this::installMultiDex, cacheDir::exists);
                }
            }
            if (isExiting()) {
                return;
            }
            onPostAttach();
            long recordEndOnBaseAttached = System.currentTimeMillis();
            Helper.logCost(logger, recordStartOnBaseAttached, recordEndOnBaseAttached, recordEndOnBaseAttached, "attachBaseContext");
            logger.debug("attachBaseContext");
        } catch (Exception e) {
            logger.error(e);
        }
    }

    @CallSuper
    public final void exit() {
        logger.error("exit().");
        // Set before onExit, so the subclass hook and the startup checks already see the exit.
        exiting = true;
        onExit();
        ServiceManager.stopAllServices(this);
        Navigation.finishAll();
        final Handler handler = new Handler(getMainLooper());
        // The 500 ms delay on the main looper gives activities and services time to finish and
        // stop before initProcess kills the process.
        handler.postDelayed(this::initProcess, 500);
    }

    public boolean isExiting() {
        return exiting;
    }

    @Override
    public void onCreate() {
        logger.debug("Application onCreate start.");
        long recordStartOnCreate = System.currentTimeMillis();
        super.onCreate();
        // If exit ran during attachBaseContext, all init is skipped, markInitialized included, so
        // the next start still reports the earlier state.
        if (isExiting()) {
            return;
        }

        if (ProcessKits.isMainProcess(this)) {
            Helper.initLeakKits(this, initFlag);
        }

        // 同步初始化
        long recordStartOnAnyProcess = System.currentTimeMillis();
        try {
            // 应用补丁
            if (ProcessKits.isMainProcess(this)) {
                applyPatch(AppData.isInitialized());
            }

            // This is the name of the process that skips onInitAnyProcess: the package name
            // followed by the app_loading_process_name string.
            String loadingProcess = getPackageName() + getString(R.string.app_loading_process_name);
            if (!loadingProcess.equals(ProcessKits.getProcessName(this))) {
                onInitAnyProcess(AppData.isInitialized());
            }
        } catch (Exception e) {
            // Only the main process reports the error; other processes log it.
            if (ProcessKits.isMainProcess(this)) {
                handleError(e);
            } else {
                logger.error(e);
            }
        } catch (NoClassDefFoundError e) {
            logger.error(e);
        } finally {
            // Runs even when synchronous init failed, so async init is still queued and this
            // launch is still recorded as initialized.
            if (ProcessKits.isMainProcess(this)) {
                ThreadKits.runInHandlerThread("APP_ASYNC_INIT", asyncInitTask);
            }
            long recordEndOnCreate = System.currentTimeMillis();
            Helper.logCost(logger, recordStartOnCreate, recordStartOnAnyProcess, recordEndOnCreate, "onCreate");
            AppData.markInitialized();
        }
        SpBlockHelper.installHandlerCallback();
    }

    @Override
    @CallSuper
    public void onTerminate() {
        super.onTerminate();
        logger.debug("onTerminate");
    }

    @Override
    @CallSuper
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logger.debug("内存清理---onTrimMemory: " + level);
    }

    @Override
    public final void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Only logs the throwable. The method is final, so subclasses cannot change this.
        logger.error(e);
    }
}
