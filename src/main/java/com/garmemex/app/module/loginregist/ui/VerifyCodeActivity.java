/*
 * Drives an SMS-code screen that submits the typed code for one of five flows chosen by the
 * actionCode extra: registerWithMobile (0), verifyFindPasswordCode (1), bindPhone (2),
 * verifyNewMobileBinding (3) and verifyOwnerSms (4). initView reads the launch extras. initData
 * then sets the title and button label for the flow, installs the back handler and starts the
 * resend countdown, so it needs actionCode to have been read first. Each next tap disables the
 * button for one request, and on success its callback finishes with a result or opens a follow-up
 * screen. A successful resend reruns initData to restart the countdown, and resultChanged lets a
 * back press report 1000 after any successful step.
 */
package com.garmemex.app.module.loginregist.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.concurrent.Counter;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.InstallInfoHttpClient;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.model.MSNSUserInfoEntity;
import com.garmemex.app.module.mainframe.helper.DeviceIntallHelper;

import third.push.um.UMPush;

/*
 *  验证码页面
 */

public class VerifyCodeActivity extends BaseCoreActivity {
    /**
     * Read from the "result" extra; in the bind-phone flow it makes success return result 100 with
     * an MSNSUserInfoEntity under "resultData".
     */
    private boolean returnResult;
    /**
     * Assigned only in the returnResult branch of the bind-phone success handler, which builds it
     * and returns it with setResult.
     */
    private Intent resultIntent;

    /**
     * Selects the flow in next, resend and initData; initView defaults it to 0 (registration) when
     * the extra is missing, and a value outside 0 to 4 matches no case in any of the three
     * switches.
     */
    private int actionCode;
    /**
     * From the "isVerification" extra; only consulted in the bind-phone flow, and only when
     * returnResult is false.
     */
    private boolean isVerification;

    /**
     * Both are overwritten in initView by getStringExtra, which returns null for an absent extra,
     * so the empty-string defaults do not survive launch; createIntent puts only "phone", so
     * password is null for screens started through it.
     */
    private String phone = "";
    private String password = "";
    /**
     * Set to true by every next-step success handler; the title bar back handler then reports
     * result 1000 even though the user left by pressing back.
     */
    private boolean resultChanged = false;

    /**
     * These five views are filled by VerifyCodeActivity_ViewBinding, so they are null before
     * binding and again after unbind.
     */
    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @Bind(R.id.tv_resend)
    TextView resend;
    @Bind(R.id.et_sms_code)
    EditText etCode;
    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.fl_clear)
    FrameLayout flClear;

    /**
     * Created in initView and shared by reportInstallInfo and postInstallInfo, both of which need
     * initView to have run first.
     */
    private InstallInfoHttpClient installInfoClient;
    /**
     * Label the next button returns to when a request ends; initData sets it per flow, and until
     * then it is empty.
     */
    private String nextText = "";


    /**
     * Result 1000 is the code this screen uses for a completed step; onActivityResult forwards the
     * same code coming back from the reset-password screen.
     */
    private void finishWithSuccess() {
        setResult(1000);
        finish();
    }

    //停止计时
    @Override
    protected void onRelease() {
        // Cancelling the counter stops its listener from touching the resend view after release;
        // countDown is still null if initData never ran, hence the check.
        super.onRelease();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Gate the generated binding applies before calling next: at least six characters, so "12345"
     * is ignored while "123456" or anything longer passes.
     */
    public boolean isCodeComplete() {
        return etCode.getText().toString().length() >= 6;
    }

    /**
     * True only for resource id 0 with a non-empty code; any other id gives false whatever the
     * text.
     */
    @Override
    public boolean checkClear(int resid) {
        String codeText = etCode.getText().toString();
        return ((resid == 0) && !TextUtils.isEmpty(codeText));
    }

    /**
     * Same six-character rule as isCodeComplete, read from the current field text on each call.
     */
    @Override
    public boolean checkState() {
        String codeText = etCode.getText().toString();
        return codeText.length() >= 6;
    }

    @OnClick(R.id.fl_clear)
    public void clear() {
        // Emptying the field also drops it below six characters, so next taps are ignored until a
        // full code is typed again.
        etCode.setText("");
    }

    @OnClick(required = {"checkNetwork", "checkLightClick", "checkInput"}, value = R.id.btn_next)
    public void next(final TextView nextButton) {

        KeyBoardUtils.hideSoftInput(this.getApplicationContext(), getCurrentFocus());

        // The button stays unclickable with the sending label while the request is in flight;
        // every success and error callback below restores both, so a new branch must do the same
        // or the button stays stuck.
        nextButton.setClickable(false);
        nextButton.setText(getString(R.string.sending));
        switch (actionCode) {
            case 0:
                UserInfoHttpClient registerClient = new UserInfoHttpClient(this, null);
                registerClient.registerWithMobile(null, phone, password, etCode.getText().toString(),
                        new HttpClientBase.PojoCallback<UserInfoEntity>(this) {
                            @Override
                            public void onSuccess(@NonNull UserInfoEntity s) {
                                // Registration does not finish here. reportInstallInfo calls
                                // finishWithSuccess directly, or once the push token post has
                                // ended.
                                reportInstallInfo(VerifyCodeActivity.this);
                                // reportInstallInfo may already have called finishWithSuccess
                                // synchronously when there is neither a stored key nor a push id;
                                // finish only schedules the close, so these lines still run.
                                resultChanged = true;

                                nextButton.setClickable(true);
                                nextButton.setText(nextText);
                            }

                            @Override
                            public boolean onError(ClientError dialogError) {
                                nextButton.setClickable(true);
                                logcat.debug("注册验证..onFail.." + dialogError.getPrettyMsg());
                                nextButton.setText(nextText);
                                return super.onError(dialogError);
                            }
                        });
                break;
            case 1:
                //找回密码，验证时
                UserInfoHttpClient userInfoHttpClient = new UserInfoHttpClient(this, null);
                // Flow 1: on success the phone and verified code go to ResetPasswordActivity; its
                // result 1000 comes back through onActivityResult and closes this screen as well.
                userInfoHttpClient.verifyFindPasswordCode(phone, etCode.getText().toString(), new HttpClientBase.PojoCallback<String>(this) {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        Intent intent = new Intent(VerifyCodeActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", etCode.getText().toString());
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                        // ResetPasswordActivity in the task instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 0);

                        nextButton.setClickable(true);
                        nextButton.setText(nextText);
                        resultChanged = true;
                    }

                    @Override
                    public boolean onError(ClientError dialogError) {
                        nextButton.setClickable(true);
                        nextButton.setText(nextText);
                        logcat.debug("重置密码验证..onFail.." + dialogError.getPrettyMsg());
                        return super.onError(dialogError);
                    }
                });
                break;
            case 2:
                new UserInfoHttpClient(this, null)
                        .bindPhone(phone, etCode.getText().toString(), password, new HttpClientBase.PojoCallback<String>(this) {
                            @Override
                            public void onSuccess(@NonNull String s) {
                                JSONObject jsObject = JSON.parseObject(s);
                                if (jsObject.containsKey("data")) {
                                    JSONObject data = jsObject.getJSONObject("data");
                                    if (data.containsKey("sessionToken")) {
                                        String sessionToken = data.getString("sessionToken");
                                        data.getString("mobilePhoneNumber");
                                        TextUtils.isEmpty(sessionToken);
                                    }
                                }
                                    // Three exits, all finishing: returnResult gives 100 with an
                                    // MSNSUserInfoEntity for the phone (not main account,
                                    // platformName "mobilePhoneNumber"); else isVerification gives
                                    // 100 with resultIntent; otherwise 1000.
                                    if (returnResult) {
                                        MSNSUserInfoEntity userInfoEntity = new MSNSUserInfoEntity();
                                        userInfoEntity.isMainAccount = false;
                                        userInfoEntity.name = phone;
                                        userInfoEntity.platformName = "mobilePhoneNumber";
                                        resultIntent = new Intent();
                                        resultIntent.putExtra("resultData", userInfoEntity);

                                        setResult(100, resultIntent);
                                        finish();
                                    } else if (isVerification) {
                                        setResult(100, resultIntent);
                                        finish();
                                    } else {
                                        setResult(1000);
                                        finish();
                                    }
                                    // finish only schedules the close, so the button reset and the
                                    // flag still run after each branch above.
                                    nextButton.setClickable(true);
                                    nextButton.setText(nextText);
                                    resultChanged = true;
                            }

                            @Override
                            public boolean onError(ClientError dialogError) {
                                nextButton.setClickable(true);
                                logcat.debug("绑定手机和邮箱..onFail.." + dialogError.getPrettyMsg());
                                nextButton.setText(nextText);
                                return super.onError(dialogError);
                            }
                        });
                break;
            case 3:
                new UserInfoHttpClient(this, null)
                        .verifyNewMobileBinding(phone, etCode.getText().toString(),
                                new HttpClientBase.PojoCallback<UserInfoEntity>(this) {
                                    @Override
                                    public boolean onError(ClientError dialogError) {
                                        nextButton.setClickable(true);
                                        logcat.debug("验证新手机号验证码..onFail.." + dialogError.getPrettyMsg());
                                        nextButton.setText(nextText);
                                        return super.onError(dialogError);
                                    }

                                    @Override
                                    public void onSuccess(@NonNull UserInfoEntity entity) {
                                        // Flow 3: the global user record takes the returned number
                                        // only when it is non-empty, so an empty field in the
                                        // reply leaves the old number in place.
                                        if (!TextUtils.isEmpty(entity.mobilePhoneNumber)) {
                                            GlobalUser.getUserInfo().mobilePhoneNumber = entity.mobilePhoneNumber;
                                        }

                                        String phone = entity.mobilePhoneNumber;
                                        if (!TextUtils.isEmpty(phone)) {
                                            if (phone.contains("-")) {
                                                phone = phone.substring(phone.indexOf("-") + 1);
                                            }
                                        }

                                        // Success always ends the screen with 1000 after a toast,
                                        // passing an empty Intent as data.
                                        showToast(getString(R.string.change_phone_successed));
                                        Intent intent = new Intent();
                                        setResult(1000, intent);
                                        finish();

                                        nextButton.setClickable(true);
                                        nextButton.setText(nextText);
                                        resultChanged = true;
                                    }
                                });
                break;
            case 4:
                //修改手机之前的验证码
                new UserInfoHttpClient(this, null).verifyOwnerSms(etCode.getText().toString(),
                        new HttpClientBase.PojoCallback<String>(this) {
                            @Override
                            public boolean onError(ClientError dialogError) {
                                nextButton.setClickable(true);
                                logcat.debug("验证之前手机的验证码..onFail.." + dialogError.getPrettyMsg());
                                nextButton.setText(nextText);
                                return super.onError(dialogError);
                            }

                            @Override
                            public void onSuccess(@NonNull String s) {
                                // Flow 4: this screen stays in the stack under
                                // BindNewPhoneActivity; it is started without a request code, so
                                // onActivityResult never hears from it.
                                Intent intent = new Intent(getTheActivity(), BindNewPhoneActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                nextButton.setClickable(true);
                                nextButton.setText(nextText);
                                resultChanged = true;
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 1000 from the reset-password screen on to this screen's caller; any other result,
        // including a plain back, leaves this screen open for another try.
        if (resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }

    /**
     * Resend countdown; replaced on each initData run and cancelled in onRelease.
     */
    private Counter countDown;

    @OnClick(required = {"checkNetwork", "checkLightClick"}, value = R.id.tv_resend)
    public void resend(final TextView resendButton) {
        // On success it stays unclickable because initData disables it and only the countdown's
        // complete re-enables it; each error handler re-enables it at once.
        resendButton.setClickable(false);
        switch (actionCode) {
            case 0:
                UserInfoHttpClient getCoder = new UserInfoHttpClient(this, null);
                getCoder.sendRegisterSms(phone, null, new HttpClientBase.PojoCallback<String>(this) {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        showToastResId(R.string.send_success);
                        // initData runs in full again: title, labels, back handler and view
                        // bindings are reapplied, and the old counter is cancelled before a fresh
                        // one starts.
                        initData();
                    }

                    @Override
                    public boolean onError(ClientError dialogError) {
                        resendButton.setClickable(true);
                        logcat.debug("resend..发送注册验证..onFail" + dialogError.getPrettyMsg());
                        return super.onError(dialogError);
                    }
                });
                break;
            case 1:
                UserInfoHttpClient forgetPassword = new UserInfoHttpClient(this, null);
                forgetPassword.sendResetPasswordSms(phone, new HttpClientBase.PojoCallback<String>(this) {
                    @Override
                    public boolean onError(ClientError dialogError) {
                        resendButton.setClickable(true);
                        logcat.debug("resend..重新发送验证码操作..onFail" + dialogError.getPrettyMsg());
                        return super.onError(dialogError);
                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        VerifyCodeActivity.this.showToast(getString(R.string.send_success));
                        VerifyCodeActivity.this.initData();
                    }
                });
                break;
            // Flows 2 and 3 both request the code through sendChangeMobileSms for the same phone.
            case 2:
                new UserInfoHttpClient(this, null)
                        .sendChangeMobileSms(phone, new HttpClientBase.PojoCallback<String>(this) {
                            @Override
                            public boolean onError(ClientError dialogError) {
                                resendButton.setClickable(true);
                                logcat.debug("resend..绑定手机操作..onFail" + dialogError.getPrettyMsg());
                                return super.onError(dialogError);
                            }

                            @Override
                            public void onSuccess(@NonNull String s) {
                                VerifyCodeActivity.this.showToast(getString(R.string.send_success));
                                VerifyCodeActivity.this.initData();
                            }
                        });
                break;
            case 3:
                new UserInfoHttpClient(getTheActivity(), null).sendChangeMobileSms(phone,
                        new HttpClientBase.PojoCallback<String>() {

                            @Override
                            public boolean onError(ClientError dialogError) {
                                resendButton.setClickable(true);
                                return super.onError(dialogError);
                            }

                            @Override
                            public void onSuccess(@NonNull String s) {
                                VerifyCodeActivity.this.showToast(getString(R.string.send_success));
                                VerifyCodeActivity.this.initData();
                            }
                        });
                break;
            case 4:
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                new UserInfoHttpClient(this, null).sendCheckOwnerSms(phone,
                        new HttpClientBase.PojoCallback<String>(this) {

                            @Override
                            public boolean onError(ClientError dialogError) {
                                resendButton.setClickable(true);
                                logcat.debug("resend..验证之前手机的验证码..onFail" + dialogError.getPrettyMsg());
                                return super.onError(dialogError);
                            }

                            @Override
                            public void onSuccess(@NonNull String s) {
                                VerifyCodeActivity.this.showToast(getString(R.string.send_success));
                                VerifyCodeActivity.this.initData();
                            }
                        });
                break;
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        isVerification = intent.getBooleanExtra("isVerification", false);
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        actionCode = intent.getIntExtra("actionCode", 0);
        intent.getBooleanExtra("isModify", true);
        // createIntent never sets "result" or "isVerification", so both read false for screens it
        // starts.
        returnResult = intent.getBooleanExtra("result", false);
        // One client per screen, reused for the device token report and for every token post.
        installInfoClient = new InstallInfoHttpClient(this, null);
    }

    @Override
    public void initData() {
        // Codes 3 and 4 share the change-phone title; 0, 3 and 4 use the next-step label while 1
        // and 2 use the confirm label.
        switch (actionCode) {
            case 0:
                actionTitleBar.setTitle(getString(R.string.register));
                nextText = getString(R.string.next_step);
                btnNext.setText(nextText);
                break;
            case 3:
                actionTitleBar.setTitle(getString(R.string.change_phone));
                nextText = getString(R.string.next_step);
                btnNext.setText(nextText);
                break;
            case 1:
                actionTitleBar.setTitle(getString(R.string.find_back_pw));
                nextText = getString(R.string.determine);
                btnNext.setText(nextText);
                break;
            case 2:
                actionTitleBar.setTitle(getString(R.string.bind_phone));
                nextText = getString(R.string.determine);
                btnNext.setText(nextText);
                break;
            case 4:
                actionTitleBar.setTitle(getString(R.string.change_phone));
                nextText = getString(R.string.next_step);
                btnNext.setText(nextText);
                break;
            default:
                break;
        }

        // Every action code gets this back handler. It reports 1000 when a step has
        // already succeeded, so the caller still sees the change when the user backs out.
        actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
            @Override
            public boolean interceptBack() {
                if (resultChanged) {
                    setResult(1000);
                }
                VerifyCodeActivity.this.finish();
                return true;
            }
        });

        ViewStateHelper.bindButtonState(this, btnNext,
                R.drawable.common_login_btn_bg_selector,
                R.drawable.common_login_btn_bg_selector, this, etCode);
        ViewStateHelper.bindVisibleViews(new EditText[]{etCode}, new View[]{flClear});

        // Resend starts disabled; only the counter's complete re-enables it.
        resend.setClickable(false);
        // Cancelling the previous counter first keeps repeated initData calls from running two
        // counters that both write the resend label.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = Counter.create(handler, 60, 0, -1, 1000, new Counter.Listener() {
            @Override
            public void update(int i) {
                // The label is the resend text followed by the current count, e.g. "(42)" appended
                // when update receives 42; the disabled background is reapplied on every tick.
                resend.setText(String.format(getString(R.string.resend) + "(%s)",
                        String.valueOf(i)));
                resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
            }

            @Override
            public void complete() {
                // Restores the plain label and the normal background once counting ends.
                resend.setClickable(true);
                resend.setText(R.string.resend);
                resend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
            }
        });
        countDown.start();
        // After a resend, a code of six or more characters already in the field keeps next
        // clickable.
        if (etCode.getText().toString().length() >= 6) {
            btnNext.setClickable(true);
        }
    }


    /**
     * 创建启动本页面的 Intent
     */
    public static Intent createIntent(Activity context, String phone, int actionCode, boolean isModify) {
        // Only phone, actionCode and isModify are put, so initView reads password as null and
        // result and isVerification as false.
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("actionCode", actionCode);
        intent.putExtra("isModify", isModify);
        return intent;
    }

    /**
     * 向服务器提交用户友盟的token
     *
     * @param token
     */
    public void postInstallInfo(String token) {
        // A null or empty token finishes at once; otherwise the screen finishes when the post
        // returns, whether it succeeded or failed, so a failed post does not keep registration
        // from completing.
        if (!TextUtils.isEmpty(token)) {
            installInfoClient.postToken(token, new HttpClientBase.PojoCallback<String>() {
                @Override
                public void onSuccess(@NonNull String s) {
                    finishWithSuccess();
                }

                @Override
                public boolean onError(ClientError dialogError) {
                    finishWithSuccess();
                    return super.onError(dialogError);
                }
            });
        } else {
            finishWithSuccess();
        }
    }

    /**
     * 提交安装信息，主要是友盟的token
     */
    private void reportInstallInfo(Activity context) {
        // Order: a stored install key is posted directly; failing that, a non-empty push
        // registration id triggers reportDeviceToken and its response is posted; with neither, the
        // screen finishes immediately.
        String umengTokenStr = DeviceIntallHelper.getInstalledKey();
        if (!TextUtils.isEmpty(umengTokenStr)) {
            postInstallInfo(umengTokenStr);
        } else {
            String umengToken = UMPush.getRegistrationId(context);
            if (umengToken != null && !umengToken.equals("")) {
                // The reportInstall response body is then posted as the token; an empty body makes
                // postInstallInfo finish at once.
                installInfoClient.reportDeviceToken(new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        logcat.debug("postInstallInfo...onSuccess..report umeng token token success!");
                        postInstallInfo(s);
                    }
                });
            } else {
                finishWithSuccess();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain all five ids bound by VerifyCodeActivity_ViewBinding, since
        // each lookup there is required.
        return R.layout.act_code_validate;
    }

}
