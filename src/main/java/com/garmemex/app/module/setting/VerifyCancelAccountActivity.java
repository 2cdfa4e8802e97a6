/*
 * Drives the screen that confirms account cancellation with an SMS code. performSetupView reads
 * the user's phone number and creates the HTTP client. getCode sends the SMS and, on success,
 * starts a countdown that keeps the resend label disabled. realCancelAccount submits the typed
 * code and logs the user out on success. The view fields must be filled by the generated binding
 * before performSetupView runs, since it uses them directly, and the binding routes the clear,
 * resend, confirm and customer-service clicks into the annotated methods. startCountdown creates
 * the countdown and stopCountdown cancels it when the screen is destroyed.
 */
package com.garmemex.app.module.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.widget.AppThemeButton;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.concurrent.Counter;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.setting.dialog.ContactUsDialog;

import kotlin.Unit;

public class VerifyCancelAccountActivity extends LocalActivityBase {
    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @BindView(R.id.et_vcode)
    EditText etInvCode;
    @BindView(R.id.fl_clear2)
    FrameLayout flClear2;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.action_confirm)
    AppThemeButton actionConfirm;
    @BindView(R.id.tv_ver_notice)
    TextView tvVerNotice;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;

    /**
     * Created in performSetupView; getCode and realCancelAccount both use it, so neither may run
     * before setup.
     */
    private UserInfoHttpClient userInfoHttpClient;
    /**
     * Null until the first successful SMS send, which is why stopCountdown checks it before
     * cancelling.
     */
    private Counter countdown;
    /**
     * Set true on every countdown tick and back to false when the countdown completes.
     */
    public boolean counting;
    /**
     * Read from the global user info once during setup and sent with both the SMS request and the
     * cancellation request.
     */
    public String mobilePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passed as the dialog callback in goWxCustomerService; it opens the Wechat platform after the
     * ID has been copied to the clipboard.
     */
    private Unit shareWechat() {
        SysSettingUtils.openPlatform(getTheActivity(), Platform.Wechat);
        return null;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.act_verify_cancel_account;
    }

    /**
     * Builds a counter on the activity handler with the arguments 60, 0, -1 and 1000 and starts
     * it. Each update tick rewrites the resend label with the count in parentheses and greys it.
     * complete restores the plain label, the black colour and clickability. Nothing re-enables the
     * label during ticks, so after a successful send it stays unclickable from getCode until
     * complete runs.
     */
    private void startCountdown() {
        countdown = Counter.create(getHandler(), 60, 0, -1, 1000, new Counter.Listener() {
            @Override
            public void complete() {
                counting = false;
                tvResend.setClickable(true);
                tvResend.setText(getAppString(R.string.re_get));
                tvResend.setTextColor(getAppColor(R.color.text_black_color));
            }

            @Override
            public void update(int count) {
                counting = true;
                // For example, a tick with count 42 shows the re_get text followed by (42);
                // checkState relies on this text differing from the plain labels to keep the label
                // disabled.
                tvResend.setText(String.format(getAppString(R.string.re_get) + "(%s)", count));
                tvResend.setTextColor(getAppColor(R.color.text_hint_color));
            }
        });
        countdown.start();
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Cancelling here stops the ticks from touching the resend label after the screen is gone.
        stopCountdown();
    }

    public void stopCountdown() {
        // countdown stays null when no SMS was ever sent successfully.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        // mobilePhone must be set before any click reaches getCode or realCancelAccount.
        mobilePhone = GlobalUser.getUserInfo().mobilePhoneNumber;
        userInfoHttpClient = new UserInfoHttpClient(getTheActivity());

        actionTitleBar.setBackgroundResource(R.color.background_color);
        actionTitleBar.setTitle(getAppString(R.string.verify_cancel_title));

        // The confirm button follows the code length: it is enabled only at exactly six
        // characters, so five or seven typed characters both leave it disabled, while the clear
        // button shows for any non-empty text.
        etInvCode.addTextChangedListener(new ListenerUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = s.length() == 0;
                flClear2.setVisibility(enable ? View.GONE : View.VISIBLE);
                actionConfirm.setEnabled(s.length() == 6);
            }
        });

    }

    /**
     * Only index 0, the code field, is handled; it reports true when the field has text, and any
     * other index gives false.
     */
    @Override
    public boolean checkClear(int which) {
        if (which == 0) {
            return !TextUtils.isEmpty(etInvCode.getText().toString());
        }
        return false;
    }

    @Override
    public boolean checkState() {
        String invCode = etInvCode.getText().toString();
        if ((tvResend.getText().toString().equals(getAppString(R.string.codes)))) {
            tvResend.setClickable(true);
            tvResend.setTextColor(getAppColor(R.color.text_black_color));

        } else if (tvResend.getText().toString().equals(getAppString(R.string.re_get))) {
            tvResend.setClickable(true);
            tvResend.setTextColor(getAppColor(R.color.text_black_color));

        } else {
            tvResend.setClickable(false);
            tvResend.setTextColor(getAppColor(R.color.text_grey_color));

        }
        return !TextUtils.isEmpty(invCode) && TextUtils.isDigitsOnly(invCode);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @OnClick(R.id.fl_clear2)
    public void clearVcode() {
        // Emptying the field fires the text watcher, which hides this clear button and disables
        // confirm again.
        etInvCode.setText("");
        etInvCode.requestFocusFromTouch();
    }

    @OnClick(required = {"checkLightClick", "checkNetwork"}, value = R.id.tv_resend)
    public void getCode() {
        // Disabled before the request so a second tap cannot send another SMS while this one is
        // pending; only the error path re-enables it directly, while the success path leaves that
        // to the countdown's complete.
        tvResend.setClickable(false);
        showLoading("");
        userInfoHttpClient.sendCancelAccountSms(mobilePhone, new HttpClientBase.PojoCallback<String>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull String response) {
                // Callbacks can arrive after the screen is gone, so views are touched only while
                // isAvailable returns true.
                if (!VerifyCancelAccountActivity.this.isAvailable()) return;
                VerifyCancelAccountActivity.this.hideLoading();
                tvVerNotice.setVisibility(View.VISIBLE);
                VerifyCancelAccountActivity.this.showToastById(R.string.send_success);
                startCountdown();
            }

            @Override
            public boolean onError(ClientError error) {
                // Even on an unavailable screen the error is still passed to the base callback,
                // and its result is returned.
                if (!VerifyCancelAccountActivity.this.isAvailable()) return super.onError(error);
                VerifyCancelAccountActivity.this.hideLoading();
                tvResend.setClickable(true);
                return super.onError(error);
            }
        });
    }

    @OnClick(required = "checkLightClick", value = R.id.tv_customer_service)
    public void goWxCustomerService() {
        // The dialog is shown only when copying the configured ID to the clipboard reports
        // success.
        if ((ClipboardUtils.copyText(getTheActivity(), GlobalConfig.getConfigInfo().about_wx_id))) {
            new ContactUsDialog(getComponent(), this::shareWechat).performShow();
        }

    }

    @OnClick(required = {"checkLightClick", "checkNetwork"}, value = R.id.action_confirm)
    public void realCancelAccount() {
        // The code is trimmed before the empty check, so a code of spaces alone shows the error
        // toast and sends nothing.
        String code = etInvCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getAppString(R.string.err_ver_code));
            return;
        }
        // The analytics event is posted before the request, so it records confirm taps whether or
        // not cancellation succeeds.
        AnalysisProxyUtils.postSimpleEvent("settings_cancel_accout_confirm");
        showLoading("");
        userInfoHttpClient.confirmCancelAccount(mobilePhone, code, new HttpClientBase.PojoCallback<String>(getTheActivity()) {

            @Override
            public void onSuccess(@NonNull String response) {
                if (!VerifyCancelAccountActivity.this.isAvailable()) return;
                VerifyCancelAccountActivity.this.hideLoading();
                VerifyCancelAccountActivity.this.showToastById(R.string.verify_cancel_succeed);
                // After a successful cancellation the user is logged out and returned to the main
                // frame without further prompts.
                GlobalUserLogin.logoutToMainFrameSilently(VerifyCancelAccountActivity.this.getTheActivity());
            }

            @Override
            public boolean onError(ClientError error) {
                if (!VerifyCancelAccountActivity.this.isAvailable()) return super.onError(error);
                VerifyCancelAccountActivity.this.hideLoading();
                return super.onError(error);
            }
        });
    }

}
