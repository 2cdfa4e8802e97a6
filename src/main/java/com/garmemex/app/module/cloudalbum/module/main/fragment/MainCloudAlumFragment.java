/*
 * Shows one of three child screens in its container, chosen from login state and the user's
 * binding flag: an entry screen when logged out, a binding screen when logged in but unbound, and
 * the album list otherwise. refreshContent makes this choice and is rerun by the user-info, login
 * and logout events. switchFragment replaces the child only when the chosen class differs from the
 * current one. The first time the list becomes current, refreshContent starts an album-info fetch,
 * starts publishing and posts an update event over EventBus.
 */
package com.garmemex.app.module.cloudalbum.module.main.fragment;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreFragment;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.cloudalbum.config.GlobalAlbumInfo;
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService;
import com.garmemex.app.module.mainframe.event.CloudAlbumUpdateEvent;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import org.greenrobot.eventbus.EventBus;

public class MainCloudAlumFragment extends BaseCoreFragment {

    /**
     * Tracks the shown child; switchFragment and isListShowing compare its class name to decide
     * what is on screen.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * 切换不同的fragment
     *
     * @return true 是否改变成功
     */
    private boolean switchFragment(Class<? extends BaseCoreFragment> fragmentClass) {

        // A matching class name means nothing changes, so repeated refreshes in the same state
        // create no new fragment and report false.
        if (null != currentFragment && currentFragment.getClass().getName().equals(fragmentClass.getName())) {
            return false;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment destFragment = null;
        try {
            destFragment = fragmentClass.newInstance();
            transaction.replace(R.id.fl_container, destFragment, fragmentClass.getName());
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        // Committing now applies the replace before currentFragment is updated, and allowing state
        // loss lets it run even after the host has saved its state.
        transaction.commitNowAllowingStateLoss();
        currentFragment = destFragment;

        return true;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // switchFragment needs this manager and it is assigned only here, so this must run before
        // any refreshContent call.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void initView() {
        super.initView();
        refreshContent();
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
    }

    @Override
    public void userInfoChangeEvent(UserInfoEntity userInfo) {
        super.userInfoChangeEvent(userInfo);
        refreshContent();

    }

    @Override
    public void userLoginInEvent(UserInfoEntity userInfo) {
        super.userLoginInEvent(userInfo);
        refreshContent();
    }

    @Override
    public void userLoginOutEvent() {
        super.userLoginOutEvent();
        refreshContent();
    }

    @Override
    protected int bindViewLayout() {
        return R.layout.fragment_main_clond_album_layout;
    }

    public boolean isListShowing() {
        return null != currentFragment && currentFragment.getClass().getName().equals(CloudAlbumListFragment.class.getName());
    }

    public void refreshContent() {

        // Branches are checked in order and exactly one switch is tried; for a logged-in, bound
        // user whose list is already shown, switchFragment returns false, so there is no fetch,
        // publish or event, and only the activity update at the end runs.
        if (!GlobalUserLogin.isLoggedIn(getTheActivity())) {
            switchFragment(CloudAlbumEnterFragment.class);
        } else if (!GlobalUser.getUserInfo().isBindWechat()) {
            switchFragment(CloudAlbumBindFragment.class);
        } else if (switchFragment(CloudAlbumListFragment.class)) {
            // 列表页首次显示时刷新相册数据
            GlobalAlbumInfo.fetchAlbumInfo(this, null);
            CloudAlbumPublishService.startPublishing();

            EventBus.getDefault().post(new CloudAlbumUpdateEvent());
        }

        ((MainFrameActivity) getActivity()).updateCloudAlbumState(false);
    }
}
