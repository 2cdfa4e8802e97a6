/*
 * Shows one template category as a refreshable list of recommended albums, under a header that
 * holds an auto-rotating banner and a horizontal strip of collections. Setup reads menuType from
 * the arguments and builds the controller, then initView inflates the header and wires the scroll,
 * gesture and banner listeners. A refresh reloads the collections strip at once and, after a short
 * delay, the first album page; load-more asks for the current pageIndex. Filtered album results go
 * to the base class's loadNextPage, while the vertical fling speed and the top button show or hide
 * the host activity's navigation bar.
 */
package com.garmemex.app.module.template.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.SlideUpdateListener;
import com.prilanor.android.ui.draglib.scrollable.ScrollableHelper;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseRefreshDelegateLoadFragment;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.mainframe.widget.BannerImageLoader;
import com.garmemex.app.module.template.adapter.MainTplCollectTabAdapter;
import com.garmemex.app.module.template.adapter.RecommendAlbumAdapter;
import com.garmemex.app.module.template.controller.MainTplTypeListLoadController;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own scrollable container and gesture listener, so outer scroll helpers and swipe
 * handling both reach the inner RecyclerView.
 */
@Deprecated public class MainTplTypeTabFragment extends BaseRefreshDelegateLoadFragment<RecommendAlbumAdapter> implements ScrollableHelper.ScrollableContainer, SlideUpdateListener {

    @BindView(R.id.common_refresh_rv_view) DragRefreshRecyclerView dragRefreshRecyclerView;
    @BindView(R.id.ivTop) ImageView ivTop;
    /**
     * Category key sent with both the album and the collection requests; it comes from the
     * "menuType" argument and stays null when there are no arguments.
     */
    public String menuType;

    @Override @DoNotStrip public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    private MainTplTypeListLoadController listLoadController;

    private TplInfoHttpClient tplInfoClient;
    /**
     * Set by move2Top and cleared by the scroll listener once the list has settled near the top
     * while the page is visible, so the follow-up step runs once per tap.
     */
    private boolean moveToTopPending;

    ViewGroup headerView;
    Banner banner;
    RecyclerView collectionRecyclerView;
    MainTplCollectTabAdapter collectAdapter;
    /**
     * Backing list handed to the banner; it starts empty, and clicks do nothing while it stays
     * empty.
     */
    private List<AdInfoEntity> bannerList = new ArrayList<>();

    private void initBanner() {
        // Banner height keeps a 100:320 ratio to the display width; a 1080-pixel-wide display
        // gives 1080 * 100 / 320 = 337.5, truncated to 337 pixels.
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getDisplayWidth(getTheActivity()) * 100F / 320F)));
        //设置图片加载器

        banner.setImages(bannerList).setImageLoader(new BannerImageLoader())
                .setDelayTime(5000)                      //设置轮播时间
                .start();

        banner.setOnBannerListener(this::onBannerClick);

    }

    private void onBannerClick(int position) {

        // The page position indexes bannerList directly, so it has to match the list that was
        // given to the banner; an empty list skips all reporting and routing.
        if (!CheckNullHelper.isCollectionEmpty(bannerList)) {
            AdInfoEntity entity = bannerList.get(position);

            // 友盟上报数据
            AnalysisProxyUtils.postEventWithLabel("home_banner", entity.linkUrl);

            // The link URL is both the analytics label and the route target, while the server-side
            // event is keyed by the entry id.
            AppSchemeRouter.routeUrl(getContext(), entity.linkUrl);
            AnalysisProxyUtils.postSimpleEvent("click_banner");
            ServerStatisUtils.postEvent("banner_click", entity.id);
        }
    }

    /**
     * Called from loadData's delayed runnable; both flags pass through unchanged.
     */
    private void loadData2(boolean isRefresh, boolean isLoadMore) {
        loadAlbums(isRefresh, isLoadMore);
    }

    @Override public void onSlide(MotionEvent e1, MotionEvent e2, float velocityY0, float velocityY, boolean byUser) {

        if (getTheActivity() instanceof MainFrameActivity) {
            MainFrameActivity activity = (MainFrameActivity) getTheActivity();
            // Only the current velocity counts: above 3 hides the navigation bar, below -3 shows
            // it, and anything in between leaves it as it is, so slow drags never toggle it.
            if (velocityY > 3) {
                activity.setNavigationBarVisible(false);
            } else if (velocityY < -3) {
                activity.setNavigationBarVisible(true);
            }
        }
    }

    /**
     * Copies, in order, only the albums whose intros are present into a new list and leaves the
     * input untouched; an empty input gives an empty result.
     */
    public ArrayList<RecommendAlbumEntity> filterAlbums(ArrayList<RecommendAlbumEntity> data) {
        ArrayList<RecommendAlbumEntity> list = new ArrayList<>();

        for (RecommendAlbumEntity item : data) {
            if (!item.isIntrosEmpty()) {
                list.add(item);
            }
        }

        return list;
    }

    @Override public RecommendAlbumAdapter createAdapter() {

        RecommendAlbumAdapter adapter = new RecommendAlbumAdapter(getTheActivity());
        adapter.setFragment(this);
        return adapter;
    }

    public void loadCollections() {

        // Uses a new client for each call instead of the cached tplInfoClient. The strip is shown
        // only when items arrive; an error hides it only if nothing was shown before, so a failed
        // refresh keeps the old items on screen.
        new TplInfoHttpClient(this).getFilteredSetListIntro(
                menuType,
                new HttpClientBase.SidArrayCallback<RecommendAlbumEntity>() {
                    @Override public boolean onError(ClientError error) {
                        if (collectAdapter == null || collectAdapter.isNullOrEmpty()) {
                            collectionRecyclerView.setVisibility(View.GONE);
                        }

                        return true;
                    }

                    @Override public void onSuccess(@NonNull String s, @NonNull List<RecommendAlbumEntity> data, @Nullable String s1) {

                        if (!CheckNullHelper.isCollectionEmpty(data)) {
                            collectAdapter.setItems(data);
                            collectionRecyclerView.setVisibility(View.VISIBLE);
                            // Scrolling back to the first item makes a refreshed strip start from
                            // its beginning.
                            collectionRecyclerView.smoothScrollToPosition(0);
                        } else {
                            collectionRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void initHeadView() {


        // Inflated with no parent, so the root's own layout params are not applied; the list
        // wrapper attaches this view as a header later, in initView.
        headerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.icl_main_tpl_shop_list_head_layout, null);

        collectionRecyclerView = headerView.findViewById(R.id.rv_frag_tpl_shop_tab_collection);
        banner = headerView.findViewById(R.id.banner);

        collectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter outlives a re-inflated header, so items loaded earlier stay with it when
        // initHeadView runs again.
        if (collectAdapter == null) {
            collectAdapter = new MainTplCollectTabAdapter(getTheActivity(), null);
        }
        collectionRecyclerView.setAdapter(collectAdapter);

        // Strip height is a fifth of the screen width, so a 1080-pixel-wide screen gives 216
        // pixels, plus a 22 dp top margin.
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenWidth(getAppContext()) * 0.2f));
        linear.setMargins(0, ScreenUtils.dpToPx(getAppContext(), 22f), 0, 0);
        collectionRecyclerView.setLayoutParams(linear);
    }

    public void initView() {
        setColumnLayout(1,
                0);
        // initHeadView has to run before initBanner, which uses the banner found in the inflated
        // header, and both have to run before the header is added.
        initHeadView();
        initBanner();

        refreshDelegate.getRecyclerViewWrapper().addHeader(headerView);
        refreshDelegate.getRecyclerView().setGestureUpdateListener(this);
        refreshDelegate.getRecyclerViewWrapper().addOnScrollWrapperListener(new RecyclerViewWrapper.OnScrollWrapperListener() {

            @Override public void onVisibleRangeScrolled(RecyclerView view, int first, int last, int headersCount, int footersCount) {
                // The top button shows once the first visible position is past 3 and hides again
                // at 3 or below.
                if (firstVisiblePosition > 3) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
            }

            @Override public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // A pending move-to-top completes only after scrolling stops with the first
                // visible position below 3 and the page visible to the user; the flag is cleared
                // first so it fires once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition < 3) {
                    if (moveToTopPending && getUserVisibleHint()) {
                        moveToTopPending = false;
                        refreshDelegate.getRecyclerView().scrollBy(0, 0);
                    }
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {

                // Posts one analytics event for each banner page that gets selected.
                AnalysisProxyUtils.postSimpleEvent("home_slideBanner");
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void loadAlbums(boolean isRefresh, boolean isLoadMore) {
        // The client is created on first use and then reused for every album page.
        if (tplInfoClient == null) {
            tplInfoClient = new TplInfoHttpClient(this);
        }


        // On refresh the assignment inside the argument resets pageIndex to 1, so paging starts
        // over; otherwise the current pageIndex is sent, for example page 3 with 20 albums per
        // page.
        tplInfoClient.getSpecialsList(isRefresh ? (pageIndex = 1) : pageIndex,
                menuType,
                getPageSize(),
                new HttpClientBase.SidArrayCallback<RecommendAlbumEntity>() {

                    @Override public boolean onError(ClientError error) {
                        // A network failure shows the load-error state and any other error shows
                        // the empty-or-loading state; the superclass callback still gets the error
                        // afterwards.
                        if (error.isNetwork()) {
                            showLoadError();
                        } else {
                            showEmptyOrLoad();
                        }
                        return super.onError(error);
                    }

                    @Override public void onSuccess(@NonNull String s, @NonNull List<RecommendAlbumEntity> data, @Nullable String s1) {

                        // Null or empty data goes on as an empty list; otherwise albums without
                        // intros are filtered out first, which needs the callback's list to be an
                        // ArrayList for the cast.
                        loadNextPage(isRefresh,
                                CheckNullHelper.isCollectionEmpty(data) ? Collections.emptyList() : filterAlbums((ArrayList<RecommendAlbumEntity>) data));
                    }
                });
    }

    @Override protected void onSetupView(@NonNull View view, @Nullable Bundle savedState) {
        super.onSetupView(view, savedState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            bundle.getString("menuId");
            bundle.getString("tagName");
            menuType = bundle.getString("menuType");
        }

        // menuType comes from the arguments and stays null if there are none. It is set before
        // initView and before any request uses it.
        // The controller joins this page's lifecycle as it is built.
        listLoadController = new MainTplTypeListLoadController(this, null);
        initView();


    }

    @Override public void initViews() {
        // Each album request asks for 20 items through getPageSize.
        setPageSize(20);
        setLoadImageOnScroll(true);
        setHasFooterOnly(true);
        // Only a menuType of "gif", compared without regard to case, passes true; a null menuType
        // passes false.
        setVisibilityReady("gif".equalsIgnoreCase(menuType));
    }

    /**
     * A refresh reloads the collections strip right away, then waits 200 ms before the album
     * request, even when items are already showing; the delay is skipped only for a load that is
     * not a refresh and whose adapter already holds items.
     */
    @Override public void loadData(boolean isRefresh, boolean isLoadMore) {

        if (isRefresh) {
            loadCollections();
        }

        // load more right away when the list already has items, otherwise wait a little
        postDelay(() -> loadData2(isRefresh, isLoadMore), isRefresh || getAdapter() == null || getAdapter()
                .isNullOrEmpty() ? 200 : 0);
    }

    @Override protected int bindLayout() {
        return R.layout.fragment_tpl_shop_type_tab_layout;
    }

    @Override public View getScrollableView() {
        // Outer scroll helpers get the inner RecyclerView, not the drag-refresh view that wraps
        // it.
        return dragRefreshRecyclerView.getOriginView();
    }

    @OnClick(R.id.ivTop) public void move2Top() {
        // The flag is set before the scroll starts so the scroll listener sees it once the list
        // settles near the top.
        if (dragRefreshRecyclerView != null) {
            moveToTopPending = true;
            dragRefreshRecyclerView.getOriginView().smoothScrollToPosition(0);
        }

        if (getTheActivity() instanceof MainFrameActivity) {
            MainFrameActivity activity = (MainFrameActivity) getTheActivity();
            // Moving to the top hides the navigation bar, the same result as a downward fling
            // faster than 3.
            activity.setNavigationBarVisible(false);
        }

    }
}
