/*
 * Shows a non-cancelable image-captcha dialog for one account: each time it appears it fetches a
 * base64 captcha image, clears the input and raises the keyboard. Submitting sends the typed code
 * with the account through sendLoginSms; on success the dialog closes and the registered Listener
 * receives the code, and on failure the input is cleared. Its views are set by
 * VerCodeDiaLog_ViewBinding and nulled on unbind, which is why the callbacks check ivCode and
 * etCode for null.
 */
package com.garmemex.app.module.loginregist.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.selnelio.tools.KeyBoardUtils;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.loginregist.entity.VerCodeEntity;

public class VerCodeDiaLog extends LocalDialogBase {

    @Bind(R.id.ivCode)
    ImageView ivCode;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.btnNative)
    Button btnNative;

    private Logcat logger = Logcat.forTag("VerCodeDiaLog");
    private String account;
    private Listener listener;
    /**
     * Shared by the captcha fetch and the SMS request; created in the constructor and created
     * again in submitVerCode if absent.
     */
    private UserInfoHttpClient userInfoClient;

    public VerCodeDiaLog(ActivityBase context, String account) {
        super(context);
        this.account = account;
        if (userInfoClient == null) {
            userInfoClient = new UserInfoHttpClient(getComponent());
        }
    }

    private void loadCaptcha() {
        userInfoClient.getCaptcha(account, new HttpClientBase.PojoCallback<VerCodeEntity>(getComponent()) {
            @Override
            public void onSuccess(@NonNull VerCodeEntity entity) {
                // A callback can arrive after unbind has nulled ivCode; an empty base64 string
                // leaves the current image in place.
                if (ivCode != null && !TextUtils.isEmpty(entity.base64)) {
                    // Base64.DEFAULT decoding turns the text into raw image bytes for Glide;
                    // malformed text makes decode throw IllegalArgumentException.
                    GlideLoader.loadBytes(getActivity(), ivCode, Base64.decode(entity.base64, Base64.DEFAULT), R.drawable.media_shape_transparent);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                logger.error("VerCodeDiaLog", "errorCode:" + error.getCode());
                // Logs the error code, then lets the base callback handle the error and choose the
                // return value.
                return super.onError(error);
            }
        });
    }

    private void submitVerCode(String code) {
        // Cached user data is cleared before the request is sent, whatever its outcome.
        GlobalUserLogin.clearUserCache(getActivity());
        if (userInfoClient == null) {
            userInfoClient = new UserInfoHttpClient(getComponent());
        }
        getComponent().showLoading("");
        userInfoClient.sendLoginSms(account, code, new HttpClientBase.PojoCallback<String>(getComponent()) {
            @Override
            public void onSuccess(@NonNull String s) {
                VerCodeDiaLog.this.getComponent().hideLoading();
                // The listener is called after dismissal and reads etCode again rather than
                // reusing the submitted code.
                dismissSafely();
                showToastById(R.string.send_success);
                if (listener != null) {
                    logger.error("VerCodeDiaLog", "etCode:" + etCode.getText());
                    listener.onSuccess(etCode.getText().toString().trim());
                }
            }

            @Override
            public boolean onError(ClientError error) {
                if (etCode != null) {
                    etCode.setText("");
                }
                // Only errors the helper classifies as 211 also close the dialog; other errors
                // leave it open with an empty input for another try.
                if (LocalErrorCodeHelperKt.isError211(error.getCode())) {
                    dismissSafely();
                }
                VerCodeDiaLog.this.getComponent().hideLoading();
                return super.onError(error);
            }
        });

    }

    private void setupViews() {
        setGravity(Gravity.CENTER);
        setDimAmount(0.7f);
        setSize(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Made non-cancelable, so the dialog closes only through the dismissSafely calls in this
        // class.
        setCancelable(false);
        ViewStateHelper.bindButtonState(getActivity(), btnNative, R.drawable.tip_red_btn_bg_selector, R.drawable.bg_login_dialog_confirm_shape, this, etCode);
    }

    private void showKeyboard() {
        if (etCode != null) {
            etCode.requestFocus();
            KeyBoardUtils.showSoftInput(getActivity(), etCode);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_login_cap_code;
    }

    @Override
    protected void onSetupView(@NonNull View root, @Nullable Bundle state) {
        super.onSetupView(root, state);
        setupViews();
    }

    @Override
    protected void onShow() {
        super.onShow();
        loadCaptcha();
        if (etCode != null) {
            etCode.setText("");
        }
        // The keyboard request runs 50 ms later on the component's handler; showKeyboard's null
        // check covers a dialog unbound in that gap.
        getComponent().getHandler().postDelayed(this::showKeyboard, 50);
    }

    @Override
    public boolean checkState() {
        String checkCode = etCode.getText().toString().trim();
        // Requires at least four characters after trimming: "abc" gives false, " abcd " gives
        // true.
        return !TextUtils.isEmpty(checkCode) && checkCode.length() > 3;
    }

    @OnClick({R.id.btnNative, R.id.iv_close, R.id.tvChang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNative:
                submitVerCode(etCode.getText().toString().trim());
                break;
            case R.id.iv_close:
                dismissSafely();
                break;
            case R.id.tvChang:
                // Fetches a new captcha image without clearing what has already been typed.
                loadCaptcha();
                break;
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public VerCodeDiaLog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void onSuccess(String code);
    }

}
