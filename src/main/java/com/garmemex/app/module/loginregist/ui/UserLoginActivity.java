/*
 * Deprecated entry screen whose buttons open the login page or the register flow, each declared
 * with a light-click check. In debug builds it shows the current host environment and, on a swipe
 * in direction 4, opens the developer settings. Finishing this screen exits the whole application.
 */
package com.garmemex.app.module.loginregist.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ApplicationBase;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.helper.FTHostEnvHelper;

/**
 * 登录
 */
@Deprecated
public class UserLoginActivity extends BaseCoreActivity {

    @Bind(R.id.tv_debug_url)
    TextView tvDebugUrl;

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);
        addFlags(4489216);
    }

    @Override
    protected void onSwipeBack(int direction) {
        super.onSwipeBack(direction);
        // Both conditions must hold; other directions in debug builds, and any swipe in other
        // builds, get only the base handling.
        if (AppBuildConfig.isDebugBuild()) {
            if (direction == 4) {
                AppUIController.openDevSettings(getTheActivity());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a real finish exits the app; a destroy for other reasons, such as a configuration
        // change, leaves it running.
        if (isFinishing()) {
            ApplicationBase.getInstance().exit();
        }
    }

    @OnClick(value = R.id.btnLogin, required = "checkLightClick")
    public void toLogin() {
        AppUIController.openLoginPage(getAppCompatActivity());
    }

    @OnClick(value = R.id.btnRegister, required = "checkLightClick")
    public void toRegist() {
        GlobalUserLogin.startRegister(getTheActivity());
    }

    @Override
    public void initData() {
        if (AppBuildConfig.isDebugBuild()) {
            tvDebugUrl.setText(FTHostEnvHelper.describeHostEnv());
            tvDebugUrl.setVisibility(View.VISIBLE);
        }
    }

}
