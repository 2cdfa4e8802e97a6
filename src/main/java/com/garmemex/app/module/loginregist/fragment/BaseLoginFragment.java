/*
 * Shared behaviour for the login pages: phone and password/code fields, their clear buttons, the
 * agreement checkbox and the login button. initView creates a UserLoginController bound to this
 * fragment, and the controller reports back through the UserLoginListener callbacks for loading,
 * success and error. The phone number is shared between pages through
 * LoginDefaultActivity.mobilePhone: the watcher copies edits into it, and onResume and becoming
 * visible copy it back into the field. Whether this instance is a PwdLoginFragment decides which
 * login call and which error text login uses.
 */
package com.garmemex.app.module.loginregist.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.ClickSession;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ListenerUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.listener.ToastHelper;
import com.garmemex.app.basic.ui.BaseCoreFragment;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.config.GlobalUserLogin;
import com.prilanor.android.module.common.core.http.LocalErrorCodeHelperKt;
import com.garmemex.app.module.loginregist.controller.UserLoginController;
import com.garmemex.app.module.loginregist.helper.LoginStateInfoHelper;
import com.garmemex.app.module.loginregist.listener.UserLoginListener;
import com.garmemex.app.module.loginregist.ui.LoginDefaultActivity;

public class BaseLoginFragment extends BaseCoreFragment implements UserLoginListener, Conditionalization {
    @Bind(R.id.action_login)
    TextView actionLogin;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.et_password)
    EditText etPassword;

    @Bind(R.id.et_phone)
    public EditText etPhoneNumber;
    @Bind(R.id.fl_clear1)
    FrameLayout flClear1;
    @Bind(R.id.fl_clear2)
    FrameLayout flClear2;
    @Bind(R.id.tv_resend)
    TextView tvResend;

    /**
     * Created in initView, so login and the controller callbacks depend on initView having run
     * first.
     */
    protected UserLoginController userLoginController;
    /**
     * Read only by clear1 in this code: while it is false, clearing the phone also resets the
     * resend label to its default text.
     */
    public boolean codeSent;
    /**
     * Gates phoneWatcher, so edits reach the activity only after restorePhoneNumber has run, since
     * every branch there sets it to true.
     */
    public boolean phoneRestored;

    /**
     * Mirrors each change to the phone field into the host activity's mobilePhone, so the other
     * login page can show the same number. The copy is skipped when the host is gone or the field
     * has not been restored yet.
     */
    ListenerUtils.SimpleTextWatcher phoneWatcher = new ListenerUtils.SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            super.onTextChanged(s, start, before, count);
            if (isHostAlive() && phoneRestored) {
                ((LoginDefaultActivity)mActivity).mobilePhone = s.toString();
            }
        }
    };

    /**
     * Chooses the number to show: the activity's shared mobilePhone first, then the last saved
     * phone from LoginStateInfoHelper, otherwise empty text. For example, when the activity holds
     * nothing but a number was saved earlier, the saved number is shown.
     */
    private void restorePhoneNumber()
    {
        String newPhone = LoginStateInfoHelper.getLastPhone();
        if (etPhoneNumber != null) {
            // Removing the watcher before adding it keeps exactly one attached, even though this
            // runs on every onResume.
            etPhoneNumber.removeTextChangedListener(phoneWatcher);
            etPhoneNumber.addTextChangedListener(phoneWatcher);
        }

        //如果验证码登录页面输入框 先输入号码 切换到密码登录页面的时候
        if (!TextUtils.isEmpty(((LoginDefaultActivity) mActivity).mobilePhone)) {
            // The flag is set before setText so the watcher copies the restored number back into
            // mobilePhone.
            phoneRestored = true;
            etPhoneNumber.setText(((LoginDefaultActivity) mActivity).mobilePhone);
        } else if (!TextUtils.isEmpty(newPhone)) {
            phoneRestored = true;
            etPhoneNumber.setText(newPhone);
        }else{
            etPhoneNumber.setText("");
            phoneRestored = true;
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();

    }

    @Override
    public void initView() {
        super.initView();
        userLoginController = new UserLoginController(getTheActivity());
        userLoginController.bindFragment(this);

        initViewStates();

        ViewStateHelper.bindButtonState(getTheActivity(), actionLogin, R.drawable.common_login_btn_bg_selector, R.drawable.common_login_btn_bg_selector, this,
                etPhoneNumber, etPassword);

        // Index 0 pairs the phone field with flClear1 and index 1 pairs the password field with
        // flClear2, the same indexes checkClear handles.
        ViewStateHelper.bindVisibleViews(new EditText[]{etPhoneNumber, etPassword}, new View[]{flClear1, flClear2});

        if (focusPending) {
            requestPhoneFocus();
        }
    }

    /**
     * Hook for subclasses that initView calls after the controller exists and before the shared
     * bindings; it does nothing here.
     */
    public void initViewStates(){}

    @Override
    public boolean checkState() {
        String number = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();

        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(password)
                && (password.length()>=1);
    }

    @Override
    public boolean checkClear(int index) {
        boolean clear = false;
        switch (index) {
            case 0:
                String number = etPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    clear=true;
                }
                break;

            case 1:
                String password = etPassword.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    clear=true;
                }
                break;
        }
        return clear;
    }

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return isUserValid();
    }

    @OnClick({R.id.fl_clear1})
    public void clear1() {
        clearInputs();
        if(tvResend!=null){
            if (!codeSent){
                tvResend.setText(getString(R.string.codes));
            }
        }
        etPhoneNumber.requestFocus();
    }

    @OnClick({R.id.fl_clear2})
    public void clear2() {
        etPassword.setText("");
        etPassword.requestFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getTheActivity() != null && etPhoneNumber != null) {
            KeyBoardUtils.showKeyboard(getTheActivity(), etPhoneNumber);
            String mobilePhone = ((LoginDefaultActivity) getTheActivity()).mobilePhone;
            etPhoneNumber.setText(mobilePhone);
            if (!TextUtils.isEmpty(mobilePhone)) {
                etPhoneNumber.setSelection(mobilePhone.length());
            }
        }

    }

    @OnClick({R.id.line_hide_keyborad})
    public void doHidde(){
        KeyBoardUtils.hideSoftInput(getTheActivity());
    }

    @OnClick(required = "checkLightClick", value = {R.id.service_rule})
    public void goRule() {
        AppUIController.openUserAgreement(getActivity());
    }

    @OnClick(required = "checkLightClick", value = {R.id.privacy_policy})
    public void goPrivacyPolicy() {
        AppUIController.openPrivacyPolicy(getActivity());
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        addFeatures(134217728);
    }

    @OnClick(required = "checkLightClick", value = {R.id.action_login})
    public void login() {
        if (!checkbox.isChecked()) {
            showToast(getString(R.string.pease_check_protocol));
            return;
        }
        String pwd = etPassword.getText().toString().trim();
        String number = etPhoneNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(number) && pwd.matches("^[a-z0-9A-Z]+$") && pwd.length() >= 6) {
            KeyBoardUtils.hideKeyboard(getActivity(), etPhoneNumber);

            if (this instanceof PwdLoginFragment) {
                userLoginController.loginByKey(number, pwd, this);
            } else {
                userLoginController.loginBySms(number, pwd, this);
            }

        } else {
            if (this instanceof PwdLoginFragment) {
                showToast(getString(R.string.warning_password_format));
            } else {
                showToast(getString(R.string.err_ver_code));
            }
        }
    }

    /**
     * Holds the most recent dialog built by onLoginError.
     */
    SimpleAlertDialog alertDialog;

    /**
     * Null checks let this run while the views are not bound.
     */
    public void clearInputs() {
        if (etPhoneNumber != null) {
            etPhoneNumber.setText("");
        }
        if (etPassword != null) {
            etPassword.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the trimmed phone text, or an empty string when the field is not bound.
     */
    public String getPhoneNumber() {
        if (etPhoneNumber != null) {
            return etPhoneNumber.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void onLoginSuccess(String phone) {
        onLoginTextCleared();
        LoginStateInfoHelper.saveMobilePhone(phone);

        if (!TextUtils.isEmpty(phone)) {
            ((LoginDefaultActivity) mActivity).mobilePhone = phone;
        }
    }

    public void onLoginTextCleared(){
    }

    @Override
    public void onLoginError(ClientError clientError) {
        hideLoadingDialog();

        // The password is cleared except on network errors, so a connection failure does not force
        // the user to retype it.
        if (!clientError.isNetworkError()) {
            etPassword.setText("");
        }


        // Checks run in order: the isError211 case offers registration, the isError6014 case
        // offers quick login, and any other error shows the server's message or, when that is
        // empty, a generic failure toast.
        if (LocalErrorCodeHelperKt.isError211(clientError.getCode())) {
            alertDialog = SimpleAlertDialog.createWithMessageButton(getTheFragment(), getString(R.string.not_reg), getString(R.string.go_reg), getString(R.string.cancel));
            alertDialog.applyParams().setMaxEms(14);
            alertDialog.setDismissOptions(false, true).setListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dialogBase) {
                    super.onCancel(dialogBase);
                }

                @Override
                public void onConfirm(@NonNull DialogBase dialogBase) {
                    super.onConfirm(dialogBase);
                    GlobalUserLogin.startRegister(getTheActivity());
                }
            }).show();
        } else if (LocalErrorCodeHelperKt.isError6014(clientError.getCode())) {
            alertDialog = SimpleAlertDialog.createWithMessageButton(getTheFragment(), getString(R.string.no_pwd_quick_login), getString(R.string.quick_login), getString(R.string.cancel));
            alertDialog.applyParams().setMaxEms(14);
            alertDialog.setDismissOptions(false, true).setListener(new AlertActionListener() {
                // Confirming moves the activity's pager to its first page.
                @Override
                public void onConfirm(@NonNull DialogBase dialogBase) {
                    super.onConfirm(dialogBase);
                    ((LoginDefaultActivity) getTheActivity()).viewPager.setCurrentItem(0);
                }
            }).show();
        } else if (!TextUtils.isEmpty(clientError.getPrettyMsg())) {
            showToast(clientError.getPrettyMsg());
        } else {
            showToastRes(R.string.error_login_failed);
        }
    }

    @Override
    public void hideLoginLoading() {
        hideLoadingDialog();
    }

    public void showMessage(@StringRes int stringRes) {
        ToastHelper.showMessage(this, stringRes);
    }

    @Override
    public boolean checkInput() {
        return true;
    }

    @Override
    public void showLoginLoading() {
        showLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        restorePhoneNumber();
    }

    /**
     * Records a focus request made before the views were bound; initView replays it.
     */
    private boolean focusPending = false;

    /**
     * When etPassword is still null, only the pending flag is kept for initView. Otherwise the
     * flag is cleared, and focus plus keyboard are posted to the phone field so they run later on
     * the UI thread.
     */
    public void requestPhoneFocus()
    {
        focusPending = true;
        if (etPassword == null) {
            return;
        }
        focusPending = false;
        etPhoneNumber.post(() -> {
            etPhoneNumber.setFocusable(true);
            etPhoneNumber.setFocusableInTouchMode(true);
            etPhoneNumber.requestFocus();
            KeyBoardUtils.showKeyboard(getTheActivity(), etPhoneNumber);
        });
    }

}
