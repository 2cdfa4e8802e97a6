/*
 * Registration screen that collects a phone number, an SMS code and a password, plus an optional
 * invite code taken from the launching intent. Tapping the resend view requests a code through a
 * lazily created UserInfoHttpClient. On success it starts a countdown that relabels that view on
 * each tick and restores it at the end; the counting flag and lastRequestedPhone are shared by
 * these callbacks, clearPhone and checkState to decide the view's label and clickability. The next
 * button checks the agreement box and the inputs, then registers, stores the returned user and
 * session, posts login events and closes. checkState and checkClear override base-class hooks, and
 * initData hands this activity and the three inputs to ViewStateHelper.
 */
package com.garmemex.app.module.loginregist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.concurrent.Counter;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.loginregist.event.LoginCloseEvent;
import com.garmemex.app.module.loginregist.event.UpdateMobilePhoneEvent;
import com.garmemex.app.module.loginregist.helper.LoginStateInfoHelper;
import com.prilanor.android.module.event.UserLoginStateEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class UserRegistActivity extends BaseCoreActivity {
  @BindView(R.id.et_phone)
  EditText etPhone;
  @BindView(R.id.et_vcode)
  EditText etInvCode;
  @BindView(R.id.ll_code)
  LinearLayout ll_code;
  @BindView(R.id.fl_clear1)
  FrameLayout flClear1;
  @BindView(R.id.fl_clear2)
  FrameLayout flClear2;
  @BindView(R.id.tv_resend)
  TextView tv_resend;
  @BindView(R.id.btn_next)
  TextView btnNext;
  @BindView(R.id.et_pwd)
  EditText et_pwd;
  @BindView(R.id.fl_clear3)
  FrameLayout flClear3;
  @BindView(R.id.fl_pwd_hint)
  FrameLayout flPwdHint;
  @BindView(R.id.title_bar)
  ActionTitleBar actionTitleBar;
  @BindView(R.id.checkbox)
  CheckBox checkbox;

  /**
   * A new counter is created on each successful code send and is null until then, which is why
   * stopCountdown checks it.
   */
  private Counter countdownCounter;

  /**
   * True from the first countdown tick until completion or stopCountdown; while true, clearPhone
   * keeps the ticking label and the else branch of checkState leaves the resend view alone.
   */
  public boolean counting;

  /**
   * Read from the "invite_code" extra in initView, null when the screen was launched without one,
   * and passed as is to both the SMS call and the registration call.
   */
  private String inviteCode;

  private void finishWithLoginClose() {
    finish();
    EventBus.getDefault().post(new LoginCloseEvent());
  }

  /**
   * Builds a fresh Counter on the activity's handler. update marks counting and shows the resend
   * label followed by the current value on the disabled background; complete clears counting and
   * picks the final label from the phone field.
   */
  private void startCountdown() {
    countdownCounter = Counter.create(handler, 60, 0, -1, 1000, new Counter.Listener() {
      @Override
      public void complete() {
        counting = false;

        // With an empty phone there is nothing to send to, so the view goes back to the initial
        // label and stays unclickable.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
          tv_resend.setClickable(false);
          tv_resend.setText(getString(R.string.codes));
          tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
        } else {
          tv_resend.setClickable(true);
          String phone = etPhone.getText().toString();
          // If the number is the same as the last request, the view shows the resend label on the
          // disabled background but stays clickable; a different number gets the initial label and
          // the normal background.
          if (phone.equals(lastRequestedPhone)) {
            tv_resend.setText(getString(R.string.resend));
            tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
          } else {
            tv_resend.setText(getString(R.string.codes));
            tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
          }
        }
      }

      @Override
      public void update(int value) {
        counting = true;
        tv_resend.setText(String.format(getString(R.string.resend) + "(%s)", String.valueOf(value)));
        tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
      }
    });

    // Recorded before start so that complete has a number to compare against.
    lastRequestedPhone = etPhone.getText().toString().trim();

    countdownCounter.start();
  }

  /**
   * Checks phone, then code, then password, and shows a toast only for the first failure. The
   * phone only has to be non-empty. An empty code passes, since isDigitsOnly is true for an empty
   * string. The password needs at least 6 characters, so "12345" fails and "123456" passes.
   */
  public boolean validateInput() {
    String phone = etPhone.getText().toString();
    String vcode = etInvCode.getText().toString();
    String pwd = et_pwd.getText().toString();

    if (TextUtils.isEmpty(phone)) {
      showToastResId(R.string.phone_format_error);
      return false;
    } else if (!TextUtils.isDigitsOnly(vcode)) {
      showToastResId(R.string.valid_code_error);
      return false;
    } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
      showToastResId(R.string.warning_password_format);
      return false;
    }

    return true;
  }

  public void stopCountdown() {
    if (null != countdownCounter) countdownCounter.cancel();
    counting = false;
  }

  /**
   * Indexes 0, 1 and 2 map to phone, code and password; the result is true when that field has
   * text, and false for any other index.
   */
  @Override
  public boolean checkClear(int index) {
    switch (index) {
      case 0:
        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
          return true;
        }
        break;
      case 1:
        if (!TextUtils.isEmpty(etInvCode.getText().toString())) {
          return true;
        }
        break;
      case 2:
        if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * Returns true only for a digits-only valid phone number together with a non-empty, all-digit
   * code and a non-empty password. It also updates the resend view: clickability is removed first
   * and restored only when the label is exactly the initial label or the plain resend label.
   * During a countdown the label carries a number, such as the resend text plus "(42)", so it
   * matches neither and the view stays unclickable.
   */
  @Override
  public boolean checkState() {
    String phone = etPhone.getText().toString();
    String pwd = et_pwd.getText().toString();
    String vcode = etInvCode.getText().toString();

    tv_resend.setClickable(false);

    if (TextUtils.isDigitsOnly(phone) && CheckFormatHelper.isPhoneNumber(phone)) {
      if (tv_resend.getText().toString().equals(getString(R.string.codes))) {
        tv_resend.setClickable(true);
        tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
      } else if (tv_resend.getText().toString().equals(getString(R.string.resend))) {
        tv_resend.setClickable(true);
        tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
      }

      if (!TextUtils.isEmpty(vcode) && TextUtils.isDigitsOnly(vcode) && !TextUtils.isEmpty(pwd)) {
        return true;
      }
    } else if (!counting) {
      if (CheckFormatHelper.isPhoneNumber(phone)) {
        tv_resend.setClickable(true);
        tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
      } else {
        tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
      }
    }

    return false;
  }

  /**
   * Clears the phone and restores the initial resend label, except during a countdown, when the
   * ticking label must stay.
   */
  @OnClick(R.id.fl_clear1)
  public void clearPhone() {
    etPhone.setText("");
    if (null != tv_resend && !counting)
      tv_resend.setText(getString(R.string.codes));
    etPhone.requestFocusFromTouch();
  }

  /**
   * 输入码输入框的X按钮点击事件
   */
  @OnClick(R.id.fl_clear2)
  public void clearVcode() {
    etInvCode.setText("");
    etInvCode.requestFocusFromTouch();
  }

  /**
   * 密码输入框的X按钮点击事件
   */
  @OnClick(R.id.fl_clear3)
  public void clearPwd() {
    et_pwd.setText("");
    et_pwd.requestFocusFromTouch();
  }

  @OnClick({R.id.llContent})
  public void doHide() {
    KeyBoardUtils.hideKeyboard(getAppCompatActivity());
  }

  /**
   * The view is made unclickable until the request ends, so a second tap cannot send another SMS;
   * onError turns it back on, and after success the countdown controls it.
   */
  @OnClick(value = R.id.tv_resend, required = "checkNetwork")
  public void getCode() {
    tv_resend.setClickable(false);
    String phone = etPhone.getText().toString();

    GlobalUserLogin.clearUserCache(getTheActivity());

    // Created on first use here or in next, then reused by both.
    if (null == userInfoClient) {
      userInfoClient = new UserInfoHttpClient(getTheActivity(), null);
    }

    showLoadingDialog();
    userInfoClient.sendRegisterSms(phone, inviteCode, new HttpClientBase.PojoCallback(getTheActivity()) {
      @Override
      public void onSuccess(@NonNull Serializable bean) {
        // The raw callback delivers a Serializable that is cast to String; the string itself is
        // not used.
        onCodeSent((String) bean);
      }

      public void onCodeSent(@NonNull String bean) {
        hideLoadingDialog();
        showToastResId(R.string.send_success);
        startCountdown();
      }

      @Override
      public boolean onError(ClientError error) {
        hideLoadingDialog();
        tv_resend.setClickable(true);
        return super.onError(error);
      }
    });
  }

  @OnClick(value = R.id.service_rule, required = "checkLightClick")
  public void goRule() {
    AppUIController.openUserAgreement(getAppCompatActivity());
  }

  @OnClick(value = R.id.privacy_policy, required = "checkLightClick")
  public void goPrivacyPolicy() {
    AppUIController.openPrivacyPolicy(getAppCompatActivity());
  }

  @OnClick(value = R.id.btn_next, required = {"checkNetwork", "checkLightClick"})
  public void next() {
    // The agreement checkbox is tested before the inputs, so an unchecked box shows its toast even
    // when the fields are also invalid.
    if (!checkbox.isChecked()) {
      showToastResId(R.string.pease_check_protocol);
      return;
    }

    if (!validateInput()) return;

    showLoadingDialog();
    // Disabled before the request so that repeated taps cannot register twice; both the error path
    // and the success path turn it back on.
    btnNext.setClickable(false);

    final String phone = etPhone.getText().toString();
    String vcode = etInvCode.getText().toString();
    String password = et_pwd.getText().toString();

    if (null == userInfoClient) {
      userInfoClient = new UserInfoHttpClient(getTheActivity(), null);
    }

    userInfoClient.registerWithMobile(inviteCode, phone, password, vcode, new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
      @Override
      public boolean onError(ClientError error) {
        hideLoadingDialog();
        btnNext.setClickable(true);
        logcat.debug("onFail", "errorCode.." + error.getCode());
        return super.onError(error);
      }

      @Override
      public void onSuccess(@NonNull UserInfoEntity bean) {
        hideLoadingDialog();
        // For a non-null user: store it, cache its session token, post the login state, save the
        // phone and post it, then close with LoginCloseEvent; analytics receives the user number
        // last.
        if (bean != null) {
          GlobalUser.setUserInfo(getTheActivity(), bean);
          GlobalUserLogin.setCachedUserId(getTheActivity(), bean.sessionToken);
          EventBus.getDefault().post(new UserLoginStateEvent(1024));
          LoginStateInfoHelper.saveMobilePhone(phone);
          EventBus.getDefault().post(new UpdateMobilePhoneEvent(phone));
          btnNext.setClickable(true);
          finishWithLoginClose();
          AnalysisProxyUtils.postRegisterAppTrack(String.valueOf(bean.userNo));
        } else {
          ApplicationBase.showToast("出了点小问题,请稍后重试!");
          btnNext.setClickable(true);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any running countdown so its listener stops updating views of a destroyed screen.
    stopCountdown();
  }

  /**
   * Toggles between plain and masked password, using the hint view's selected state as the flag;
   * selected means the password is visible.
   */
  @OnClick(R.id.fl_pwd_hint)
  public void showPwd() {
    if (!flPwdHint.isSelected()) {
      flPwdHint.setSelected(true);
      et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      flPwdHint.setSelected(false);
      et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    // Puts the cursor at the end of the text after the switch, or at 0 when the field is empty.
    et_pwd.setSelection(!TextUtils.isEmpty(et_pwd.getText()) ? et_pwd.getText().length() : 0);
    et_pwd.requestFocus();
  }

  private UserInfoHttpClient userInfoClient;
  /**
   * The trimmed phone of the last code request; the countdown's complete callback compares against
   * it.
   */
  public String lastRequestedPhone;

  public static Intent newIntent(Context context) {
    return newIntentWithInviteCode(context, null);
  }

  /**
   * Adds the invite_code extra only for a non-empty code, so initView reads null for both null and
   * empty input.
   */
  public static Intent newIntentWithInviteCode(Context context, String inviteCode) {
    Intent intent = new Intent(context, UserRegistActivity.class);
    if (!TextUtils.isEmpty(inviteCode)) {
      intent.putExtra("invite_code", inviteCode);
    }
    return intent;
  }

  @Override
  public void registerLifecycle(Bundle savedInstanceState) {
    super.registerLifecycle(savedInstanceState);
    addFlags(32768);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_new_register;
  }

  @Override
  public void initView() {
    inviteCode = getIntent().getStringExtra("invite_code");
  }

  @Override
  public void initData() {
    actionTitleBar.setOptions(getString(R.string.go_login));
    actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
      @Override
      public void onOptionsClick() {
        super.onOptionsClick();
        AppUIController.openLoginPage(getTheActivity());
        finish();
      }
    });

    etPhone.setFocusable(true);
    etPhone.setFocusableInTouchMode(true);
    etPhone.requestFocus();
    // The resend background follows whether the prefilled phone is valid, while the final
    // clickable call below leaves the view unclickable either way.
    boolean isTelephone = CheckFormatHelper.isPhoneNumber(etPhone.getText().toString());
    tv_resend.setClickable(isTelephone);
    if (isTelephone)
      tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_normal_shape);
    else
      tv_resend.setBackgroundResource(R.drawable.bg_get_verifycode_dissable_shape);
    tv_resend.setClickable(false);
    actionTitleBar.setTitle(getString(R.string.register));
    actionTitleBar.setLeftBackDrawble(R.drawable.ic_login_close);
    actionTitleBar.setLeftBackPaddingLeft(17);

    AnalysisProxyUtils.onEvent("registered_set_passport");
    // This activity is passed as the checker along with the three inputs; in the visibility
    // bindings each clear button sits at the same position as its input, and the password-hint
    // toggle is bound to the password field alone.
    ViewStateHelper.bindButtonState(this, btnNext, R.drawable.common_login_btn_bg_selector, R.drawable.common_login_btn_bg_selector, this, etPhone, etInvCode, et_pwd);
    ViewStateHelper.bindVisibleViews(new EditText[]{this.etPhone, this.etInvCode, this.et_pwd},
        new View[]{this.flClear1, this.flClear2, this.flClear3});
    ViewStateHelper.bindVisibleViews(new EditText[]{this.et_pwd}, new View[]{this.flPwdHint});
  }

}
