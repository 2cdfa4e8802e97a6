/*
 * Static entry points that open app screens: web pages for account cancellation, the privacy
 * policy and the user agreement, plus login, developer settings, render status, and the coin and
 * VIP pages. The web-page openers only refresh GlobalConfig when neither a caller URL nor a
 * configured one is available. The coin and VIP openers start the login flow for a logged-out user
 * instead of calling the pay API.
 */
package com.garmemex.app.basic.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.api.PayAPI;
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity;
import com.prilanor.android.module.pay.services.PayService;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.debug.dev.DevSettingsActivity;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.media.core.ui.RenderStatusActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.provider.AppRouterServiceProvider;

public class AppUIController {
    
    static {
        // The created provider is not kept; only the effect of its constructor, run when this
        // class loads, remains.
        new TemplateRouterServiceProvider();
    }

    /**
     * Both APIs start as concrete instances created at class load.
     */
    @AutoWired
    private static transient AppAPI trueApi = new AppRouterServiceProvider();

    @AutoWired
    private static transient PayAPI payApi = new PayService();

    public static void openCancelAccountPage(Activity mActivity) {
        // If the config is missing or the URL is empty, this only starts a config refresh. Nothing
        // opens, so the user has to tap again.
        if (GlobalConfig.getConfigInfo() == null || TextUtils.isEmpty(GlobalConfig.getConfigInfo().user_cancelled_url)) {
            GlobalConfig.refreshConfigInfo(mActivity);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, AppBrowserActivity.class);
        intent.putExtra("title", mActivity.getString(R.string.tips_cancel_account_protocol));
        intent.putExtra("url", GlobalConfig.getConfigInfo().user_cancelled_url);
        mActivity.startActivity(intent);
    }

    public static void openCoinPage(ViewComponent sender) {
        // A logged-out user is sent to login, and this call does not open the coin page.
        if (!GlobalUserLogin.isLoggedIn(trueApi.getApplication())) {
            GlobalUserLogin.startLoginFlow(trueApi.getApplication());
            return;
        }
        payApi.forwardCoinPage(sender);
    }

    public static void openDevSettings(Activity activity) {
        // A null activity is ignored rather than causing a crash.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DevSettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void openLoginPage(@NonNull Activity hostActivity) {
        Intent intent = new Intent(hostActivity, PhoneActivity.class);
        hostActivity.startActivity(intent);
    }
    public static void openBrowserUrl(Context context, String folloActivityUrl) {
        // The context is used only for the null check and as the intent's target. The activity is
        // actually started from Navigation's previous activity, with the NEW_TASK flag.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("backable", false);
        intent.putExtra("url", folloActivityUrl);
        intent.putExtra("ops", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Navigation.startComponent(Navigation.getPreviousActivity(), intent, null);
    }

    public static void openPrivacyPolicy(Activity mActivity) {
        openPrivacyPolicyUrl(mActivity, null);
    }

    public static void openPrivacyPolicyUrl(Activity mActivity, @Nullable String url) {
        // A caller URL takes precedence over config. With a url given, a null config still opens
        // that URL. With url null, the config's privacy URL must be non-empty.
        if ((GlobalConfig.getConfigInfo() == null || TextUtils.isEmpty(GlobalConfig.getConfigInfo().privacyPolicyUrl)) && url == null) {
            GlobalConfig.refreshConfigInfo(mActivity);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, AppBrowserActivity.class);
        intent.putExtra("title", mActivity.getString(R.string.tips_privacy_policy));
        intent.putExtra("url",url == null ? GlobalConfig.getConfigInfo().privacyPolicyUrl : url);
        mActivity.startActivity(intent);
    }

    /**
     * renderTask must not be null. A null coverUrl is still added as an extra.
     */
    public static void openRenderStatus(Activity activity, RenderTaskEntity renderTask, @Nullable String coverUrl) {
        Intent intent = new Intent(activity, RenderStatusActivity.class);
        intent.putExtra("id", renderTask.taskId);
        intent.putExtra("delayMs", renderTask.delay);
        intent.putExtra("coverUrl", coverUrl);
        activity.startActivity(intent);
    }

    public static void openUserAgreement(Activity mActivity) {
        openUserAgreementUrl(mActivity, null);
    }

    public static void openUserAgreementUrl(Activity mActivity, @Nullable String url) {
        // Follows the same rule as the privacy page, but uses the config's user agreement URL.
        if ((GlobalConfig.getConfigInfo() == null || TextUtils.isEmpty(GlobalConfig.getConfigInfo().user_agreement_url)) && url == null) {
            GlobalConfig.refreshConfigInfo(mActivity);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, AppBrowserActivity.class);
        intent.putExtra("title", mActivity.getString(R.string.tips_service_term));
        intent.putExtra("url", url == null ? GlobalConfig.getConfigInfo().user_agreement_url: url);
        mActivity.startActivity(intent);
    }

    public static void openVipPage(ActivityBase sender, String from) {
        // Uses the same login check as openCoinPage before opening the VIP page.
        if (!GlobalUserLogin.isLoggedIn(trueApi.getApplication())) {
            GlobalUserLogin.startLoginFlow(trueApi.getApplication());
            return;
        }
        payApi.forwardVipPage(sender);
    }
}
