/*
 * Drives a template home screen: an ad banner, a horizontal recommended-album list and a pager of
 * tab fragments built from a navigation menu, all inside a pull-to-refresh scrollable container.
 * onSetupView wires the views and creates a load controller that reports back through the
 * TplTypeTabListLoadListener callbacks. loadData fires four requests, and each callback sets a
 * slot of loadedFlags (0 ads, 1 albums, 2 and 3 menu) before calling refreshEmptyState. That
 * method ends the loading state and picks an empty or network view only once all four slots are
 * set. Banner, album and VIP taps pass through a privacy check before routing, and a cloud-task
 * tip mirrors the states given to onTaskStateChanged.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.home.data.entity.HomeMenuEntity;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.module.template.data.dto.MainCloudTaskUIStates;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.adpater.CommonStateFragmentAdapter;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.draglib.scrollable.DragScrollableLayout;
import com.prilanor.android.ui.draglib.scrollable.ScrollableLayout;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.common.helper.PrivacyHelper;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.AppStatInfoHttpClient;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.mainframe.widget.BannerImageLoader;
import com.garmemex.app.module.serach.ui.TplSearchActivity;
import com.garmemex.app.module.template.adapter.MainTplCollectTabAdapter;
import com.garmemex.app.module.template.controller.MainTplTypeListLoadController;
import com.garmemex.app.module.template.fragment.MainTplTabListFragment;
import com.garmemex.app.module.template.listener.TplTypeTabListLoadListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainTplListFragment extends LocalFragmentBase implements TplTypeTabListLoadListener {


    @BindView(R.id.common_refresh_state_view)
    RefreshStateView refreshStateView;
    @BindView(R.id.rl_cloud_render_task_state_tip_group)
    RelativeLayout rlCloudRenderTaskTip;
    @BindView(R.id.iv_cloud_render_task_tip_topic)
    ImageView ivCloudRenderTaskTipTopic;
    @BindView(R.id.tv_cloud_render_task_tip_content)
    TextView tvCloudRenderTaskTipStatus;
    @BindView(R.id.iv_cloud_render_task_tip_arrow)
    ImageView ivCloudRenderTaskTipStatusIcon;
    @BindView(R.id.iv_cloud_render_task_tip_loading)
    ImageView ivCloudRenderTipLoading;


    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_main_tpl_shop_histroy)
    ImageView ivVip;
    @BindView(R.id.bv_main_tpl_list_banner)
    Banner mAdBanner;
    @BindView(R.id.vp_main_tpl_list)
    SuperViewPager viewPager;
    @BindView(R.id.rv_main_tpl_list_collection)
    RecyclerViewWrapper rvCollection;
    @BindView(R.id.pstp_main_tpl_list_recommend_menu)
    PagerSlidingTabStrip pstsRecommendMenu;
    @BindView(R.id.dsl_main_tpl_container)
    DragScrollableLayout dslContainer;
    @BindView(R.id.scrollable_head)
    LinearLayout llHead;
    @BindView(R.id.scrollable_page)
    LinearLayout llListContainer;
    //数据
    private List<AdInfoEntity> adList = new ArrayList<>();
    /**
     * Last album list handed to collectAdapter; onAlbumsLoaded replaces it only when new data
     * holds an item not already in it.
     */
    private List<RecommendAlbumEntity> albumList = new ArrayList<>();
    /**
     * One tab fragment per non-null menu entry, index-aligned with the pager pages and with
     * getMenuNames; rebuilt by onMenuLoaded.
     */
    private ArrayList<MainTplTabListFragment> tabFragments = new ArrayList<>();
    /**
     * Last menu data applied; onMenuLoaded compares incoming data with it to skip rebuilding the
     * tabs.
     */
    private List<HomeMenuEntity> menuList = new ArrayList<>();

    private MainTplCollectTabAdapter collectAdapter;
    private MainTplTypeListLoadController loadController;
    private ScrollableLayout scrollableLayout;
    /**
     * Pager page chosen by the user or by the rebuild in onMenuLoaded; it is kept across rebuilds
     * unless a menu entry is a default selection.
     */
    private int selectedIndex = 0;
    /**
     * Tab registered as the scrollable layout's current container after a rebuild and again on
     * resume.
     */
    private MainTplTabListFragment currentTabFragment;
    private CommonStateFragmentAdapter pagerAdapter;

    //数据是否加载完成，全部接口都加载完成再展示内容
    private boolean[] loadedFlags = new boolean[4];
    //首次加载
    private boolean pendingLoad = true;
    /**
     * Time of the last pull that actually reloaded; 0 until the first such pull, which disables
     * the throttle in onPullRefresh.
     */
    private long lastRefreshTime;

    private long lastPullTime;
    private final PrivacyHelper privacyHelper = new PrivacyHelper();

    /**
     * Click callback given to collectAdapter; it opens the album only after the privacy check.
     */
    private void onAlbumCollectClick(final RecommendAlbumEntity entity, int position) {
        runWithPrivacyCheck(() -> onAlbumClick(entity));
    }

    /**
     * Posted 150 ms after onMenuLoaded sets new pages, so it runs after the 100 ms checkAllLoaded
     * post.
     */
    private void attachCurrentTabDelayed() {
        if (currentTabFragment != null) {
            scrollableLayout.getHelper().setCurrentScrollableContainer(currentTabFragment);
        }
    }

    /**
     * Posted 100 ms after new pages are set, so the empty-state check sees the pager's page count.
     */
    private void checkAllLoaded() {
        refreshEmptyState();
    }

    /**
     * Posted from onPerformResume so the selected tab is registered again once the fragment is
     * back.
     */
    private void attachCurrentTabOnResume() {
        if (currentTabFragment != null) {
            scrollableLayout.getHelper().setCurrentScrollableContainer(currentTabFragment);
        }
    }

    private void finishRefresh() {
        dslContainer.onRefreshComplete();
    }

    /**
     * Throttles pull-to-refresh against the last real load. Example: a load at time t and a pull
     * at t+1500 ms give 1500 <= 2000, so if the pager has pages nothing is requested and the
     * spinner stops after 300 ms. A pull at t+2500 ms reloads. lastRefreshTime moves only on a
     * real load, so quick pulls all measure from that load, and an empty pager always reloads.
     */
    private void onPullRefresh(ScrollableLayout scrollableLayout, Mode mode) {
        lastPullTime = System.currentTimeMillis();
        if (lastRefreshTime != 0L && lastPullTime - lastRefreshTime <= 2000L
                && (pagerAdapter == null || !pagerAdapter.isEmpty())) {
            logcat.debug("pullToRefresh: cache");
            postDelay(this::finishRefresh, 300);
        } else {
            logcat.debug("pullToRefresh: refresh ");
            lastRefreshTime = System.currentTimeMillis();
            loadData();
        }
    }

    /**
     * Routes to the album's link first, then sends a report request carrying the album id; both
     * outcomes of that request are only logged.
     */
    private void onAlbumClicked(RecommendAlbumEntity entity) {
        AppSchemeRouter.forwardUrl(requireActivity(), entity.linkUrl);
        AppStatInfoHttpClient client = new AppStatInfoHttpClient(requireActivity(), null);
        client.getTopicSetList(entity.id, new HttpClientBase.VoidCallback() {
            @Override
            public boolean onError(ClientError error) {
                Logcat.forTag("MainTplShopFragment").error("reqReportTplList onFail: ");
                return true;
            }

            @Override
            public void onSuccess() {
                Logcat.forTag("MainTplShopFragment").error("reqReportTplList onSuccess: ");
            }
        });
    }

    /**
     * position comes from the banner and indexes adList, whose items are the banner's images; an
     * empty list ignores the tap.
     */
    private void onAdBannerClicked(int position) {
        if (CheckNullHelper.isCollectionEmpty(adList)) {
            return;
        }
        final AdInfoEntity ad = adList.get(position);
        AppSchemeRouter.routeUrl(getContext(), ad.linkUrl);
        AnalysisProxyUtils.postSimpleEvent("click_banner");
    }

    @Override
    @Deprecated
    public void onTaskStateChanged(MainCloudTaskUIStates uiStates) {
        // Delegates to applyCloudTaskState, which decides the tip's look from the state flags.
        applyCloudTaskState(uiStates);

    }

    @Deprecated
    private void applyCloudTaskState(MainCloudTaskUIStates uiStates) {
        // Checks run in a fixed order: a count of zero or less, then step 3, step 2 and step 1.
        // The tip shows only for step 3 (with an arrow) and for step 1 (with a loading animation);
        // every other case hides it and the animation.
        if (uiStates.getViewStates() <= 0)
        {
            //任务数量为0，隐藏提醒
            rlCloudRenderTaskTip.setVisibility(View.GONE);
            hideCloudTipLoading();
            return;
        }
        // 任务已经完成
        if (uiStates.isStep3Completed())
        {
            rlCloudRenderTaskTip.setVisibility(View.VISIBLE);
            tvCloudRenderTaskTipStatus.setText(getText(R.string.cloud_render_task_complete_tip));
            // The tip image is loaded from getTipText, with the placeholder drawable shown until
            // it loads.
            GlideLoader.loadImageWithPlaceholderOnly(ivCloudRenderTaskTipTopic, uiStates.getTipText(), R.drawable.ic_default_hold);
            if (ivCloudRenderTaskTipStatusIcon != null) {
                ivCloudRenderTaskTipStatusIcon.setVisibility(View.VISIBLE);
                ivCloudRenderTaskTipStatusIcon.setImageResource(R.drawable.ic_arrow_right);
            }
            hideCloudTipLoading();
        }
        else if (uiStates.isStep2Completed())
        {
            rlCloudRenderTaskTip.setVisibility(View.GONE);
            hideCloudTipLoading();
        }
        // 任务开始未完成
        else if (uiStates.isStep1Completed())
        {
            rlCloudRenderTaskTip.setVisibility(View.VISIBLE);
            tvCloudRenderTaskTipStatus.setText(getText(R.string.cloud_render_task_running_tip));
            GlideLoader.loadImageWithPlaceholderOnly(ivCloudRenderTaskTipTopic, uiStates.getTipText(), R.drawable.ic_default_hold);
            if (ivCloudRenderTaskTipStatusIcon != null) {
                ivCloudRenderTaskTipStatusIcon.setVisibility(View.GONE);
            }

            // The arrow and loading views are null-checked here and in hideCloudTipLoading before
            // use.
            if (ivCloudRenderTipLoading != null) {
                ivCloudRenderTipLoading.setVisibility(View.VISIBLE);
                GlideLoader.loadResourceId(ivCloudRenderTipLoading, R.drawable.icon_cloud_task_tip_loading);
            }
        }
        else
        {
            rlCloudRenderTaskTip.setVisibility(View.GONE);
            hideCloudTipLoading();
        }
    }

    private void showRefreshLoading() {
        refreshStateView.showLoading();
    }

    private void runWithPrivacyCheck(Runnable runnable) {
        // The runnable is handed to privacyHelper with this fragment as host; whether and when it
        // runs is decided there.
        privacyHelper.showDialogIfNeeded(this, runnable, null);
    }

    /**
     * Called at setup and on each user info, login and logout event, so the icon follows
     * GlobalUser.isVip.
     */
    private void refreshVipIcon() {
        int rid = GlobalUser.isVip() ? R.drawable.ic_main_tpl_top_from_vip
                : R.drawable.ic_main_tpl_top_not_vip;
        ivVip.setImageResource(rid);
    }

    @Deprecated
    private void hideCloudTipLoading() {
        if (ivCloudRenderTipLoading != null) {
            ivCloudRenderTipLoading.setVisibility(View.GONE);
        }
    }
    private void refreshEmptyState() {
        // Returns early until all four load slots are set, so the loading view stays up until
        // every request has reported.
        for (int i = 0; i < loadedFlags.length; i++) {
            if (!loadedFlags[i]) {
                return;
            }
        }
        hideRefreshState();

        //数据全部加载完成后才进行后续操作
        if (CheckNullHelper.isCollectionEmpty(adList) && collectAdapter != null && collectAdapter.isNullOrEmpty() && pagerAdapter.getCount() == 0) {
            View.OnClickListener retry = this::onNetworkRetry;
            if (!NetWorkUtils.isNetworkConnected(getContext())) {
                if (pagerAdapter.getCount() > 0) {
                    ToastHelper.showNetworkUnavailableToast(getAppContext());
                }
                refreshStateView.setNetworkState(retry);
            } else {
                refreshStateView.setEmptyState(retry);
            }
        }
        // With pages already shown, being offline only raises a toast and keeps the content.
        if (!NetWorkUtils.isNetworkConnected(getContext()) && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            ToastHelper.showNetworkUnavailableToast(getAppContext());
        }
    }

    /**
     * Ends both the loading view and the pull spinner; used by refreshEmptyState, hideLoading3 and
     * onError6.
     */
    private void hideRefreshState() {
        refreshStateView.hideLoading();
        refreshStateView.hide();
        dslContainer.onRefreshComplete();
    }

    private void setupBanner() {
        // The banner keeps a 320:100 aspect ratio over the full width. For example, a 1080 px wide
        // screen gives 1080 * 100 / 320 = 337 px.
        int bannerHeight = (int) (ScreenUtils.getDisplayWidth(getTheActivity()) * 100.0F / 320.0F);
        mAdBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        mAdBanner.setImages(adList);
        mAdBanner.setImageLoader(new BannerImageLoader());
        // Pages rotate every 5000 ms; listeners are set after start.
        mAdBanner.setDelayTime(5000);
        mAdBanner.start();
        mAdBanner.setOnBannerListener(this::onBannerClick);
        mAdBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //拖动调用
                if (state == 1) {
                    AnalysisProxyUtils.postSimpleEvent("home_slideBanner");
                }
            }
        });
    }

    @Deprecated
    private void startLoadControllers() {
        // Called last in onSetupView, after every view and adapter the callbacks touch has been
        // created.
        loadController.onPrepareData();
        loadController.clearUiStates();
    }

    private void setupCollectList() {
        // Must run before any onAlbumsLoaded call, because that callback uses collectAdapter
        // without a null check.
        collectAdapter = new MainTplCollectTabAdapter(getTheActivity(), this::onAlbumCollectClick);
        rvCollection.setAdapter(collectAdapter);
    }

    private void onNetworkRetry(View v) {
        // Clears the flags and shows the loading view before reloading, so the retry starts from a
        // fresh loading state.
        loadedFlags = new boolean[4];
        showRefreshLoading();
        loadData();
    }

    private void openVipPage() {
        // Opens the VIP page with an empty source string and logs the click event.
        AppUIController.openVipPage(getTheActivity(), "");
        AnalysisProxyUtils.postSimpleEvent("home_click_vip");
    }

    private void onBannerClickDelayed(int position) {
        onAdBannerClicked(position);
    }

    private void onBannerClick(int position) {
        // Banner taps are routed only after the privacy check.
        runWithPrivacyCheck(() -> onBannerClickDelayed(position));
    }

    private void onAlbumClick(final RecommendAlbumEntity entity) {
        onAlbumClicked(entity);
    }

    @Override
    public void onMenuLoaded(boolean updateFlag, List<HomeMenuEntity> data) {

        if (!updateFlag) {
            loadedFlags[2] = true;
        }
        if (CheckNullHelper.isCollectionEmpty(data)) {
            //当数据为空的时候
            if (!updateFlag) {
                //当数据为空时，并且该数据是第一次请求的，置为false
                pendingLoad = false;
                markMenuLoaded();
            }
            return;
        }
        // List.equals compares element by element with HomeMenuEntity.equals, so equal lists in
        // the same order skip the rebuild.
        if (this.menuList.equals(data)) {
            //说明数据相同，直接刷新
            if (!CheckNullHelper.isCollectionEmpty(tabFragments) && tabFragments.get(selectedIndex) != null && !pendingLoad) {
                tabFragments.get(selectedIndex).loadData(true, false);
            }
            pendingLoad = false;
            logcat.error("data no change");
            return;
        }
        if (!updateFlag) {
            pendingLoad = false;
        }
        logcat.error("data  change");
        this.menuList.clear();
        this.menuList.addAll(data);
        // Old fragments are dropped here, and the loop below builds new ones for the adapter.
        tabFragments.clear();
        for (int i = 0; i < menuList.size(); i++) {
            HomeMenuEntity entity = menuList.get(i);
            if (entity == null) {
                continue;
            }
            MainTplTabListFragment fragment = MainTplTabListFragment.newInstance(entity.targetId, entity.name, entity.actionType);
            // Keeps the previous index or takes the last default entry. Example: with
            // selectedIndex 1 and no default, entry 1 becomes current; if entry 3 is a default,
            // selectedIndex becomes 3. Null entries are skipped, so the index counts only added
            // fragments.
            if (selectedIndex == tabFragments.size() || entity.isDefSelect()) {
                selectedIndex = tabFragments.size();
                currentTabFragment = fragment;
            }
            tabFragments.add(fragment);
        }
        // With no usable tab or no pager, the adapter is cleared and the all-loaded check runs at
        // once instead of after a delay.
        if (CheckNullHelper.isCollectionEmpty(tabFragments) || viewPager == null) {
            pagerAdapter.setData(null, null);
            refreshEmptyState();
            return;
        }
        // A new list is passed, so clearing tabFragments on the next rebuild does not touch the
        // list object the adapter received.
        pagerAdapter.setData(new ArrayList<>(tabFragments), getMenuNames(menuList));
        // Guards against a kept index past the end of a shorter new menu.
        if (selectedIndex < tabFragments.size()) {
            viewPager.setCurrentItem(selectedIndex);
        }
        viewPager.postDelayed(this::attachCurrentTabDelayed, 150L);
        viewPager.postDelayed(this::checkAllLoaded, 100L);
    }

    /**
     * Marks the menu's second slot and reruns the all-loaded check.
     */
    public void markMenuLoaded() {
        loadedFlags[3] = true;
        refreshEmptyState();
    }

    public void loadData() {
        // Resets all four slots so callbacks from an earlier round don't count toward this one.
        loadedFlags = new boolean[4];
        loadController.loadTplInfo(false, "all", 1, 5);
        loadController.loadAds("home_banner");
        loadController.loadRecommendAlbums();
        // pendingLoad is passed along, so the navigation request can tell the first load from
        // later ones.
        loadController.loadNavigation(pendingLoad);
    }

    public void scrollToTop() {
        // Scrolls the scrollable layout inside the pull container back to its origin.
        dslContainer.getOriginView().scrollTo(0, 0);
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        if (viewPager != null) {
            // Posted so the tab is registered after the current message finishes rather than in
            // the middle of resume.
            viewPager.post(this::attachCurrentTabOnResume);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the cloud tip animation when the view goes away.
        hideCloudTipLoading();
    }

    @Override
    public void hideLoading3() {
        //此时的刷新控件应该停止loading效果
        hideRefreshState();
    }

    @Override
    public void onSearchHintLoaded(String desc) {
        // An empty hint keeps the current text, which performSearchClick later sends as the search
        // hint.
        if (!TextUtils.isEmpty(desc)) {
            tvSearch.setText(desc);
        }
    }

    @Override
    public void onAdLoaded(List<AdInfoEntity> adInfoEntities) {
        loadedFlags[0] = true;
        if (CheckNullHelper.isCollectionEmpty(adInfoEntities)) {
            adList.clear();
            mAdBanner.setVisibility(View.GONE);
        } else {
            // The banner is updated only when the new list holds an item not already in adList.
            // Example: old [A,B,C] and new [A,B] give containsAll true, so adList and the banner
            // keep three items. On a change, adList refers to the caller's list itself.
            if (!adList.containsAll(adInfoEntities)) {
                adList = adInfoEntities;
                mAdBanner.update(adInfoEntities);
            }
            mAdBanner.setVisibility(View.VISIBLE);
        }
        refreshEmptyState();
    }

    @OnClick(required = "checkLightClick", value = R.id.iv_main_tpl_shop_histroy)
    public void gotoVip() {
        runWithPrivacyCheck(this::openVipPage);
    }

    @Override
    public void showLoading2() {
        // Shows the base class's loading indicator with an empty message.
        showLoading("");
    }

    @Override
    public void showToast2(int msg) {
        // msg is a string resource id shown as a toast through the app context.
        ToastHelper.showContextResToast(getAppContext(), msg);
    }

    @Override
    public void onError6(String msg) {
        // An error ends the loading as a finished load does.
        hideRefreshState();
    }

    @Override
    protected void onSetupView(@NonNull View rootView, @Nullable Bundle state) {
        super.onSetupView(rootView, state);
        loadController = new MainTplTypeListLoadController(this, this);
        setupBanner();
        refreshVipIcon();
        setupCollectList();
        scrollableLayout = dslContainer.getOriginView();
        pagerAdapter = new CommonStateFragmentAdapter(getChildFragmentManager());
        // Keeps two pages on each side of the current one alive, so nearby tabs keep their state
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        pstsRecommendMenu.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        scrollableLayout.setChildViewPager(viewPager);
        pstsRecommendMenu.setViewPager(viewPager);

        dslContainer.setMode(Mode.Start);
        dslContainer.setOnRefreshListener(this::onPullRefresh);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                logcat.error("onPageSelected...");
                if (scrollableLayout != null) {
                    selectedIndex = position;
                    // Moves the scrollable layout's current container to the new page's fragment.
                    if (tabFragments != null && position <= tabFragments.size()) {
                        scrollableLayout.getHelper().setCurrentScrollableContainer(tabFragments.get(position));
                    }
                    // If the head is scrolled to the top, the new tab is scrolled to its top as
                    // well.
                    if (scrollableLayout.isHeadTop()) {
                        scrollableLayout.getHelper().scrollToTop();
                    }
                }
                AnalysisProxyUtils.postSimpleEvent("home_silde_sort");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**
         * 此处是竖直滑动监听
         */
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            public void a(int currentY, int maxY) {

            }

            @Override
            public void onScroll(ScrollableLayout.DIRECTION direction, int currentY, int bottomY) {
                // Near the top (currentY under 10), the host MainFrameActivity is told to hide its
                // navigation bar.
                if (currentY < 10 && getTheActivity() instanceof MainFrameActivity) {
                    ((MainFrameActivity) getTheActivity()).setNavigationBarVisible(false);
                }
            }
        });

        rvCollection.addOnScrollWrapperListener(new RecyclerViewWrapper.OnScrollWrapperListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The event is sent only when the collection list comes to rest, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    postEvent("slip_recommend_collection");
                }
            }
        });

        startLoadControllers();

    }

    @OnClick(required = "checkLightClick", value = R.id.rl_cloud_render_task_state_tip_group)
    public void onCloudRenderTaskTip() {
        // Asks the controller to refresh the task states only when it holds none.
        if (loadController.isUiStatesEmpty()) {
            loadController.refreshUiStates();
        }
    }


    @Override
    protected void onVisibilityChanged(boolean visible, boolean firstTime) {
        super.onVisibilityChanged(visible, firstTime);
        if (visible) {
            // pendingLoad stays true until the first menu response clears it, so each visible
            // change before then shows the loading view and starts loadData again.
            if (pendingLoad) {
                showRefreshLoading();
                loadData();
            }
        }
    }

    @OnClick(required = "checkLightClick", value = R.id.rlt_main_tpl_shop_head_search)
    public void performSearchClick() {
        if (tvSearch == null) {
            return;
        }
        // The current search text, whether the loaded hint or the layout default, is passed to the
        // search screen along with the "all" scope.
        String hint = tvSearch.getText().toString();
        startActivity(TplSearchActivity.createIntent(getTheActivity(),
                "all",
                hint,
                true));
    }

    /**
     * One name per non-null entry of the given list, in order, for the tab strip.
     */
    public ArrayList<String> getMenuNames(List<HomeMenuEntity> menuList) {
        // Skips null entries just as onMenuLoaded does, so name i matches tab fragment i.
        ArrayList<String> menuNames = new ArrayList<>();
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i) == null) {
                continue;
            }
            menuNames.add(menuList.get(i).name);
        }
        return menuNames;
    }

    @Override
    public void onLoadComplete() {
        // Sets both menu slots at once: slot 2 here and slot 3 in markMenuLoaded.
        loadedFlags[2] = true;
        markMenuLoaded();
    }


    @Override
    public void userInfoChangeEvent(@NonNull UserInfoEntity userInfo) {
        // Login state or user info may change VIP status, so each user event redraws the icon.
        refreshVipIcon();
    }

    @Override
    public void userLoginInEvent(@NonNull UserInfoEntity userInfo) {
        super.userLoginInEvent(userInfo);
        refreshVipIcon();
    }

    @Override
    public void userLoginOutEvent() {
        super.userLoginOutEvent();
        refreshVipIcon();
    }

    @Override
    public void onAlbumsLoaded(List<RecommendAlbumEntity> data) {
        // Slot 1 is set before any check, so empty album data still counts as loaded.
        loadedFlags[1] = true;
        if (CheckNullHelper.isCollectionEmpty(data)) {
            rvCollection.setVisibility(View.GONE);
        } else {
            // Same rule as onAdLoaded: the adapter gets new items only when the data holds an
            // album not already shown. Unlike adList, the list is copied into albumList.
            if (!albumList.containsAll(data)) {
                albumList.clear();
                albumList.addAll(data);
                collectAdapter.setItems(albumList);
            }
            rvCollection.setVisibility(View.VISIBLE);
        }
        refreshEmptyState();
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Returns the global context that ViewComponent gives for this fragment; toasts use it
        // instead of the activity.
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int bindLayout() {
        // Layout that holds every view bound by @BindView above.
        return R.layout.fragment_main_tpl_list_new_layout;
    }
}
