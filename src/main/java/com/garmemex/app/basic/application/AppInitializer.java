/*
 * Runs app startup in stages, each a static method that other code calls: crash handling,
 * framework and storage setup, core services after privacy consent, then analytics, ads and login
 * SDKs. Most of the work runs only in the main process. Volatile flags keep the one-time parts of
 * initCore, its push setup and initThirdParty from repeating. initCore and initThirdParty return
 * early until CoreApplication reports the privacy dialog as accepted. Failures inside most steps
 * are caught and logged so that the later steps still run.
 */
package com.garmemex.app.basic.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.common.module.moblink.api.MobLinkService;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.file.WorkspaceManager;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.logcat.LogManager;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.logcat.core.LoggerLevel;
import com.prilanor.android.logcat.core.LoggerOptions;
import com.prilanor.android.logcat.formatter.SimpleFormatterImpl;
import com.prilanor.android.logcat.printer.LogcatPrinter;
import com.prilanor.android.logcat.printer.file.LogFileOptions;
import com.prilanor.android.logcat.printer.file.LogFilePrinter;
import com.prilanor.android.logcat.tools.ProcessTools;
import com.prilanor.android.logcat.tools.system.SystemLogcatMonitor;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.module.api.MobLinkAPI;
import com.prilanor.android.module.common.core.config.NativeData;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.store.KVManager;
import com.prilanor.android.system.CrashDeamon;
import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.system.patch.HuaweiRomFixer;
import com.prilanor.anroid.third.ad.core.AdLoader;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.patch.ClipboardUIManagerLeak;
import com.selnelio.tools.patch.InputMethodManagerLeak;
import com.garmemex.app.basic.utils.LocalPathUtils;
import com.garmemex.app.common.helper.TypeTextHandlerManager;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.db.DbCore;
import com.garmemex.app.core.http.SlsHttpClient;
import com.garmemex.app.core.push.UMPushListenerIml;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryHelper;
import com.garmemex.app.module.splash.ui.SplashActivity;

import java.util.ArrayList;

import kotlin.Unit;

import third.analysis.BuglyKits;
import third.common.ThirdHelper;
import third.push.um.UMPush;
import third.sls.AliLogcat;
import third.sls.StsEntity;
import third.social.OneKeyLoginKit;
import inject.LifecycleInjector;

public final class AppInitializer {
    
    /**
     * Holds a MobLinkService instance created at class load. initCore passes it to
     * LifecycleInjector.inject before calling init on it.
     */
    @AutoWired
    private static transient MobLinkAPI mobLinkApi = new MobLinkService();
    /**
     * Set once initCore has done its main-process work. After that, calls skip straight to the
     * push check and the callback.
     */
    private static volatile boolean initialized = false;
    /**
     * Set before the third-party steps run, so a step that fails is not retried on a later call.
     */
    private static volatile boolean thirdPartyInitialized = false;
    /**
     * Guards push setup separately from initialized, so a process that never sets initialized
     * still runs push setup only once.
     */
    private static volatile boolean pushInitialized = false;
    private static final Logcat logger = Logcat.forClass(AppInitializer.class);
    
    /* -------------------------------------------crashHandler & statistics-------------------------------------------*/
    public static void initCrashHandler() {
        // The crash handler is installed in every process. Only the main process also starts the
        // task trigger manager and registers the text handlers.
        CrashDeamon.install(CoreApplication.getInstance2(), new ClientExceptionHandler());
        if (ProcessKits.isMainProcess(CoreApplication.getInstance2())) {
            CoreApplication.getInstance2().getTaskTriggerManager().setRunningAndDrain(true);
            TypeTextHandlerManager.registerTextHandlers(CoreApplication.getInstance2());
        }
    }

    private static void initAnalysisAndAds(Application application) {
        AnalysisProxyUtils.initAnalysisWithChannel(application, AppBuildConfig.getDebug(), AppBuildConfig.getChannel());
        // Both ad sources are registered in one call, each paired with the value
        // ThirdHelper.getSecret returns for its key.
        AdLoader.registerProviders(application,
                new KeyValuePair<>(AdSource.GDT, ThirdHelper.getSecret("gdtId")),
                new KeyValuePair<>(AdSource.TT, ThirdHelper.getSecret("ttId")));
    }

    public static void fixHuaweiRom() {
        Application application = CoreApplication.getInstance2();
        // Only EMUI devices get the Huawei patch; on other devices this does nothing.
        if (SystemKits.isEmui()) {
            HuaweiRomFixer.fix(application);
        }
    }

    private static void initLogging() {
        Application application = CoreApplication.getInstance2();
        // Non-main processes get no logger setup at all.
        if (!ProcessTools.isMainProcess(CoreApplication.getInstance2())) {
            return;
        }
        // Debug here means the installed package is flagged debuggable, not the isDebugBuild flag
        // that initCore receives. A null ApplicationInfo counts as a release build.
        boolean isDebug = application.getApplicationInfo() != null &&
                (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogManager.init(options -> configureLogger(isDebug, options));
        new SystemLogcatMonitor(null, LoggerLevel.WARN).start();
    }

    public static void initCore(boolean isDebugBuild, Runnable completeCallback) {
        // Without consent nothing runs, not even completeCallback, so callers must call again
        // after the user accepts.
        if (!CoreApplication.isPrivacyDialogAccepted()) {
            return;
        }
        // A repeat call skips all setup but still runs the callback.
        if (initialized) {
            if (null != completeCallback) {
                completeCallback.run();
            }
            return;
        }
        Application application = CoreApplication.getInstance2();
        if (ProcessKits.isMainProcess(application)) {
            try {
                NativeData.init(application);
                ClipboardUIManagerLeak.fix(application);
            } catch (Exception e) {
                logger.error(e);
            }

            // Builds a local HTTP client only to call getErrorBook on it; the client itself is not
            // kept.
            new LocalHttpClientBase(application, null).getErrorBook();
            try {
                // The log service is first set up with no credentials, then set up again with the
                // STS token when the token request succeeds. Only onSuccess is overridden here.
                AliLogcat.init(application, null);
                SlsHttpClient slsHttpClient = new SlsHttpClient(application);
                slsHttpClient.getStsToken(new HttpClientBase.PojoCallback<StsEntity>() {
                    @Override
                    public void onSuccess(@NonNull StsEntity stsEntity) {
                        AliLogcat.init(application, stsEntity);
                    }
                });
            } catch (Exception e) {
                logger.error(e);
            }
            // The flag is set before Bugly, MobLink and media setup, so a later call skips those
            // steps even if one of them threw.
            initialized = true;
            // Bugly starts only when the app is not debuggable.
            boolean isDebug = com.prilanor.android.system.SystemKits.isDebuggable(application);
            if (!isDebug) {
                BuglyKits.initBugly(application);
            }
            try {
                // Created here with new, so its own @AutoWired AppAPI is filled before init reads it.
                LifecycleInjector.inject(mobLinkApi);
                mobLinkApi.init();
                // MobLink is told that privacy was accepted. This holds because the consent check
                // at the top of initCore passed.
                mobLinkApi.submitPrivacyResult(true);
            } catch(Exception e) {
                e.printStackTrace();
            }

            try {
                // The second argument is the negation of isDebugBuild, so a debug build passes
                // false.
                MediaPrepare.init(application, !isDebugBuild, true);
            }
            catch (Exception e) {
                logger.error(e);
            }
        }
        // Push setup runs in every process that reaches this point, guarded by its own flag.
        if (!pushInitialized) {
            UMPush.init(application, new UMPushListenerIml());
            AnalysisProxyUtils.initPush(application);
            pushInitialized = true;
        }
        // The callback runs on the caller's thread after the setup steps above.
        if (null != completeCallback) {
            completeCallback.run();
        }
    }

    public static void initThirdParty() {
        // The flag is set only after all three checks pass, so a call made before consent or from
        // another process can still succeed later.
        if (thirdPartyInitialized) return;
        if (!CoreApplication.isPrivacyDialogAccepted()) return;
        CoreApplication application = CoreApplication.getInstance2();
        if (!ProcessKits.isMainProcess(application)) return;
        thirdPartyInitialized = true;
        // Each step has its own try block, so one failing SDK does not stop the next.
        try {
            initAnalysisAndAds(application);
        } catch (Exception e) {
            logger.error(e);
        }

        try {
            MediaLaboratoryHelper.resetOutputType();
        } catch (Exception e) {
            logger.error(e);
        }
        try {
            OneKeyLoginKit.initSdk(application, null);
        } catch (Exception e) {
            logger.error(e);
        }
    }


    /**
     * Enables the log file printer and sets its filter level to WARN. The Unit return type lets
     * this method serve as a Kotlin function reference; the value it returns is null.
     */
    private static Unit configureFileOptions(LogFileOptions builder) {
        builder.setEnable(true);
        builder.setFilterLogLevel(LoggerLevel.WARN);
        return null;
    }

    /**
     * Builds the global logger: timestamps and thread names appear only in debug, output goes to
     * both a console printer and a file printer, and the pool size is 50.
     */
    private static Unit configureLogger(boolean isDebug, LoggerOptions builder) {
        builder.setTag("globalLogger");
        builder.setShowTimestamp(isDebug);
        builder.setShowThreadName(isDebug);
        ArrayList loggers = new ArrayList<>();
        loggers.add(new LogcatPrinter(SimpleFormatterImpl.DEFAULT, isDebug, LoggerLevel.VERBOSE));
        loggers.add(LogFilePrinter.Companion.create(AppInitializer::configureFileOptions));
        builder.setPrinters(loggers);
        builder.setMaxPoolSize(50);
        return null;
    }

    public static void initFrameworkComponents() throws Exception {
        CoreApplication application = CoreApplication.getInstance2();
        // ThirdHelper is initialized in every process, before the main-process check.
        ThirdHelper.init(application, "YOUR_THIRD_PARTY_APP_ID");

        if (ProcessKits.isMainProcess(application)) {
            /*---------------------------------------------- 框架相关 ------------------------------------------------*/
            Navigation.addActivityCallback(new AppMonitor());
            Navigation.setInterceptor(new AppMonitor());
            BroadcastManager.getInstance(application);
            UiState.init(application);

            /*---------------------------------------------- 外部库相关 ------------------------------------------------*/
            SystemKits.init(application);
            AssetsLoader.init(application);
            LocalStorageManager.init(application);
            DbCore.getInstance().init(application);
            InputMethodManagerLeak.fix(application);
            // The router sets MainFrameActivity as the home screen and SplashActivity as the
            // launch screen for Navigation.
            Navigation.setRouter(new Navigation.DefaultRouter() {
                @Override
                public Class<? extends ActivityBase> getHomeActivity() {
                    return MainFrameActivity.class;
                }

                @Override
                public Class<? extends ActivityBase> getLaunchActivity() {
                    return SplashActivity.class;
                }
            });


            /*---------------------------------------------- 初始化文件管理器 ------------------------------------------------*/
            WorkspaceManager.init(new AppFileProvider[]{new AppFileProvider(application)});
            // The app's own folders, with or without the privacy consent (PathUtils.rootDir was null until it).
            try {
                // Paths are set up before initLogging runs and before the log directory is read
                // from AppFileProvider below.
                LocalPathUtils.initPaths(application, ThirdHelper.getAppScheme());
            } catch (Exception e) {
                logger.error(e);
            }
            initLogging();
            try {
                KVManager.initialize(application);
            }
            catch (Exception e) {
                logger.error(e);
            }
            // The file writer takes its directory from AppFileProvider's "log" path.
            // AppFileProvider was passed to WorkspaceManager.init above.
            LogManager.setLogFileDir(AppFileProvider.getFilePath("log"));
            LogManager.initFileWriter(application);
            // Only push pre-initialization happens here. Full push setup waits for initCore, which
            // runs after consent.
            UMPush.preInit(application);
        }
    }
}
