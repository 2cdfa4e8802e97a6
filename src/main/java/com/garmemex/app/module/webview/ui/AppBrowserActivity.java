/*
 * Hosts a web page in a CommonWebViewFragment, built from the URL, title, flags, share data and
 * WebSession config carried by the launching intent. When the "ops" extra is set, the activity
 * marks the application as initialized, refuses finish requests and registers a local receiver for
 * the "com.action.ops.wakeup" broadcast. On a wake-up it brings the previous activity from
 * Navigation to the front: at once if it is visible, otherwise on the next resume through the
 * opsPendingExit flag. performDestroy unregisters the receiver.
 */
package com.garmemex.app.module.webview.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.system.DeviceKits;
import com.selnelio.tools.AppUtils;
import com.selnelio.tools.share.ShareEntity;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;
import com.garmemex.app.module.webview.helper.WebSession;

/**
 * Routes matching the url/:url pattern open this activity.
 */
@Router("url/:url")
public class AppBrowserActivity extends LocalActivityBase {
    /**
     * Created only in ops mode; while non-null it is registered and must be unregistered in
     * performDestroy.
     */
    private OpsMessageReceiver opsReceiver;
    /**
     * Read once from the "ops" extra in performSetupView and false before that.
     */
    private boolean opsMode;
    /**
     * Set by handleWakeup when a wake-up arrives while the activity is hidden; performResume
     * clears it and acts on it.
     */
    private boolean opsPendingExit = false;
    private ShareEntity shareEntity;
    /**
     * Replaced by the "entry_type" extra, which is null when the intent does not carry it.
     */
    private String entryType = "";

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Only ops mode creates a receiver; nulling it afterwards keeps a second destroy from
        // unregistering twice.
        if (opsReceiver != null) {
            BroadcastManager.unregisterReceiver(opsReceiver);
            opsReceiver = null;
        }
    }

    public boolean isOpsMode() {
        return opsMode;
    }

    @Override
    protected void performResume() {
        super.performResume();
        // The flag is cleared before switching, so a later resume does not jump to the previous
        // activity again.
        if (opsPendingExit && isOpsMode()) {
            opsPendingExit = false;
            AppUtils.bringToFront(Navigation.getPreviousActivity());
        }
    }

    @Override
    protected void performPreLoad(Bundle state) {
        super.performPreLoad(state);
        // A missing "backable" extra counts as false and gives only flags 2 and 16; true adds
        // 65536 as well.
        if (!getIntent().getBooleanExtra("backable", false)) {
            appendThemeFlags(2, 16);
        } else {
            appendThemeFlags(2, 16, 65536);
        }
    }

    @Override
    protected boolean performRequestFinish(boolean fromUser) {
        // In ops mode every request is answered with false and the base finish handling never
        // runs.
        if(opsMode){
            return false;
        }
        return super.performRequestFinish(fromUser);
    }

    @Override
    protected void performSetupView(@NonNull final View contentView, @Nullable Bundle savedState) {
        super.performSetupView(contentView, savedState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        boolean fxb = getIntent().getBooleanExtra("fxb", false);
        opsMode = getIntent().getBooleanExtra("ops", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        entryType = getIntent().getStringExtra("entry_type");
        // A missing "config" extra passes null to the fragment.
        WebSession webConfig = (WebSession) getIntent().getSerializableExtra("config");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frag_content, CommonWebViewFragment.newInstance(true, fxb, url, title, webConfig, opsMode,entryType,shareEntity));
        // commitAllowingStateLoss lets the fragment be added even after state has been saved, at
        // the cost of the transaction being lost if that state is restored.
        ft.commitAllowingStateLoss();
        if (opsMode) {
            // Marks the application instance initialized before the wake-up receiver starts
            // listening.
            CoreApplication.getInstance2().initialized = true;
            // Reuses an existing receiver instance instead of creating a second one.
            if (opsReceiver == null) {
                opsReceiver = new OpsMessageReceiver();
            }
            IntentFilter localFilter = new IntentFilter("com.action.ops.wakeup");
            BroadcastManager.registerLocalReceiver(opsReceiver, localFilter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only when the window does not fit the status bar is the placeholder shown and sized to
        // it; for example, a status bar 72 px tall gives the view a height of 72.
        if (!WindowStatusHelper.isStatusBarFitted(getWindow())) {
            findViewById(R.id.view_status_bg).setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceKits.getStatusBarHeight(getAppContext());
            ViewGroup.LayoutParams viewLp = findViewById(R.id.view_status_bg).getLayoutParams();
            viewLp.height = statusBarHeight;
            findViewById(R.id.view_status_bg).setLayoutParams(viewLp);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_internal_broswer;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Supplies the context from ViewComponent instead of the activity itself; onCreate uses it
        // to measure the status bar.
        return ViewComponent.getGlobalContext(this);
    }


    /**
     * Handles the wake-up broadcast by posting the work through postUI rather than running it
     * inside onReceive.
     */
    private class OpsMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            postUI(() -> handleWakeup());

        }

        private void handleWakeup() {
            // Ignored unless ops mode is on.
            if (!isOpsMode()) return;
            if (!isVisibleToUser()) {
                // handled on the next resume
                opsPendingExit = true;
            }else {
                // Visible: switch to the previous activity right away instead of deferring.
                AppUtils.bringToFront(Navigation.getPreviousActivity());
            }
        }
    }
}
