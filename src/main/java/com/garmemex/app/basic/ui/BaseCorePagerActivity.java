/*
 * Pager activity base that implements BaseCenterListener by mapping its three callbacks onto its
 * own toast and loading methods, so a BaseController can drive it. Errors become events. onEvent
 * logs the message, posts it to analytics and shows a forced dialog that finishes the activity
 * when dismissed. That work runs on the UI thread and is skipped if the activity is no longer
 * available. Preload applies the app status color, and setTitle writes to the action title bar
 * when one exists.
 */
package com.garmemex.app.basic.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.widget.ActionTitleBar;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.selnelio.media.common.pager.PagerActivity;
import com.garmemex.app.R;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import helper.ActivityHelper;

public class BaseCorePagerActivity extends PagerActivity implements BaseCenterListener {

    private ActionTitleBar titleBar;

    public BaseCorePagerActivity() {
        ClickViewDelay.create();
    }

    @Override
    public void onError(final Exception error, @NonNull final String message) {
        // The full stack trace becomes the tag, so both the analytics message and the
        // RuntimeException carry it.
        onEvent(Log.getStackTraceString(error), message);
    }

    @Override
    public void onEvent(final String tag, @NonNull final String message) {
        super.onEvent(tag, message);
        // Runs on the UI thread, and availability is checked when the runnable runs, not when it
        // is posted.
        postUI(new Runnable() {
            @Override
            public void run() {
                if (!isAvailable()) {
                    return;
                }
                logcat.i("stack: " + tag + "; msg: " + message);
                AnalysisProxyUtils.postError("stack: " + tag + "; msg: " + message, new RuntimeException(tag));
                CommonAlertDialog.createForceWithSub(BaseCorePagerActivity.this.getTheActivity(),
                        getString(R.string.media_dialog_quit_title), message,
                        getString(R.string.media_ok)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // Dismissing the error dialog closes the whole screen.
                        BaseCorePagerActivity.this.finish();
                    }
                }).performShow();
            }
        });
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    protected void performPreDestroy() {
        super.performPreDestroy();
    }

    @Override
    protected void performPreLoad(Bundle bundle) {
        super.performPreLoad(bundle);
        setColors(getAppColor(R.color.app_status_color));
    }

    @Override
    public void showLoading2() {
        showLoading("");
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // The title bar is looked up again on each call; if there is none, the title is left
        // unchanged without error.
        titleBar = getActionTitleBar();
        if (null != titleBar) {
            titleBar.setTitle(getString(titleId));
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void showToast2(int resId) {
        ActivityHelper.showToast(BaseCorePagerActivity.this, resId);
    }
}
