/*
 * Takes a phone number (or, with bindType Email, an address) plus a password, requests an SMS code
 * when binding a phone, and then opens VerifyCodeActivity with the number, the password and fixed
 * flags. actionNext works in two passes: the first sends the code and stores the number in
 * lastPhone, then calls itself so that the second pass opens the code page. Later clicks with the
 * same number skip the send. onActivityResult passes the code page's results back to this screen's
 * caller. In normal mode a title-bar option skips the step with result 1000.
 */
package com.garmemex.app.module.loginregist.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.annotation.AccessPermission;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.module.loginregist.helper.LoginRegistValidateHelper;

@AccessPermission("USER")
@Deprecated
public class BindPhoneActivity extends BaseCoreActivity {

    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPw;
    @Bind(R.id.fl_clear1)
    FrameLayout flClear1;
    @Bind(R.id.fl_clear2)
    FrameLayout flClear2;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * From the "result" extra; it adds result=true to the code page's intent and hides the skip
     * option.
     */
    private boolean resultMode;
    /**
     * From the "isVerification" extra; when true the skip option is also hidden.
     */
    private boolean isVerification;
    /**
     * The launching intent itself, reused to start VerifyCodeActivity, so its incoming extras such
     * as bindType travel along with the new ones.
     */
    private Intent intent;
    /**
     * Starts empty, so the first click with a valid number always takes the send branch.
     */
    private String lastPhone = "";
    /**
     * Overwritten in initData by an extra that may be null; every use goes through
     * TextUtils.isEmpty first, which accepts null.
     */
    private String bindType = "";

    /**
     * Checks in order (phone format, empty password, password format), and the first failure shows
     * its toast and returns false; the binding calls this before actionNext.
     */
    public boolean validateInput() {
        String phone = etPhone.getText().toString();
        String password = etPw.getText().toString();


        if (!CheckFormatHelper.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_format_error));
            return false;

        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.warning_password_empty));
            return false;

        } else if (!LoginRegistValidateHelper.isValidPassword(password)) {
            showToast(getString(R.string.warning_password_format));
            return false;
        }
        return true;
    }


    /**
     * Runs only after the binding's guards, ending with validateInput, have all passed.
     */
    @OnClick(value = {R.id.btn_next}, required = {"checkNetwork", "checkLoggedIn", "checkLightClick", "checkInput"})
    public void actionNext(@NonNull Button btn_next) {

        // The button is disabled and shows "sending"; the branch below and the send's error restore it.
        btn_next.setClickable(false);
        KeyBoardUtils.hideSoftInput(getApplicationContext(), getCurrentFocus());
        btn_next.setText(getString(R.string.sending));
        // Example: lastPhone is empty and the field holds number A, so the code is sent; on
        // success lastPhone becomes A and the re-entry lands here and opens the code page.
        if (lastPhone.equals(etPhone.getText().toString())) {

            btn_next.setClickable(true);
            btn_next.setText(getString(R.string.next_step));
            intent.setClass(this, VerifyCodeActivity.class);
            intent.putExtra("phone", etPhone.getText().toString());
            intent.putExtra("password", etPw.getText().toString());
            // actionCode 2 and isModify false are fixed for every launch from this screen.
            intent.putExtra("actionCode", 2);
            intent.putExtra("isModify", false);

            // Both branches use request code 100; result mode only adds the result extra.
            if (resultMode) {
                intent.putExtra("result", true);
                startActivityForResult(intent, 100);

            } else {
                startActivityForResult(intent, 100);
            }

        } else {
            // With no bindType, or one other than "Phone", no request is made and the button is
            // only restored.
            if (!TextUtils.isEmpty(bindType)) {
                if (bindType.equals("Phone")) {
                    final String phone = etPhone.getText().toString();
                    new UserInfoHttpClient(this, null).sendChangeMobileSms(phone, new HttpClientBase.PojoCallback<String>(this) {
                        @Override
                        public void onSuccess(@NonNull String s) {
                            // The code is sent: the branch above opens the code page for this number.
                            lastPhone = phone;
                            // If the field was edited while the request ran, the re-entry no
                            // longer matches lastPhone and sends again for the new number.
                            actionNext(btn_next);
                        }

                        @Override
                        public boolean onError(ClientError error) {
                            btn_next.setClickable(true);
                            btn_next.setText(getString(R.string.next_step));
                            return super.onError(error);
                        }
                    });
                } else {
                    btn_next.setClickable(true);
                    btn_next.setText(getString(R.string.next_step));
                }
            } else {
                btn_next.setClickable(true);
                btn_next.setText(getString(R.string.next_step));
            }
        }
    }

    @OnClick(R.id.fl_clear1)
    public void clear1() {
        etPhone.setText("");
    }

    @OnClick(R.id.fl_clear2)
    public void clear2() {
        etPw.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 100 and 200, the child's result and data are passed to the caller and this screen
        // closes, unless a 100 was cancelled. For 1000, it closes without setting a result.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_CANCELED) {
                    break;
                }
                setResult(100, data);
                finish();
                break;

            case 200:
                setResult(200, data);
                finish();
                break;

            case 1000:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The password is cleared each time the screen resumes, including on return from the code
     * page, so the user must type it again before a new submission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        etPw.setText("");
    }

    @Override
    public void initData() {

        bindType = getIntent().getStringExtra("bindType");
        isVerification = getIntent().getBooleanExtra("isVerification", false);

        ViewStateHelper.bindButtonState(this, btnNext, 0, 0, this, etPhone, etPw);
        ViewStateHelper.bindVisibleViews(new EditText[]{etPhone, etPw},
                new View[]{flClear1, flClear2});

        intent = getIntent();
        resultMode = intent.getBooleanExtra("result", false);
        if (!TextUtils.isEmpty(bindType) && bindType.equals("Email")) {
            actionTitleBar.setTitle(getString(R.string.bind_email));
            etPhone.setHint(getString(R.string.email_enter));
        } else {
            // Phone mode limits the field to 11 characters and uses the phone keypad; email mode
            // keeps the layout's input settings.
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            actionTitleBar.setTitle(getString(R.string.title_bind_phone));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            etPhone.setHint(getString(R.string.hint_type_phone));
        }

        // The skip option is added only when neither result nor isVerification is set, and it
        // returns 1000 to the caller.
        if (resultMode || isVerification) {
            return;
        } else {
            actionTitleBar.setOptions(getString(R.string.skip));
            actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
                @Override
                public void onOptionsClick() {
                    setResult(1000);
                    finish();
                }
            });
        }
    }

    /**
     * Index 0 means the phone field and 1 the password field; the result is true when the trimmed
     * text is non-empty, so "   " gives false, and any other index gives false.
     */
    @Override
    public boolean checkClear(int index) {
        String phone = etPhone.getText().toString().trim();
        String password = etPw.getText().toString().trim();

        switch (index) {
            case 0:
                if (TextUtils.isEmpty(phone)) {
                    return false;
                } else {
                    return true;
                }
            case 1:
                if (TextUtils.isEmpty(password)) {
                    return false;
                } else {
                    return true;
                }

        }
        return false;
    }

    /**
     * The result depends only on isValidPassword applied to the untrimmed password.
     */
    @Override
    public boolean checkState() {
        String phone = etPhone.getText().toString();
        String pwd = etPw.getText().toString();
        return LoginRegistValidateHelper.isValidPassword(pwd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_phone;
    }
}
