/*
 * Drives login by SMS code. A tap on the resend label sends a login code for the typed number, and
 * a countdown then holds the label in a waiting state. checkState decides whether the number and
 * code are complete, and it restyles the label as it checks. A send error with code 211 opens an
 * alert, and code 6017 opens a picture-code dialog whose success starts the same countdown. The
 * label's text, clickability and background are set by the countdown callbacks,
 * onLoginTextCleared, checkState and initViewStates, together with codeSent and lastSentPhone, so
 * the label's look depends on which of these ran last.
 */
package com.garmemex.app.module.loginregist.fragment;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.concurrent.Counter;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.loginregist.event.SwitchLoginEvent;
import com.garmemex.app.module.loginregist.widget.VerCodeDiaLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 验证码登录fragment
 */

public class VerCodeLoginFragment extends BaseLoginFragment {

    /**
     * Trimmed number captured by getCode when the label is tapped; the send request and the
     * picture-code dialog use this snapshot, not the live field.
     */
    private String phone;
    /**
     * Built on the first 6017 error, shown again on later ones, and dismissed in onDestroy.
     */
    private VerCodeDiaLog verCodeDialog;
    /**
     * Counter from the latest startCountdown; onLoginTextCleared cancels it.
     */
    private Counter countdown;
    /**
     * Created on the first send and reused after that.
     */
    private UserInfoHttpClient userInfoClient;
    /**
     * Compared with the field text when a countdown ends or the text is cleared, to choose the
     * resend label over the codes label.
     */
    public String lastSentPhone;   //上次已发送验证码的手机号码

    public static BaseLoginFragment newInstance() {
        return new VerCodeLoginFragment();
    }

    /**
     * Builds a Counter on mHandler and starts it; update shows each remaining value, and complete
     * restores the label from the current field text.
     */
    private void startCountdown() {

        countdown = Counter.create(mHandler, 60, 0, -1, 1000, new Counter.Listener() {
            @Override
            public void update(int counter) {
                // While codeSent is true, checkState's invalid-number branch leaves the label as
                // the countdown set it.
                codeSent = true;
                // For a value of 42 the label reads the resend string followed by "(42)", on the
                // disabled background.
                tvResend.setText(String.format(getString(R.string.resend) + "(%s)", String.valueOf(counter)));
                tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
            }

            @Override
            public void complete() {

                codeSent = false;
                // Empty field gives the codes label, not clickable. The same number as
                // lastSentPhone gives the resend label, clickable but with the disabled look. Any
                // other number gives the codes label, clickable, with the normal look.
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    tvResend.setClickable(false);
                    tvResend.setText(getString(R.string.codes));
                    tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
                } else {
                    tvResend.setClickable(true);
                    if (etPhoneNumber.getText().toString().equals(lastSentPhone)) {
                        tvResend.setText(getString(R.string.resend));
                        tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
                    } else {
                        tvResend.setText(getString(R.string.codes));
                        tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
                    }

                }
            }
        });
        // Recorded before start, so complete compares the field with the number this countdown was
        // started for.
        lastSentPhone = etPhoneNumber.getText().toString().trim();
        countdown.start();
    }

    /**
     * captcha is passed through to the request and is null when called from getCode; phone must
     * already hold the number, which getCode sets first.
     */
    private void sendVerifyCode(String captcha) {
        // Cached user login data is cleared on every send attempt, before the request's outcome is
        // known.
        GlobalUserLogin.clearUserCache(getTheActivity());
        if (null == userInfoClient) {
            userInfoClient = new UserInfoHttpClient(getTheActivity(), mHandler);
        }
        // The loading dialog shown here is hidden by both onSuccess and onError.
        showLoadingDialog();

        userInfoClient.sendLoginSms(phone, captcha, new HttpClientBase.PojoCallback<String>(getTheActivity()) {

            @Override
            public void onSuccess(@NonNull String data) {
                hideLoadingDialog();
                showToastRes(R.string.send_success);
                // The countdown starts only after the send succeeds.
                startCountdown();
            }

            @Override
            public boolean onError(ClientError error) {
                hideLoadingDialog();
                // getCode made the label unclickable; an error makes it clickable again so the
                // user can retry.
                tvResend.setClickable(true);
                logcat.debug("onFail", "errorCode.." + error.getCode());
                // Code 211 shows a message alert with go_reg and cancel buttons, limited with
                // setMaxEms(14).
                if(LocalErrorCodeHelperKt.isError211(error.getCode())){
                    SimpleAlertDialog dialog = SimpleAlertDialog.createWithMessageButton(getTheFragment(),
                            getString(R.string.not_reg),
                            getString(R.string.go_reg),
                            getString(R.string.cancel));
                    dialog.applyParams().setMaxEms(14);
                    dialog.setDismissOptions(false, true)
                            .setListener(new AlertActionListener() {

                                @Override
                                public void onConfirm(@NonNull DialogBase dialog) {
                                    super.onConfirm(dialog);
                                }

                                @Override
                                public void onCancel(@NonNull DialogBase dialog) {
                                    super.onCancel(dialog);
                                    GlobalUserLogin.startRegister(getTheActivity());
                                }
                            })
                            .show();

                }
               // For 6017 the dialog is created once, only when the activity is an ActivityBase,
               // and later 6017 errors show that same instance again.
               if( LocalErrorCodeHelperKt.isError6017(error.getCode())){
                   // The picture-code dialog is a page of the newer base; this page's older host
                   // cannot hold it, so the code is then asked for again only by the error toast.
                   if(verCodeDialog==null && getActivity() instanceof ActivityBase){
                       verCodeDialog=new VerCodeDiaLog((ActivityBase) getActivity(),phone).setListener(new VerCodeDiaLog.Listener() {
                           @Override
                           public void onSuccess(String msgCode) {
                               logcat.debug("VerCodeLoginFragment","msgCode:"+msgCode);
                               // This success path starts the countdown directly, without the
                               // toast and loading-dialog steps of a direct send.
                               startCountdown();
                           }
                       });
                   }
                   if(verCodeDialog!=null) verCodeDialog.performShow();
               }
                // Both special cases still go on to the base class's error handling, whose result
                // is returned.
                return super.onError(error);
            }
        });
    }

    /**
     * Stops any running countdown so its complete() cannot restyle the button later. The label is
     * reset the same way complete() would set it.
     */
    @Override
    public void onLoginTextCleared() {
        super.onLoginTextCleared();

        if (null != countdown) {
            countdown.cancel();
        }

        // Clearing codeSent lets checkState restyle the label from the number's format again.
        codeSent = false;
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            tvResend.setClickable(false);
            tvResend.setText(getString(R.string.codes));
            tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
        } else {
            tvResend.setClickable(true);
            boolean sameNumber = etPhoneNumber.getText().toString().equals(lastSentPhone);
            tvResend.setText(getString(sameNumber ? R.string.resend : R.string.codes));
            tvResend.setBackgroundResource(sameNumber ? R.drawable.bg_get_verifycode_dissable_shape
                    : R.drawable.bg_get_verifycode_normal_shape);
        }
    }

    @Override
    protected int bindViewLayout() {
        return R.layout.frag_ver_code_login;
    }

    /**
     * Returns true only when the number is all digits and passes isPhoneNumber, and the code field
     * holds only digits; as a side effect it restyles the resend label.
     */
    @Override
    public boolean checkState() {
        String phone = etPhoneNumber.getText().toString();
        String code = etPassword.getText().toString();

        if (!TextUtils.isDigitsOnly(phone) || !CheckFormatHelper.isPhoneNumber(phone)) {
            // During a countdown codeSent is true and the label is left alone. Otherwise a number
            // passing isPhoneNumber gets a clickable label with the normal look, and other text
            // only gets the disabled look, keeping its clickability.
            if (!codeSent) {
                if (CheckFormatHelper.isPhoneNumber(phone)) {
                    tvResend.setClickable(true);
                    tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
                } else {
                    tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
                }
            }
            return false;

        } else {
            // The style follows the label text: codes gives the normal look, resend the disabled
            // look, and both are clickable; a countdown label such as resend(42) matches neither
            // and is left unchanged.
            if (tvResend.getText().toString().equals(getString(R.string.codes))) {
                tvResend.setClickable(true);
                tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
            } else if (tvResend.getText().toString().equals(getString(R.string.resend))) {
                tvResend.setClickable(true);
                tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
            }

        }
        // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is tested first.
        if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code) && code.length() >= 1) {
            return true;
        }
        return false;
    }

    /**
     * The binding calls this only after isReady and checkInput both return true.
     */
    @OnClick(value = R.id.tv_resend, required = {"checkNetwork", "checkInput"})
    public void getCode(@NonNull TextView resendcodetv) {

        // Input made only of spaces trims to empty and is rejected with a toast before any
        // request.
        phone = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        AnalysisProxyUtils.onEvent("sms_login_verification");
        sendVerifyCode(null);
        // The label stays unclickable until onError, the countdown's complete, onLoginTextCleared
        // or checkState makes it clickable again.
        resendcodetv.setClickable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog does not stay open after the fragment is destroyed.
        if (null != verCodeDialog) {
            verCodeDialog.dismissSafely();
            verCodeDialog = null;
        }
    }

    /**
     * Delivered on the main thread; a non-empty number from the event replaces the field text, and
     * the null check skips the update when the field is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchLoginEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.number)) {
                if (null != etPhoneNumber) {
                    etPhoneNumber.setText(event.number);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clickability and background both follow isPhoneNumber on the field text; for example an
     * empty field gives an unclickable label with the disabled look.
     */
    @Override
    public void initViewStates() {
        String phone = etPhoneNumber.getText().toString();
        tvResend.setClickable(CheckFormatHelper.isPhoneNumber(phone));
        if (CheckFormatHelper.isPhoneNumber(phone)) {
            tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
        } else {
            tvResend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
        }
    }
}
