/*
 * Shows one navigation tab's paged template list inside a parent MainTplListFragment. Arguments
 * from newInstance supply the menu id and type; loadData asks TplNavListLoadController for a page
 * of topics, feeds it to the base paging logic, then tells the parent the menu has loaded.
 * Vertical slides show or hide the main activity's navigation bar, a back-to-top button appears
 * after scrolling past the first few items, and logging in reloads from page 1 and scrolls up.
 */
package com.garmemex.app.module.template.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.SlideUpdateListener;
import com.prilanor.android.ui.draglib.scrollable.ScrollableHelper;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.module.mainframe.fragment.MainTplListFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.navigation.controller.TplNavListLoadController;

import java.util.List;

public class MainTplTabListFragment extends BaseRefreshDelegateLoadFragment<CommonTplListAdapter> implements SlideUpdateListener, ScrollableHelper.ScrollableContainer {

    /**
     * Created in setupScrollListener, so loadData needs onSetupView to have run first.
     */
    private TplNavListLoadController navController;
    private String menuId;
    private String menuType;

    @BindView(R.id.ivTop)
    ImageView ivTop;

    /**
     * Stores the values under the same keys onSetupView reads back; without a menu id, loadData
     * falls straight to the empty state.
     */
    public static MainTplTabListFragment newInstance(String menuId, String menuNavName, String menuType) {
        MainTplTabListFragment fragment = new MainTplTabListFragment();
        Bundle extras = fragment.getArguments();
        extras.putString("menuId", menuId);
        extras.putString("tagName", menuNavName);
        extras.putString("menuType", menuType);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_tpl_tab_list_layout;
    }

    @Override
    public void initViews() {
        // Only the footer is used and pull-to-refresh is turned off, so later pages come from
        // scrolling rather than pulling.
        setHasFooterOnly(true);
        setRefreshEnabled(false);
    }

    @Override
    public CommonTplListAdapter createAdapter() {
        return new CommonTplListAdapter(getTheActivity(), 1280);
    }

    @Override
    protected void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            menuId = extras.getString("menuId");
            extras.getString("tagName");
            menuType = extras.getString("menuType");
        }
        // Runs after super.onSetupView, since it reaches into refreshDelegate for the list and its
        // wrapper.
        setupScrollListener();
    }

    public void setupScrollListener() {
        navController = TplNavListLoadController.create(getTheActivity(), 1);
        refreshDelegate.getRecyclerView().setGestureUpdateListener(this);
        refreshDelegate.getRecyclerViewWrapper().addOnScrollWrapperListener(new RecyclerViewWrapper.OnScrollWrapperListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onVisibleRangeScrolled(RecyclerView recyclerView, int limitedPosition, int start, int end, int type) {
                // firstVisiblePosition is inherited; at 4 or more the back-to-top button shows,
                // and from 0 to 3 it hides.
                if (firstVisiblePosition > 3)
                    ivTop.setVisibility(View.VISIBLE);
                else {
                    ivTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadData(final boolean refresh, boolean adsLoaded) {
        if (!TextUtils.isEmpty(menuId)) {
            // A refresh resets pageIndex to 1 inside the argument, otherwise the current page is
            // sent; e.g. refresh with pageIndex 5 sends 1 and leaves pageIndex at 1.
            navController.loadTopicAds(false, menuId, menuType, refresh ? pageIndex = 1 : pageIndex, getPageSize(), new TplNavListLoadController.TopicAdCallback() {

                @Override
                public void onNetworkError() {
                    // Each callback outcome notifies the parent, so its menu-loaded mark is set
                    // even on failure.
                    showLoadError();
                    notifyParentLoaded();
                }

                @Override
                public void onTopicsLoaded(List<MTopicEntity> topicList) {
                    loadNextPage(refresh, topicList);
                    notifyParentLoaded();
                }

                @Override
                public void onError(String msg) {
                    showEmptyOrLoad();
                    notifyParentLoaded();
                }
            });
        } else {
            // With no menu id, no request is made and the parent is not notified.
            showEmptyOrLoad();
        }
    }

    public void notifyParentLoaded() {
        ((MainTplListFragment) getParentFragment()).markMenuLoaded();
    }

    @Override
    public void onSlide(MotionEvent start, MotionEvent current, float deltaX, float deltaY, boolean isEnd) {
        if (getTheActivity() instanceof MainFrameActivity) {
            MainFrameActivity mainActivity = ((MainFrameActivity) getTheActivity());
            // deltaY above 3 hides the bar and below -3 shows it; values from -3 to 3 leave it
            // unchanged, so small jitters do not toggle it.
            if (deltaY > 3) {
                mainActivity.setNavigationBarVisible(false);
            } else if (deltaY < -3) {
                mainActivity.setNavigationBarVisible(true);
            }
        }
    }

    @OnClick(R.id.ivTop)
    public void move2Top() {
        if (refreshDelegate != null) {
            refreshDelegate.getRecyclerViewWrapper().scrollTop();
            ((MainTplListFragment) getParentFragment()).scrollToTop();
        }

        if (getTheActivity() instanceof MainFrameActivity) {
            MainFrameActivity mainActivity = ((MainFrameActivity) getTheActivity());
            mainActivity.setNavigationBarVisible(false);
        }
    }

    @Override
    public View getScrollableView() {
        // Uses the inner view from the layout while refreshDelegate is unset and the delegate's
        // wrapper once it exists; returns null if neither is available.
        View childView = null;
        if (refreshDelegate == null && getView() != null) {
            DragRefreshRecyclerView dragRV = getView().findViewById(R.id.common_refresh_rv_view);
            childView = dragRV.getOriginView();
        } else if (refreshDelegate != null) {
            childView = refreshDelegate.getRecyclerViewWrapper();
        }

        return childView;
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Kept by @DoNotStrip; returns the global context that ViewComponent resolves for this
        // fragment.
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void userLoginInEvent(UserInfoEntity userInfoEntity) {
        super.userLoginInEvent(userInfoEntity);
        // Reloads from page 1 after login, then returns the list to the top.
        loadData(true, false);
        move2Top();
    }
}
