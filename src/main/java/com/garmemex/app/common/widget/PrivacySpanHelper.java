/*
 * Clickable text span for agreement links: type 0 opens the user agreement, and any other value
 * opens the privacy policy. Each click prefers the URL from the global configuration and falls
 * back to the constructor's URL when the configured one is empty. If both are missing, the click
 * does nothing. The link is drawn in the app's main color with no underline.
 */
package com.garmemex.app.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.config.GlobalConfig;

public class PrivacySpanHelper extends ClickableSpan {
    private final int type;//:0-用户协议；1-隐私条款
    private final Context context;
    /**
     * Fallback URL, which may be null.
     */
    private final String url;

    public PrivacySpanHelper(Context context, int type) {
        this(context, type, null);
    }

    public PrivacySpanHelper(Context context, int type, @Nullable String url) {
        this.context = context;
        this.type = type;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The context is cast to Activity below, so contexts that are not a ViewComponent do
        // nothing.
        if (!(context instanceof ViewComponent)) {
            return;
        }
        // The config is read on every click, so a changed configuration takes effect without
        // rebuilding the span.
        ConfigInfoEntity config = GlobalConfig.getConfigInfo();
        //0-用户协议；1-隐私条款
        if (type == 0) {
            if (!TextUtils.isEmpty(config.user_agreement_url)) {
                AppUIController.openUserAgreementUrl((Activity) context, config.user_agreement_url);
            } else if (null != url) { //配置为空时使用传入的地址
                AppUIController.openUserAgreementUrl((Activity) context, url);
            }
        } else {
            if (!TextUtils.isEmpty(config.privacyPolicyUrl)) {
                AppUIController.openPrivacyPolicyUrl((Activity) context, config.privacyPolicyUrl);
            } else if (null != url) { //配置为空时使用传入的地址
                AppUIController.openPrivacyPolicyUrl((Activity) context, url);
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The base call applies the default link color and underline, which the next lines then
        // override.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        //去掉下划线
        ds.setUnderlineText(false);
    }
}
