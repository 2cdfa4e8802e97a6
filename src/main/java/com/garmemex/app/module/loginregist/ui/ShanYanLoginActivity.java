/*
 * One-tap login screen: start puts a ShanYanPhoneInfo into the intent, and performSetupView reads
 * it, builds the tappable agreement text and fills in the number, operator and protocol name.
 * Tapping btnLogin needs the agreement box ticked, then opens OneKeyLoginKit's auth flow; code
 * 1000 with a non-empty token goes on to UserLoginController.loginByToken, while a failed auth or
 * failed login closes the screen. The view fields are assigned by the matching view binding, and
 * phoneInfo and userLoginController are set only in readIntentData, so both are usable only after
 * setup.
 */
package com.garmemex.app.module.loginregist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.common.widget.PrivacySpanHelper;
import com.garmemex.app.model.ShanYanPhoneInfo;
import com.garmemex.app.module.loginregist.controller.LoginHelper;
import com.garmemex.app.module.loginregist.controller.UserLoginController;
import com.garmemex.app.module.loginregist.listener.UserLoginListener;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;


import java.io.Serializable;

import third.social.OneKeyLoginKit;

public class ShanYanLoginActivity extends LocalActivityBase {
    @BindView(R.id.btnLogin)
    AppThemeButton btnLogin;
    @BindView(R.id.ctvAgree)
    CheckBox ctvAgree;
    /**
     * Null when the intent carried no ShanYanPhoneInfo; bindPhoneInfo then leaves the number,
     * referrer and service-terms views untouched.
     */
    private ShanYanPhoneInfo phoneInfo;
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tvReferrer)
    TextView tvReferrer;
    @BindView(R.id.tvServiceTerms)
    TextView tvServiceTerms;
    @BindView(R.id.tvSwitchPhoneNum)
    TextView tvSwitchPhoneNum;
    @BindView(R.id.tvTerms)
    TextView tvTerms;
    /**
     * Created in readIntentData during setup; loginWithOneKeyToken depends on it.
     */
    private UserLoginController userLoginController;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shan_yan_login;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        // Order matters: readIntentData sets phoneInfo and the controller, which bindPhoneInfo and
        // later login clicks rely on.
        readIntentData();
        setupAgreementText();
        bindPhoneInfo();
    }

    /**
     * Gate for the login button: true when the box is ticked, otherwise shows a toast and returns
     * false so no auth starts.
     */
    private boolean isAgreementChecked() {
        if (this.ctvAgree.isChecked()) {
            return true;
        }
        showToast("请勾选并同意“用户协议和隐私政策”");
        return false;
    }

    private void loginWithOneKeyToken(String token) {
        // Loading state is driven by the controller through this listener; an error closes the
        // screen without any message here, and success records an analytics event before
        // LoginHelper moves on to the next pages.
        this.userLoginController.loginByToken(token, new UserLoginListener() {

            @Override
            public void showLoginLoading() {
                ShanYanLoginActivity.this.showLoading("");
            }

            @Override
            public void hideLoginLoading() {
                ShanYanLoginActivity.this.hideLoading();
            }

            @Override
            public void onLoginError(ClientError error) {
                ShanYanLoginActivity.this.finish();
            }

            @Override
            public void onLoginSuccess(String nickname) {
                AnalysisProxyUtils.postSimpleEvent("login_onekey_login");
                LoginHelper.instance.navigateToLoginPages();
            }

        });
    }

    @OnClick({R.id.btnLogin})
    public void oneKeyLogin() {
        if (isAgreementChecked()) {
            startOneKeyAuth();
        }
    }

    @OnClick({R.id.tvSwitchPhoneNum})
    public void switchPhoneNum() {
        AnalysisProxyUtils.postSimpleEvent("login_onekey_others");
        finish();
    }

    private void startOneKeyAuth() {
        // The loading indicator is shown before the auth call; the callback forwards the result
        // code and the token or error text to onOneKeyResult.
        showLoading("");
        OneKeyLoginKit.openLoginAuth((code, token) -> onOneKeyResult(code, token));
    }

    private void onOneKeyResult(Integer code, String tokenOrException) {
        // Only code 1000 with a non-empty string counts as success; for example, code 1000 with an
        // empty string, or any other code with a token, both show the failure toast and close the
        // screen.
        if (code.intValue() != 1000 || tokenOrException.isEmpty()) {
            showToastById(R.string.one_key_register_failure);
            finish();
            return;
        }
        AnalysisProxyUtils.postSimpleEvent("login_onekey__get_phonenumber_success");
        loginWithOneKeyToken(tokenOrException);
    }

    private void readIntentData() {
        ShanYanPhoneInfo shanYanPhoneInfo;
        Serializable extra = getIntent().getSerializableExtra("entity");
        // phoneInfo is set only when the extra is a non-null ShanYanPhoneInfo; a missing or
        // differently typed extra leaves it null.
        if (!(extra == null || !(extra instanceof ShanYanPhoneInfo) || (shanYanPhoneInfo = (ShanYanPhoneInfo) extra) == null)) {
            this.phoneInfo = shanYanPhoneInfo;
        }
        // Created whether or not phoneInfo was found, so the login path still works without phone
        // details.
        this.userLoginController = new UserLoginController(this);
    }

    private void bindPhoneInfo() {
        String real;
        ShanYanPhoneInfo shanYanPhoneInfo = this.phoneInfo;
        if (shanYanPhoneInfo != null) {
            this.tvServiceTerms.setText(shanYanPhoneInfo.getProtocolName());
            // The listener is attached only here, inside the null check, so onServiceTermsClick
            // can read phoneInfo without checking it again.
            this.tvServiceTerms.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    ShanYanLoginActivity.this.onServiceTermsClick(view);
                }
            });
            // The three recognised operator codes map to string resources; any other value, for
            // example "XYZ", is used unchanged as the argument of the referrer format.
            if ("CMCC".equals(this.phoneInfo.getTelecom())) {
                real = getString(R.string.telecom_operator_cmcc);
            } else if ("CUCC".equals(this.phoneInfo.getTelecom())) {
                real = getString(R.string.telecom_operator_cucc);
            } else if ("CTCC".equals(this.phoneInfo.getTelecom())) {
                real = getString(R.string.telecom_operator_ctcc);
            } else {
                real = this.phoneInfo.getTelecom();
            }
            this.tvReferrer.setText(String.format(getString(R.string.account_telecom_login_service_referrer), real));
            this.tvPhoneNum.setText(this.phoneInfo.getNumber());
        }
    }

    private void setupAgreementText() {
        this.btnLogin.setText(getString(R.string.one_key_login));
        this.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                ShanYanLoginActivity.this.onBackClick(view);
            }
        });
        String userProtocol = getString(R.string.tips_service_terms);
        String secretProtocol = getString(R.string.tips_privacy_policys);
        String privacy = getString(R.string.privacy_sign_brief);
        // Both phrases must occur in the privacy text, since each span starts at the indexOf
        // result; with text "Read A and B", phrase "A" is at index 5, giving a span from 5 to 6.
        int userProtocolIndex = privacy.indexOf(userProtocol);
        int secretProtocolIndex = privacy.indexOf(secretProtocol);
        SpannableString spannable = new SpannableString(privacy);
        // PrivacySpanHelper gets 0 for the service-terms phrase and 1 for the privacy-policy
        // phrase.
        spannable.setSpan(new PrivacySpanHelper(this, 0), userProtocolIndex, userProtocol.length() + userProtocolIndex, 33);
        spannable.setSpan(new PrivacySpanHelper(this, 1), secretProtocolIndex, secretProtocol.length() + secretProtocolIndex, 33);
        this.tvTerms.setText(spannable);
        // LinkMovementMethod makes the spans respond to taps, and a highlight color of 0 keeps
        // tapped text from being tinted.
        this.tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvTerms.setHighlightColor(0);
        this.tvTerms.setFocusable(true);
        this.tvTerms.setFocusableInTouchMode(true);
    }

    private void onServiceTermsClick(View view) {
        openBrowser(this.phoneInfo.getProtocolName(), this.phoneInfo.getProtocolUrl());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openBrowser(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(this, AppBrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public static void start(Context context, ShanYanPhoneInfo entity) {
        // The entity goes under the key "entity", the same key readIntentData reads.
        Intent intent = new Intent(context, ShanYanLoginActivity.class);
        intent.putExtra("entity", entity);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(67108864);
        context.startActivity(intent);
    }
}
