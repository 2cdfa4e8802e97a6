/*
 * Shows one discover tab's feed for the menu entry passed in its arguments, and pages it through
 * the base refresh/load fragment. newInstance stores the menu entity in the arguments, and
 * onPreload reads it back into menuData. initViews creates the HTTP client. loadData then requests
 * the feed for menuData.id, copies the menu's ad-button flag onto each item and hands the page to
 * the base. Login and logout both start a refreshing load, and vertical swipes on the list show or
 * hide the parent's tab bar and the activity's navigation bar.
 */
package com.garmemex.app.module.discover.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.SlideUpdateListener;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.core.http.MenuHttpClient;
import com.garmemex.app.module.discover.adapter.RvVideoTimeLineAdapter;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.garmemex.app.module.mainframe.fragment.MainDiscoverFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.template.entity.MMenuEntity;

import java.util.List;

public class DiscoverTabFragment extends BaseRefreshDelegateLoadFragment<RvVideoTimeLineAdapter> implements
        OnLoadingListener<RecyclerViewWrapper>,
        SlideUpdateListener {

    /**
     * Menu entry read from the arguments; its id selects the feed and its showAdBtn flag is copied
     * to every loaded item. It stays null until onPreload runs.
     */
    private MMenuEntity menuData;
    private MenuHttpClient menuHttpClient;

    @Override
    public void refreshData() {
        super.refreshData();
    }

    /**
     * Overwrites each item's showAdBtn with the menu-level flag, so later screens see the menu
     * setting; an empty result changes nothing.
     */
    private void applyAdButton(List<FeedInfoEntity> infoEntityList) {
        for (FeedInfoEntity entity : infoEntityList) {
            entity.showAdBtn = menuData.showAdBtn;
        }
    }

    @Override
    public void loadData(boolean refresh, boolean force) {
        // Requests one page for this menu with the base fragment's pageKey and getPageSize(); the
        // refresh flag and the returned sid go on to loadFirstPage.
        menuHttpClient.reqFeedList(menuData.id, pageKey, getPageSize(), new HttpClientBase.SidArrayCallback<FeedInfoEntity>(getAppContext()) {

            @Override
            public void onSuccess(@NonNull String sid, @NonNull List<FeedInfoEntity> result, @Nullable String unmark) {
                logcat.debug("loadVideos...reqFeedList..onSuccess...");
                applyAdButton(result);
                loadFirstPage(refresh, sid, result);
            }

            @Override
            public boolean onError(ClientError error) {
                if (error.isNetworkError()) {
                    showLoadError();
                } else {
                    showLoadError();
                }
                return true;
            }
        });
    }

    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
        // Reads the entity that newInstance stored under the same key, so the fragment must be
        // created through newInstance for menuData to be set.
        menuData = (MMenuEntity) getArguments().getSerializable("bundle_key_menu_data");
    }

    @Override
    public void initViews() {
        menuHttpClient = new MenuHttpClient(this);
    }

    @Override
    protected void onSetupView(@NonNull View rootView, Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        // the list exists once the base set up its refresh delegate
        getRecyclerView().setGestureUpdateListener(this);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    public void userLoginInEvent(UserInfoEntity userInfoEntity) {
        super.userLoginInEvent(userInfoEntity);
        // Reloads from the first page so the feed matches the new login state; isFirstLoad() is
        // passed as the force flag.
        loadData(true, isFirstLoad());
    }

    @Override
    public void userLoginOutEvent() {
        super.userLoginOutEvent();
        loadData(true, isFirstLoad());
    }


    @Override
    public RvVideoTimeLineAdapter createAdapter() {
        return new RvVideoTimeLineAdapter(getTheActivity());
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_discover_tab_layout;
    }

    public static DiscoverTabFragment newInstance(@NonNull MMenuEntity menuEntity) {
        DiscoverTabFragment fragment = new DiscoverTabFragment();
        // Writes into the Bundle returned by getArguments() without creating one, so the base
        // fragment must supply it; the key must match the one read in onPreload.
        fragment.getArguments().putSerializable("bundle_key_menu_data", menuEntity);
        return fragment;
    }

    @Override
    public void onSlide(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, boolean scrollTop) {
        // A slide with distanceY above 50 hides both bars and one below -50 shows them, so 60
        // hides and -60 shows. Values from -50 to 50 leave the bars as they are. The casts require
        // the parent to be MainDiscoverFragment and the activity to be MainFrameActivity.
        if (distanceY > 50) {
            ((MainDiscoverFragment) getParentFragment()).setTabBarVisible(false);
            ((MainFrameActivity) getTheActivity()).setNavigationBarVisible(false);
        } else if (distanceY < -50.0f) {
            ((MainDiscoverFragment) getParentFragment()).setTabBarVisible(true);
            ((MainFrameActivity) getTheActivity()).setNavigationBarVisible(true);
        }
    }
}
