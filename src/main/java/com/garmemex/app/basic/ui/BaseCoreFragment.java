/*
 * Serves as the common fragment base: it answers UI condition checks, pauses and resumes Glide
 * image requests along with the fragment, and passes login and user-info EventBus events,
 * delivered on the main thread, to empty hooks for subclasses to override. The handlers drop
 * events once the host is no longer alive, and analytics events go through AnalysisProxyUtils.
 */
package com.garmemex.app.basic.ui;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.prilanor.android.basic.base.ui.BaseCenterFragment;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.condition.StateConditionHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.garmemex.app.R;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.prilanor.android.module.event.UserLoginStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseCoreFragment extends BaseCenterFragment implements CoditionIml {
    /**
     * Starts empty so that getReqTag builds it on the first call and then keeps it.
     */
    private String reqTag = "";
    private ClickViewDelay clickViewDelay;

    public BaseCoreFragment() {
        super();
        clickViewDelay = ClickViewDelay.create();
    }

    @Override
    protected int bindViewLayout() {
        return super.bindViewLayout();
    }

    /**
     * These check helpers return fixed values: false, except checkStatus, which returns true.
     */
    public boolean checkDoubleClick() {
        return false;
    }

    public boolean checkReady() {
        return false;
    }

    public boolean checkInput() {
        return false;
    }

    public boolean checkStatus() {
        return true;
    }

    public void showNoNetWorkToast() {
        showToastRes(R.string.prompt_network_unavailable);
    }

    @Override
    public boolean checkLightClick() {
        return clickViewDelay.isClickAllowed();
    }

    @Override
    public boolean isUserValid() {
        return ConditionHelper.isUserValid(this);
    }

    @Override
    public boolean isUserBlocked() {
        return ConditionHelper.isUserBlocked(this);
    }

    @CallSuper
    @Override
    public void initArgs() {

    }

    @CallSuper
    @Override
    public void initArgs(Bundle bundle) {

    }

    @CallSuper
    @Override
    public void initView() {

    }

    @Override
    public void initView(View view) {

    }

    /**
     * Builds the tag once from the fragment's simple class name plus the current time in
     * milliseconds, for example HomeFragment1700000000000, or from the time alone when
     * getTheFragment() is null. Later calls return that same value.
     */
    public String getReqTag() {
        if (TextUtils.isEmpty(this.reqTag)) {
            if (getTheFragment() == null) {
                this.reqTag = String.valueOf(System.currentTimeMillis());
            } else {
                this.reqTag = getTheFragment().getClass().getSimpleName()
                        .concat(String.valueOf(System.currentTimeMillis()));
            }
        }

        return this.reqTag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyUserInfoEvent event) {
        // Stale events are skipped once the host is gone, and a missing entity is replaced by
        // GlobalUser's current info.
        if (null == event || !isHostAlive()) return;
        UserInfoEntity userInfoEntity = event.userInfoEntity;
        if (userInfoEntity == null) {
            userInfoEntity = GlobalUser.getUserInfo();
        }
        userInfoChangeEvent(userInfoEntity);
    }

    /**
     * 用户信息更新的广播接收
     */
    public void userInfoChangeEvent(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses this fragment's Glide requests after the base pause, and onResume resumes them,
        // so they stay paused while the fragment is not resumed.
        GlideLoader.pauseFragmentRequests(this);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideLoader.resumeFragmentRequests(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current user id from GlobalUser under the key "id" in mData, after the base
        // class has saved its state.
        mData.putString("id", GlobalUser.getUserId(getTheActivity()));
    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Override
    public boolean checkClear(int action) {
        return false;
    }

    @Override
    public boolean isReady() {
        return StateConditionHelper.isReady(this);
    }

    @Override
    public void postAction(View view, String event, String key, String value) {
        super.postAction(view, event, key, value);
    }

    @Override
    protected void asyncSetup(@Nullable Bundle savedInstanceState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLoginStateEvent event) {
        // Unlike the activity base, this handler ignores force-out events; only login and logout
        // reach the hooks.
        if (event == null || !isHostAlive()) return;
        if (event.isLoginIn()) {
            userLoginInEvent(GlobalUser.getUserInfo());
        } else if (event.isLoginOut()) {
            userLoginOutEvent();
        }

    }

    public void userLoginInEvent(UserInfoEntity userInfoEntity) {

    }

    public void userLoginOutEvent() {

    }

    /**
     * Both overloads send analytics through AnalysisProxyUtils: the first sends a bare event name,
     * and the second sends the name with a label taken from key.
     */
    protected final void postEvent(@NonNull String event) {
        AnalysisProxyUtils.postSimpleEvent(event);
    }

    protected final void postEvent(@NonNull String event, String key) {
        AnalysisProxyUtils.postEventWithLabel(event, key);
    }
}
