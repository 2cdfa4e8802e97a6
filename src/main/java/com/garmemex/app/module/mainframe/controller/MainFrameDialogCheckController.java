/*
 * Runs the chain of startup checks on the main frame: fetch remote config, decide on a version
 * update prompt, then offer the notification guide and finally the VIP reminder. fetchConfig
 * stores the config in GlobalConfig and hands it to checkVersionUpdate. Unless a forced update is
 * required, checkVersionUpdate posts checkNotifyPermission onto the decor view, which calls
 * checkVipNoticeIfLoggedIn and then fetchVipNotice, whose dialog goes to DialogStackManager rather
 * than being shown directly. With onlyCheckUpdate set, only the latest-version prompt in
 * showUpdateDialog runs.
 */
package com.garmemex.app.module.mainframe.controller;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.selnelio.tools.AppUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.content.SpecialScanner;
import com.garmemex.app.R;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.common.helper.NotifyEnableHelper;
import com.garmemex.app.config.AppUpdateHelper;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.ConfigInfoHttpClient;
import com.garmemex.app.core.http.MessageHttpClient;
import com.garmemex.app.module.mainframe.entity.MessageRmdEntity;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.mainframe.widget.VipExpireDialog;

import inject.LifecycleInjector;

public class MainFrameDialogCheckController extends BaseController {

    private ViewComponent viewComponent;

    public MainFrameDialogCheckController(ViewComponent provider, BaseCenterListener commonListener) {
        // With a null provider the activity comes from Navigation's top activity, while
        // viewComponent keeps the value passed in.
        super(null != provider ? provider.getTheActivity() : Navigation.getTopActivity(), commonListener);
        this.viewComponent = provider;
    }

    public static MainFrameDialogCheckController newInstance(ViewComponent provider, BaseCenterListener commonListener) {
        return new MainFrameDialogCheckController(provider, commonListener);
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    /**
     * A forced update with the running version below min_version_support starts the update flow
     * and ends the chain there, so no notification or VIP prompts follow. A forced update with a
     * new enough version, or a null info, goes straight to the notification check. Otherwise the
     * update check runs only when the previous activity is MainFrameActivity, and the notification
     * check is posted afterwards either way.
     */
    public void checkVersionUpdate(ConfigInfoEntity info) {
        if (null != info) {
            if (info.isForeVersionUpdate()) {
                final String currentVersion = AppUtils.getVersionName(getTheActivity());
                if (InstallUtils.isVersionLower(currentVersion, info.min_version_support)) {
                    AppUpdateHelper.checkUpdate(getTheActivity(), GlobalConfig.getConfigInfo(), getDecorView());
                    Navigation.containsActivity(MainFrameActivity.class);
                } else
                    getDecorView().post(this::checkNotifyPermission);
                return;
            } else if (Navigation.getPreviousActivity() instanceof MainFrameActivity)
                AppUpdateHelper.checkUpdate(getTheActivity(), GlobalConfig.getConfigInfo(), getDecorView());
        }

        // Posting onto the decor view runs the notification check from the view's queue, after the
        // current call has returned.
        getDecorView().post(this::checkNotifyPermission);
    }

    public void fetchConfig(boolean onlyCheckUpdate) {

        new ConfigInfoHttpClient(viewComponent).getConfig(new HttpClientBase.PojoCallback<ConfigInfoEntity>() {

            @Override
            public void onSuccess(@NonNull final ConfigInfoEntity info) {
                GlobalConfig.setConfigInfo(info);
                // Scan directories are read back from GlobalConfig, which now holds the info just
                // stored.
                SpecialScanner.addScanDirs(ConfigInfoEntity.getMusicScanDirs(GlobalConfig.getConfigInfo().music_scan_dirs));
                if (!onlyCheckUpdate) checkVersionUpdate(GlobalConfig.getConfigInfo());
                else showUpdateDialog(info);
            }

            @Override
            public boolean onError(ClientError error) {

                // An error arriving after the controller is inactive is reported as handled
                // without touching the UI.
                if (!MainFrameDialogCheckController.this.isActive())
                    return true;

                // With no fresh config, the check falls back to whatever GlobalConfig already
                // holds, which may be null; in that case checkVersionUpdate goes straight to the
                // notification check.
                if (!onlyCheckUpdate)
                    checkVersionUpdate(GlobalConfig.getConfigInfo());

                return true;
            }
        });
    }

    private void showUpdateDialog(final ConfigInfoEntity info) {
        final String currentVersion = AppUtils.getVersionName(getTheActivity());
        // Prompts only when the running version is lower than lastest_version and the previous
        // activity is MainFrameActivity; the dialog is posted rather than created inline.
        if (InstallUtils.isVersionLower(currentVersion, info.lastest_version)) {
            if (Navigation.getPreviousActivity() instanceof MainFrameActivity) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        CommonAlertDialog.create(viewComponent, getString(R.string.update_new_version) + info.lastest_version,
                                        getString(R.string.rightnowupdate), getString(R.string.cancel_update))
                                .setActionListener(new AlertActionListener() {
                                    // The cancel callback opens download_url from the current
                                    // GlobalConfig after the default cancel handling.
                                    @Override
                                    public void onCancel(@NonNull DialogBase dialog) {
                                        super.onCancel(dialog);
                                        SysSettingUtils.openUrl(getTheActivity(), GlobalConfig.getConfigInfo().download_url);
                                    }
                                }).performShow();
                    }
                });
            }
        }
    }

    public void fetchVipNotice() {
        // Users who are neither VIP nor merchant experience trigger no request at all.
        if (!GlobalUser.isVipOrMerchantExperience()) {
            Logcat.forTag("MainFrameDialogCheckCon").error("getVipNotice...当前不需要提醒");
            return;
        }

        new MessageHttpClient(viewComponent).getMessageReminder(new HttpClientBase.PojoCallback<MessageRmdEntity>(getTheActivity()) {

            @Override
            public void onSuccess(@NonNull MessageRmdEntity info) {
                // A response without msgObj queues nothing.
                if (info == null || info.msgObj == null) {
                    Logcat.forTag("MainFrameDialogCheckCon").error("getVipNotice...onSuccess..null");
                    return;
                }
                // The dialog is handed to the DialogStackManager queue instead of being shown
                // directly.
                DialogStackManager.getInstance().enqueueDialog(new VipExpireDialog(viewComponent, info.msgObj));
            }

            @Override
            public boolean onError(ClientError error) {
                // Returns true without retrying or logging.
                return true;
            }
        });
    }

    public void checkVipNoticeIfLoggedIn() {

        if (!GlobalUserLogin.isLoggedIn(getTheActivity()))
            return;

        fetchVipNotice();
    }

    /**
     * Shows the push guide when NotifyEnableHelper says to, then moves on to the VIP notice check
     * whatever the outcome.
     */
    public void checkNotifyPermission() {
        final boolean shouldShowNotifyGuide = NotifyEnableHelper.shouldShowNotifyGuide(getTheActivity(), true);

        if (shouldShowNotifyGuide)
            NotifyEnableHelper.tryShowPushGuide(viewComponent, true);

        checkVipNoticeIfLoggedIn();
    }
}
