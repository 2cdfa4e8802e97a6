/*
 * Application entry point on top of LocalApplication. It keeps a static self reference, ties error
 * reporting and post-consent setup to a stored privacy flag, and drives startup through
 * AppInitializer. Async init installs the crash handler before the parent init and initCore. In
 * applyPatch a failure in framework components is logged and third-party setup still runs. It also
 * clears Glide's memory cache under memory pressure, supplies the router callback, and shows a
 * version-update prompt that replaces any prompt still on screen.
 */
package com.garmemex.app.basic.application;

import android.content.ComponentCallbacks2;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.component.content.ServiceManager;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.logcat.LogManager;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.tools.common.helper.TaskTriggerManager;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.garmemex.app.basic.listener.AlertListener;
import com.garmemex.app.core.scheme.LocalRouterDispatchCallBack;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.event.VersionUpDateEvent;

import org.greenrobot.eventbus.EventBus;

public class CoreApplication extends LocalApplication implements RouterCallbackProvider {
    /**
     * Assigned only in setInstance, so getInstance2 returns null until that has run.
     */
    private static CoreApplication instance2;

    public boolean initialized;
    private CommonAlertDialog alertDialog;
    /**
     * Created once in the constructor and handed out unchanged by getTaskTriggerManager.
     */
    private TaskTriggerManager taskTriggerManager;

    public CoreApplication() {
        new ConfigInfoEntity();

        taskTriggerManager = TaskTriggerManager.create(false);
    }

    public synchronized static CoreApplication getInstance2() {
        return instance2;
    }

    /**
     * Consent counts as given as soon as the key exists; the stored value itself is never read.
     */
    public static boolean isPrivacyDialogAccepted() {
        return AppData.contains("sp_dp_privacy_dialog");
    }

    /**
     * Sharing to the social platforms goes through their SDKs, which start only after the privacy
     * consent (AppInitializer.initThirdParty).
     */
    public static boolean isSocialEnabled() {
        return isPrivacyDialogAccepted();
    }

    @Override
    protected void onInitAsync(boolean patched) throws Exception {
        // Installed before the parent init and initCore, so it is already in place while those
        // steps run.
        AppInitializer.initCrashHandler();
        super.onInitAsync(patched);
        AppInitializer.initCore(patched, null);
    }

    @Override
    protected void handleError(Throwable error) {
        // Before consent, errors are dropped here rather than posted.
        if (isPrivacyDialogAccepted()) {
            AnalysisProxyUtils.postError("", error);
        }
    }

    @Override
    public void onExit() {
        // The parent's exit work runs first, then log release and service shutdown follow.
        super.onExit();
        LogManager.release(this);
        AnalysisProxyUtils.initAnalysis(this);
        ServiceManager.stopServices(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationBase.logger.i("onLowMemory ");
        GlideLoader.clearMemoryCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide is set up only in the main process (see LocalApplication.applyPatch), so other
        // processes return before touching its cache.
        if (!ProcessKits.isMainProcess(this)) {
            return;
        }
        ApplicationBase.logger.i("onTrimMemory " + " level:" + level);
        // Only these four levels clear the cache. For example, TRIM_MEMORY_UI_HIDDEN or
        // TRIM_MEMORY_BACKGROUND is logged but clears nothing.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            GlideLoader.clearMemoryCache();
        }
    }

    @Override
    public void setInstance() {
        super.setInstance();
        // Runs after the parent's setInstance, so the base reference is set before instance2.
        instance2 = this;
    }

    @Override
    public RouterCallback provideRouterCallback() {
        return LocalRouterDispatchCallBack.getInstance();
    }

    @Override
    protected void applyPatch(boolean patched) throws Exception {
        super.applyPatch(patched);
        // The try covers only framework components, so initThirdParty still runs if that step
        // throws.
        try {
            AppInitializer.initFrameworkComponents();
        } catch (Exception e) {
            ApplicationBase.logger.error(e);
        }
        AppInitializer.initThirdParty();
    }

    public TaskTriggerManager getTaskTriggerManager() {
        return taskTriggerManager;
    }

    public void initAfterPrivacy() {
        // Does nothing until consent is stored; after that it applies the Huawei ROM adjustment on
        // each call.
        if (!isPrivacyDialogAccepted()) {
            return;
        }

        AppInitializer.fixHuaweiRom();
    }

    public void showVersionUpdateDialog(Context context, AlertListener listener) {
        // Any prompt still showing is dismissed before the field is overwritten, so at most one
        // tracked prompt is visible.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismissSafely();
        }

        // The given context is used only if it is an ActivityBase; a null or other context falls
        // back to the activity Navigation reports.
        alertDialog = CommonAlertDialog
                .createWithTexts(context != null && context instanceof ActivityBase ? (ActivityBase) context : Navigation.getPreviousActivity(),
                        "当前无法使用该功能,建议升级到最新版本", null, "立即更新", "暂不更新");
        alertDialog.setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // The cancel path posts a VersionUpDateEvent on the default EventBus
                        // before the caller's listener runs.
                        EventBus.getDefault().post(new VersionUpDateEvent());
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .configureDialog(false, true, true, true)
                .performShow();
    }
}
