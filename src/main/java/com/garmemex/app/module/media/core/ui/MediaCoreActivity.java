/*
 * Runs a media work screen that the base pager activity drives, by tying a proxy controller to an
 * action context that holds the work's output metadata and config. In onCreate the controller is
 * built first, then the context is built around it, and then the context is bound back into the
 * controller, so each holds the other. The activity answers the media contract by handing out the
 * context's output and config and the controller as the callback. It forwards configuration
 * changes and state save and restore to the context. A user-info event can switch the watermark
 * off, and the controller's memory is cleared before teardown.
 */
package com.garmemex.app.module.media.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaCallback;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.media.ui.common.dispatch.MediaFlag;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsExtKt;
import com.prilanor.android.module.entity.PayInfoFlag;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.selnelio.tools.annotation.AccessPermission;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCorePagerActivity;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.media.core.controller.MediaCoreProxyController;

import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AccessPermission("USER")
public class MediaCoreActivity extends BaseCorePagerActivity implements MediaFlag,
        PermissionRequestListener, PayInfoFlag, MediaContract {

    /**
     * Created in onCreate. Every method that uses it without a check assumes onCreate has already
     * run.
     */
    private MediaActionContext actionContext;
    /**
     * Also serves as the MediaCallback that getCallback2 returns. It is the only field that
     * performPreDestroy checks for null before use.
     */
    private MediaCoreProxyController proxyController;

    public void hideMediaLoading() {
        hideLoading();
    }

    public void showMediaLoading() {
        showLoading("");
    }

    /**
     * The title is the theme text, two spaces, then the dialog title string. Only onCancel is
     * overridden: it exits the action context with a null result and false, then runs the given
     * action.
     */
    public void showConfirmDialog(final String theme, final Runnable action) {
        CommonAlertDialog.createWithButtons(getTheActivity(),
                theme + "  "+ getString(R.string.media_dialog_title),
                getString(R.string.media_dialog_sure),
                getString(R.string.media_dialog_ignore2)
        ).configureDialog(true, true, true, true).setActionListener(new AlertActionListener() {
            @Override
            public void onCancel(@NonNull DialogBase dlg) {
                super.onCancel(dlg);
                // The context is exited before the caller's action runs.
                actionContext.exitWithResult(null, false);
                action.run();
            }
        }).performShow();
    }

    @Override
    public MediaWorkMeta getOutput() {
        return actionContext.getWorkMeta();
    }

    @Override
    public MediaConfig getConfig() {
        return actionContext.getConfig();
    }

    @Override
    public MediaCallback getCallback2() {
        return proxyController;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        actionContext.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // The controller gets the activity and this contract before any action context exists.
        proxyController = new MediaCoreProxyController(getTheActivity(), this);

        actionContext = new MediaActionContext(this, proxyController);
        // This closes the two-way link, because the controller was built before the context it now
        // points to.
        proxyController.bindActionContext(actionContext);
        // Registers the context as a callback with the base activity.
        addCallback(actionContext);

        // State is null on a fresh launch, and it is passed to the context either way.
        actionContext.onRestoreState(state);

    }

    /**
     * Runs on the main thread. The watermark is only ever switched off here and never back on, so
     * a user who loses VIP keeps the no-watermark config for this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyUserInfoEvent event) {
        if (GlobalUser.isVip()) {
            actionContext.getConfig().setNoWatermark(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The context writes its state into the plain bundle only.
        actionContext.saveStateToBundle(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The context writes into outState, not into the persistable bundle, so nothing of its own
        // is persisted across reboots.
        actionContext.saveStateToBundle(outState);
    }

    @Override
    public void onDenied(ArrayList<Permission> denied) {

    }

    @Override
    public void onGranted() {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.media_activity_core_layout;
    }

    @Override
    protected void performPreDestroy() {
        logcat.debug("MediaCoreActivity", "onPreDestroy:"+ System.currentTimeMillis());
        super.performPreDestroy();

        // The null check covers a teardown where the controller was never created.
        if (null != proxyController) {
            proxyController.clearMemory();
        }
    }

    @Override
    protected void performPreLoad(Bundle savedState) {
        super.performPreLoad(savedState);
        // full-screen theme flag
        appendThemeFlags(16);
    }

    @Override
    protected void performSetupView(@NonNull View view, @Nullable Bundle savedState) {
        super.performSetupView(view, savedState);
        // Makes the system bars transparent so the full-screen layout can draw behind them.
        WindowInsetsExtKt.setTransparentSystemBars(this, 0, true);
    }
}
