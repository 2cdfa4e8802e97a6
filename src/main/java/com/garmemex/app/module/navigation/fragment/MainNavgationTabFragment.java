/*
 * Shows a tag bar, a banner header and a paged topic list for one menu type. onSetupView reads
 * menuType from the arguments, then initViews2 builds the banner header, the scroll listener and
 * the tag adapter. loadData fetches categories first. Once tags exist, it loads banners and the
 * topic page for selectedTag instead. Choosing a different tag clears the list and reloads from
 * page 1. Scrolling past position 2 switches main tab 1 into a back-to-top state; the
 * topButtonShown flag records whether that state is on.
 */
package com.garmemex.app.module.navigation.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.adapter.CommonTplListAdapter;
import com.garmemex.app.common.entity.TplCategoryEntity;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.fragment.MainNavigationListFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.mainframe.ui.NavigatorAdapter;
import com.garmemex.app.module.mainframe.widget.BannerImageLoader;
import com.garmemex.app.module.navigation.adapter.MainTypeTabTagAdapter;
import com.garmemex.app.module.navigation.controller.TplNavListLoadController;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainNavgationTabFragment extends BaseRefreshDelegateLoadFragment<CommonTplListAdapter> {

    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    @BindView(R.id.rv_frag_tpl_type_tab_tag)
    RecyclerViewWrapper rvTypeTabTag;
    private ViewGroup headerView;
    private Banner bannerView;
    private MainTypeTabTagAdapter tagAdapter;
    private TplNavListLoadController navListLoader;
    private String menuType;
    /**
     * Tags requested by the caller. They are applied now if tags are already loaded, otherwise
     * when onCategoriesLoaded fills the tag adapter.
     */
    private String[] selectedTags;
    /**
     * Current tag; loadTopics sends it as the bannerId of the topic request, and while it is empty
     * no topics are requested.
     */
    private String selectedTag;
    /**
     * Replaced by reference with each non-empty banner result and emptied on failure.
     * onBannerClick indexes into it by banner position.
     */
    private List<AdInfoEntity> bannerList = new ArrayList<>();
    /**
     * True while tab 1 is in the back-to-top state; onTopButtonClick checks it before redrawing
     * the tab.
     */
    private boolean topButtonShown = false;

    @Override
    public CommonTplListAdapter createAdapter() {
        return new CommonTplListAdapter(getTheActivity(), 2304);
    }

    public void initBanner() {
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.icl_main_type_tab_head_layout, null);
        bannerView = headerView.findViewById(R.id.banner);
        // The banner spans the screen width minus 81dp, with an 85:280 aspect ratio. For example,
        // a 1080px screen at density 3 gives 1080 - 243 = 837, so the height is 837 * 85 / 280 =
        // 254.
        int width = ScreenUtils.getDisplayWidth(getTheActivity()) - ScreenUtils.dpToPx(getTheActivity(), 81.0F);
        int height = (int) (width * 85f / 280f);
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // The banner sits inside a header of the recycler list, so it scrolls with the topics.
        refreshDelegate.getRecyclerViewWrapper().addHeader(headerView);
        // Starts autoplay with a 5000 ms interval on the current bannerList. Later results arrive
        // through bannerView.update in loadBanners.
        bannerView.setImages(bannerList).setImageLoader(new BannerImageLoader()).setDelayTime(5000).start();
        bannerView.setOnBannerListener(this::onBannerClick);
    }

    public void initViews2() {
        initBanner();

        //加载类型数据
        navListLoader = TplNavListLoadController.create(getTheActivity(), 2);
        refreshDelegate.getRecyclerViewWrapper().addOnScrollWrapperListener(new RecyclerViewWrapper.OnScrollWrapperListener() {
            @Override
            public void onVisibleRangeScrolled(RecyclerView recyclerView, int first, int last, int visible, int total) {
                // Only drags and flings update the button, so layout passes that do not involve
                // scrolling leave the tab alone.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    // For example, a first visible position of 3 shows the back-to-top tab, while
                    // 0 to 2 restores the normal tab.
                    updateTopButton(first > 2);
                }
            }
        });
        tagAdapter = new MainTypeTabTagAdapter(getTheActivity(), menuType);
        tagAdapter.setOnTypeTagSelectedListener(this::onTagSelected);
        rvTypeTabTag.setAdapter(tagAdapter);
        tagAdapter.setRecyclerView(rvTypeTabTag);
    }

    /**
     * Clears the tags and topics, re-enables load-more, and fetches categories using menuType as
     * the keyword.
     */
    public void loadTagCategories() {
        tagAdapter.clearItems();
        getAdapter().clearItems();
        refreshDelegate.setEnableLoadMore(true);
        navListLoader.loadCategories(menuType, new TplNavListLoadController.TopicCategoryCallback() {
            @Override
            public void onNetworkError() {
                if (!isAvailable()) {
                    return;
                }

                // The error view appears only when no tags are showing yet; existing tags stay
                // visible on a network failure.
                if (tagAdapter == null || tagAdapter.isItemsEmpty()) {
                    showLoadError();
                }
            }

            @Override
            public void onCategoriesLoaded(boolean isNewList, List<TplCategoryEntity> categoryTagEntity) {
                List<TplCategoryEntity> typeArray = categoryTagEntity;
                if (CheckNullHelper.isCollectionEmpty(typeArray)) {
                    // An empty result shows the empty state when online, and only a toast when
                    // offline.
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        refreshStateView.setEmptyState();
                    } else {
                        ToastHelper.showNetworkUnavailableToast(getAppContext());
                    }
                } else {
                    tagAdapter.replaceItems(categoryTagEntity);
                    // applySelection marks the requested tags and returns the index to scroll to,
                    // so the selected tag comes into view.
                    int scrollIndex = tagAdapter.applySelection(selectedTags);

                    if (rvTypeTabTag != null)
                        rvTypeTabTag.smoothScrollToPosition(scrollIndex);
                }
            }

            @Override
            public void onError(String errors) {
                if (!isAvailable()) {
                    return;
                }

                showEmptyOrLoad();
            }
        });
    }

    public void setSelectedTags(String[] selectedTags) {
        this.selectedTags = selectedTags;
        // The selection is applied immediately only when tags are given, the adapter exists and it
        // has items.
        if (!CheckNullHelper.isArrayEmpty(selectedTags) && tagAdapter != null && !CheckNullHelper.isCollectionEmpty(tagAdapter.getItems())) {
            int scrollIndex = tagAdapter.applySelection(selectedTags);
            if (rvTypeTabTag != null)
                rvTypeTabTag.smoothScrollToPosition(scrollIndex);
        }
    }

    //加载模板数据
    private void loadTopics(boolean refresh) {
        // With no tag selected there is nothing to request, so the empty or load view is shown
        // instead.
        if (TextUtils.isEmpty(selectedTag))
            showEmptyOrLoad();
        else {
            if (refresh) {
                // A refresh restarts at page 1, which also makes the controller reset its ad
                // state.
                pageIndex = 1;
            }
            // The menu type goes in as type, the tag filter is empty, and selectedTag is the
            // bannerId.
            navListLoader.loadTopicPage(false, menuType, "", selectedTag, pageIndex, getPageSize(), new TplNavListLoadController.TopicAdCallback() {
                @Override
                public void onNetworkError() {
                    showLoadError();
                }

                @Override
                public void onTopicsLoaded(List<MTopicEntity> array) {
                    if (!isAvailable()) {
                        return;
                    }

                    // An empty first page gets a footer with no end-of-list text. The state view
                    // is then pushed below the header so it is not hidden by the banner.
                    if (refresh && CheckNullHelper.isCollectionEmpty(array)) {
                        refreshDelegate.getRecyclerView().setLoadingStyle(new BitmapDrawable(getResources(),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.ui_loading_red)),
                                "", getResources().getString(R.string.ui_load_failed));

                        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int topHeight = headerView.getMeasuredHeight();
                                Log.e("devlog", "topHeight" + topHeight);
                                // The listener removes itself after the first pass whose measured
                                // height is not -1. The state view's top margin then equals the
                                // header height, for example 254px.
                                if (topHeight != -1) {
                                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshStateView.getLayoutParams();
                                    params.topMargin = topHeight;
                                    refreshStateView.setLayoutParams(params);
                                }
                            }
                        });
                    } else {
                        refreshDelegate.getRecyclerView().setLoadingStyle(new BitmapDrawable(getResources(),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.ui_loading_red)),
                                getResources().getString(R.string.ui_load_full),
                                getResources().getString(R.string.ui_load_failed));
                    }

                    // The base class adds or replaces the rows according to refresh.
                    applyPageData(refresh, array);

                    // The tab shows back-to-top only when rows exist and the first visible
                    // position is past 2.
                    updateTopButton(refreshDelegate.getRecyclerViewWrapper().getDataSize() != 0
                            && refreshDelegate.getRecyclerViewWrapper().getFirstPosition(true) > 2);
                }

                @Override
                public void onError(String errors) {
                    showEmptyOrLoad();
                }
            });
        }
    }

    private void loadBanners() {
        navListLoader.loadBanners(false, "topic_category", new TplNavListLoadController.TopicBannerCallback() {
            @Override
            public void onBannersLoaded(List<AdInfoEntity> infoEntities) {
                // An empty list also covers the controller's network-failure path, so the banner
                // is hidden rather than an error being shown.
                if (CheckNullHelper.isCollectionEmpty(infoEntities)) {
                    bannerList.clear();
                    bannerView.setVisibility(View.GONE);
                } else {
                    // Stores the callback's list itself, and onBannerClick later reads from it.
                    bannerList = infoEntities;
                    bannerView.update(bannerList);
                    bannerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                bannerList.clear();
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    private void onTagSelected(String menu, String tag) {
        String currentTag = this.selectedTag;
        // Reselecting the current tag does nothing. A new tag clears the list and re-enables
        // load-more, then reloads from page 1.
        if (currentTag == null || !currentTag.equals(tag)) {
            this.selectedTag = tag;
            getAdapter().clearItems();
            refreshDelegate.setEnableLoadMore(true);

            loadData(true, false);
        }
    }

    private void onBannerClick(int position) {
        // The banner position indexes bannerList directly. A click opens the link through the
        // scheme router and posts an analytics event.
        if (!CheckNullHelper.isCollectionEmpty(bannerList)) {
            AdInfoEntity bannerItem = bannerList.get(position);
            AppSchemeRouter.routeUrl(getContext(), bannerItem.linkUrl);
            AnalysisProxyUtils.postSimpleEvent("sort_click_banner");
        }
    }


    @Override
    public void initViews() {
        setLoadImageOnScroll(false);
        setHasFooterOnly(true);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_tpl_type_tab_layout;
    }

    @Override
    protected void onSetupView(@NonNull View savedInstanceState, @Nullable Bundle bundle) {
        super.onSetupView(savedInstanceState, bundle);

        Bundle arguments = getArguments();
        // Without arguments the method returns before menuType, the loader and the views are set
        // up.
        if (arguments == null) {
            return;
        }

        String menuId = arguments.getString("menuId");
        String tagName = arguments.getString("tagName");

        menuType = arguments.getString("menuType");

        //加载类型数据
        navListLoader = TplNavListLoadController.create(getTheActivity(), 2);

        initViews2();
    }

    @Override
    protected void onVisibilityChanged(boolean visible, boolean automatic) {
        super.onVisibilityChanged(visible, automatic);
        if (visible) {
            // The flag is cleared first and then recomputed from the current scroll position each
            // time the fragment becomes visible.
            topButtonShown = false;
            updateTopButton(refreshDelegate.getRecyclerViewWrapper().getDataSize() != 0 && refreshDelegate.getRecyclerViewWrapper().getFirstPosition(true) > 2);
        }
    }

    @Override
    public void loadData(boolean refresh, boolean startLoading) {
        // The first load, or a load before any tags exist, fetches categories. After that it
        // fetches banners and the selected tag's topics.
        if (!isFirstLoad() && tagAdapter != null && !tagAdapter.isItemsEmpty()) {
            loadBanners();
            loadTopics(refresh);
        } else
            loadTagCategories();
    }

    @Override
    public void userLoginInEvent(UserInfoEntity userEntity) {
        super.userLoginInEvent(userEntity);

        // Stops any refresh in progress and puts tab 1 into its back-to-top state.
        stopRefreshing();

        updateTopButton(true);
    }

    /**
     * 模块主类型
     */
    public static MainNavgationTabFragment newInstance(String bannerId, String name, String menu) {
        MainNavgationTabFragment fragment = new MainNavgationTabFragment();
        Bundle bundle = fragment.getArguments();
        bundle.putString("menuId", bannerId);
        bundle.putString("tagName", name);
        bundle.putString("menuType", menu);
        return fragment;
    }

    private void onTopButtonClick(MainFrameActivity activity, View view) {
        // When the list module is current, a tap scrolls to the top and restores tab 1. Otherwise,
        // if the flag is set, it redraws tab 1 with the label and its existing click listener.
        if (activity.isCurrentModule(MainNavigationListFragment.class)) {
            refreshDelegate.getRecyclerViewWrapper().smoothScrollToPosition(0);
            activity.resetTabState(1);
        } else if (topButtonShown) {
            NavigatorAdapter.Tab topButton = activity.getTabAt(1);
            activity.updateTabIcon(1, topButton.getIcon(), "\u9876\u90e8", topButton.getClickListener());
        }
    }

    private void updateTopButton(boolean show) {
        MainFrameActivity theActivity = (MainFrameActivity) getTheActivity();
        // Without a host activity, the tab state is left unchanged.
        if (theActivity == null)
            return;

        if (show) {
            topButtonShown = true;
            // Tab 1 gets the top-select background and the label, and its click handler is routed
            // to onTopButtonClick.
            theActivity.updateTabText(1, R.drawable.bg_main_tab_type_top_select, "\u9876\u90e8", view -> onTopButtonClick(theActivity, view));
        } else {
            topButtonShown = false;
            theActivity.resetTabState(1);
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Returns the global context for this component through ViewComponent.
        return ViewComponent.getGlobalContext(this);
    }
}
