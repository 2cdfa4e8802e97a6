/*
 * Password login page that inherits the shared login flow and adds a forgot-password link and a
 * show/hide password toggle. Because BaseLoginFragment.login checks for this type, this page logs
 * in with loginByKey and shows the password-format warning on bad input. initViewStates, called
 * from the base initView, ties the toggle's visibility to the password field and adds a press
 * effect to the link.
 */
package com.garmemex.app.module.loginregist.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.ui.utils.DrawableHelper;
import com.prilanor.android.ui.utils.Selector;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.module.loginregist.ui.FindPasswordActivity;

public class PwdLoginFragment extends BaseLoginFragment {

    public static BaseLoginFragment newInstance(){
        return new PwdLoginFragment();
    }

    @Override
    protected int bindViewLayout() {
        return R.layout.frag_pwd_login;
    }

    @OnClick(required = "checkLightClick", value = {R.id.tv_forget_pw})
    public void forgetPw() {
        Intent intent = new Intent(getTheActivity(), FindPasswordActivity.class);
        // Opens the find-password screen for a result with request code 2.
        startActivityForResult(intent, 2);
    }

    @Bind(R.id.tv_forget_pw)
    TextView tv_forget_pw;
    @Bind(R.id.fl_visible)
    FrameLayout flPwdVisible;

    @OnClick({R.id.fl_visible})
    public void passVisible() {
        if (!flPwdVisible.isSelected()) {
            flPwdVisible.setSelected(true);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            flPwdVisible.setSelected(false);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        etPassword.setSelection(TextUtils.isEmpty(etPassword.getText()) ? 0 : etPassword.getText().length());
        etPassword.requestFocus();
    }

    @Override
    public void initViewStates() {
        // Shows or hides the toggle depending on the password field's content, in the same way as
        // the clear icons.
        ViewStateHelper.bindVisibleViews(new EditText[]{etPassword}, new View[]{flPwdVisible});

        // Dims the forgot-password link to half opacity while pressed and restores full opacity on
        // release.
        DrawableHelper.bindPressSelector(new Selector() {
            @Override
            public void onPress(View selfView) {
                selfView.setAlpha(0.5f);
            }

            @Override
            public void onRelease(View selfView) {
                selfView.setAlpha(1f);
            }
        }, tv_forget_pw);
    }
}
