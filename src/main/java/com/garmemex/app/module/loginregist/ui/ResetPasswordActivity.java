/*
 * Lets the user set a new password, either as a reset or, when the intent type is "register", as a
 * registration step; the phone and code extras from the launching intent are sent along with it.
 * initData passes both fields and this activity to ViewStateHelper to bind the complete button's
 * state and the clear and hint views. On a click, validatePasswords must pass before resetPassword
 * is called. A successful reset and any child screen returning 1000 both end this screen with
 * result 1000, while back ends it with result 0.
 */
package com.garmemex.app.module.loginregist.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.KeyBoardUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.loginregist.event.RestPwdEvent;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends BaseCoreActivity {
    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;

    @Bind(R.id.et_password)
    EditText etPw;
    @Bind(R.id.et_password_confirm)
    EditText etPwConfirm;

    @Bind(R.id.fl_clear1)
    FrameLayout flClear1;
    @Bind(R.id.fl_clear2)
    FrameLayout flClear2;

    @Bind(R.id.fl_pwd_hint_1)
    FrameLayout flPwdHint1;
    @Bind(R.id.ivPwdHint1)
    ImageView ivPwdHint1;
    @Bind(R.id.fl_pwd_hint_2)
    FrameLayout flPwdHint2;
    @Bind(R.id.ivPwdHint2)
    ImageView ivPwdHint2;

    @Bind(R.id.action_complete)
    TextView bt_complete;

    /**
     * These defaults are overwritten in initView by the intent extras, which are null when an
     * extra is absent.
     */
    private String phoneNumber = "";
    private String code = "";
    /**
     * Created on the first submit and reused for later attempts.
     */
    private UserInfoHttpClient userInfoClient;
    private String intentType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_new_pw;
    }

    @Override
    public void initView() {
        intentType = getIntent().getStringExtra("intentType");
        phoneNumber = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    public boolean validatePasswords() {
        String pw = etPw.getText().toString();
        String confirmPw = etPwConfirm.getText().toString();

        // Match is checked before format, so a mismatched pair only gets the confirm warning. The
        // pattern accepts one or more ASCII letters or digits: "abc123" passes, "abc 123" and
        // "abc_123" fail.
        if (!pw.equals(confirmPw)) {
            showToastResId(R.string.warning_password_confirm);
            return false;
        }
        String pattern = "^[a-z0-9A-Z]+$";
        if (!confirmPw.matches(pattern)) {
            showToast(getString(R.string.warning_password_format));
            return false;
        }
        return true;
    }

    /**
     * Reports whether field 0 (password) or field 1 (confirmation) has text; any other index gives
     * false.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean checkClear(int index) {
        switch (index) {
            case 0:
                return !TextUtils.isEmpty(etPw.getText().toString());
            case 1:
                return !TextUtils.isEmpty(etPwConfirm.getText().toString());
        }
        return false;
    }

    /**
     * True only when both fields have text and the first has at least 6 characters: "123456" with
     * "1" gives true, "12345" with "12345" gives false. Whether the two fields match is left to
     * validatePasswords.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean checkState() {
        String pw1 = etPw.getText().toString();
        String pw2 = etPwConfirm.getText().toString();
        return !(TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2))
                && pw1.length() >= 6 && pw2.length() >= 1;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fl_clear1)
    public void clear1() {
        etPw.setText("");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fl_clear2)
    public void clear2() {
        etPwConfirm.setText("");
    }

    @SuppressWarnings("unused")
    @OnClick(value = {R.id.action_complete}, required = {"checkNetwork", "checkLightClick", "checkInput"})
    public void complete(final TextView bt) {
        if (validatePasswords()) {
            // Disabling the button keeps a second tap from sending another request; onError turns
            // it back on.
            bt.setClickable(false);
            KeyBoardUtils.hideSoftInput(getApplicationContext(), getCurrentFocus());
            if (userInfoClient == null) {
                userInfoClient = new UserInfoHttpClient(this, null);
            }

            // Trimming cannot change text that passed the pattern, since the pattern allows no
            // whitespace.
            userInfoClient.resetPassword(phoneNumber,
                    code,
                    etPw.getText().toString().trim(),
                    new HttpClientBase.PojoCallback<String>(this) {
                        @Override
                        public void onSuccess(@NonNull String result) {
                            Log.e("ResetPasswordActivity", "onSuccess: data=" + result);
                            showToastResId(R.string.password_reset_complete);
                            // Posts RestPwdEvent and returns 1000, the code onActivityResult also
                            // passes up, before closing.
                            EventBus.getDefault().post(new RestPwdEvent());
                            setResult(1000);
                            finish();
                        }

                        @Override
                        public boolean onError(ClientError err) {
                            // Re-enables the button, then defers to the base callback's own error
                            // handling and returns its result.
                            bt.setClickable(true);
                            return super.onError(err);
                        }
                    });

        }
    }

    @SuppressWarnings("unused")
    @Override
    public void initData() {
        ViewStateHelper.bindButtonState(this.getTheActivity(),
                this.bt_complete,
                R.drawable.common_login_btn_bg_selector,
                R.drawable.common_login_btn_bg_selector,
                this,
                this.etPw,
                this.etPwConfirm);

        ViewStateHelper.bindVisibleViews(new EditText[]{this.etPw,
                        this.etPwConfirm}, new View[]{
                        flClear1, flClear2});

        ViewStateHelper.bindVisibleViews(new EditText[]{this.etPw,
                this.etPwConfirm}, new View[]{flPwdHint1,
                flPwdHint2});
        actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
            // Returning true tells the title bar the back press was handled here, with result 0.
            @Override
            public boolean interceptBack() {

                setResult(0);
                finish();
                return true;
            }
        });

        // Any other or missing intent type falls back to the reset wording.
        if (!TextUtils.isEmpty(intentType) && intentType.equals("register")) {//注册
            bt_complete.setText(getString(R.string.register));
            actionTitleBar.setTitle(getString(R.string.register));

        } else {//标题 和按钮文字
            bt_complete.setText(getString(R.string.complete));
            actionTitleBar.setTitle(getString(R.string.reset_pass));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen finishing with 1000 closes this one with 1000 too, so the chain of
        // screens unwinds to its caller.
        if (resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fl_pwd_hint_1)
    public void pwdHint1() {
        // The selected state tracks visibility: selected shows plain text, unselected masks it.
        if (!flPwdHint1.isSelected()) {
            flPwdHint1.setSelected(true);
            etPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            flPwdHint1.setSelected(false);
            etPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the end of the text after the transformation change, or at 0 when the
        // field is empty.
        etPw.setSelection(TextUtils.isEmpty(etPw.getText()) ? 0 : etPw.getText().length());
        etPw.requestFocus();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fl_pwd_hint_2)
    public void pwdHint2() {
        // Same toggle as pwdHint1, applied to the confirmation field.
        if (!flPwdHint2.isSelected()) {
            flPwdHint2.setSelected(true);
            etPwConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            flPwdHint2.setSelected(false);
            etPwConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPwConfirm.setSelection(
                TextUtils.isEmpty(etPwConfirm.getText()) ? 0 : etPwConfirm.getText().length());
        etPwConfirm.requestFocus();
    }

}
