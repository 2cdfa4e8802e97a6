/*
 * Shows a loading state, tries a one-key phone-number login when phone-state permission is held,
 * then builds a title bar and a two-tab pager: a verification-code tab and a password tab.
 * showContent is the only path into initTitleBar and initPager, and it runs them once, whether it
 * is reached from the one-key callback, from OneKeyLoginListener's error handler or from initData.
 * initView must run before initData, because requestPhoneNumber uses the controller created there.
 */
package com.garmemex.app.module.loginregist.ui;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.LocalPermissionManager;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.selnelio.tools.KeyBoardUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.loginregist.adapter.LoginFragmentPagerAdapter;
import com.garmemex.app.module.loginregist.controller.UserLoginController;
import com.garmemex.app.module.loginregist.event.LoginCloseEvent;
import com.garmemex.app.module.loginregist.event.UpdateMobilePhoneEvent;
import com.garmemex.app.module.loginregist.fragment.BaseLoginFragment;
import com.garmemex.app.module.loginregist.fragment.PwdLoginFragment;
import com.garmemex.app.module.loginregist.fragment.VerCodeLoginFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDefaultActivity extends BaseCoreActivity {
    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @BindView(R.id.selnelio_topic_stateLayout)
    LocalStateFrameLayout stateFrameLayout;
    @BindView(R.id.selnelio_topic_pagertab)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(R.id.selnelio_topic_vpager)
    public ViewPager viewPager;

    /**
     * Index 0 is the verification-code tab and index 1 the password tab; onPageSelected relies on
     * exactly these two positions.
     */
    private List<BaseLoginFragment> fragments = new ArrayList<>();
    private LoginFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the number taken from the tab the user just left, or from an UpdateMobilePhoneEvent;
     * starts empty.
     */
    public String mobilePhone = "";
    /**
     * Guards showContent so the pager is built once; a second initPager would insert two more
     * fragments at positions 0 and 1.
     */
    private boolean initialized = false;

    private UserLoginController userLoginController;


    private void requestPhoneNumber() {
        postEvent("login_onekey_start_get_phonenumber");
        // The callback calls showContent whatever the result, so the loading view is always
        // replaced; only a result of 1022 also opens ShanYanLoginActivity with the returned info.
        userLoginController.startOneKeyLogin(getTheActivity(), 6000, (integer, info) -> {
            if(integer == 1022){
                ShanYanLoginActivity.start(getAppCompatActivity(), info);
            }
            showContent();
        });
    }

    private void initTitleBar() {
        actionTitleBar.setLeftBackDrawble(R.drawable.ic_login_close);    //关闭按钮
        actionTitleBar.setLeftBackPaddingLeft(17);
        actionTitleBar.setTitle(getString(R.string.login_title));
        actionTitleBar.setOptions(getString(R.string.go_reg));
        actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback(){

            @Override
            public void onOptionsClick() {
                AnalysisProxyUtils.onEvent("click_go_login");
                GlobalUserLogin.startRegister(getTheActivity());
                // Finishing here leaves the register page in place of the login screen instead of
                // stacking on it.
                finish();
            }
        });
    }

    private void initPager() {
        pagerSlidingTabStrip.setBoldTab(true);

        fragments.add(0, VerCodeLoginFragment.newInstance());
        fragments.add(1, PwdLoginFragment.newInstance());

        pagerAdapter = new LoginFragmentPagerAdapter(LoginDefaultActivity.this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);

        // The page listener is added after this, so the first selection copies no number; the code
        // tab's phone field gets focus directly.
        viewPager.setCurrentItem(0);
        fragments.get(0).requestPhoneFocus();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {//某个页面被选择的时候
                // Copies the number from the tab just left: a number typed on the password tab (1)
                // is stored when switching to position 0.
                if (position == 0) {
                    mobilePhone = fragments.get(1).getPhoneNumber();
                } else {
                    mobilePhone = fragments.get(0).getPhoneNumber();
                }
                fragments.get(position).requestPhoneFocus();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });
    }

    final void showContent() {
        if(!initialized){
            initialized = true;
            // Asks for the keyboard to show, before initPager focuses a phone field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            initTitleBar();
            initPager();
        }
        // Runs on every call, so later calls only switch the state layout back to content.
        stateFrameLayout.showContentView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFinishing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_layout;
    }

    @Override
    public void initView() {
        userLoginController = new UserLoginController(this);
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);
        addFlags(2);
    }

    @Override
    public void initData() {
        // Clears any other state view so only loading shows while the permission check and one-key
        // attempt run.
        stateFrameLayout.hideAllView();
        stateFrameLayout.showLoadingView();
        if(LocalPermissionManager.hasPermissions(this, LocalPermissionManager.Permission.PhoneStatRead)){
            requestPhoneNumber();
        }else{
            showContent();
        }
    }

    /**
     * Tapping anywhere on the root layout dismisses the keyboard.
     */
    @OnClick(R.id.llRoot)
    public void doHide(){
        KeyBoardUtils.hideKeyboard(getAppCompatActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMobilePhoneEvent event) {
        mobilePhone = event.mobilePhone;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginClose(LoginCloseEvent event) {
        finish();
    }
}
