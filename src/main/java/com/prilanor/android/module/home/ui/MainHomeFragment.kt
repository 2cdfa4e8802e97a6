/*
 * Runs the home screen: a pull-to-refresh layout whose content, loading and failure children are
 * built here, plus a top search bar and a VIP button. User actions, retries and account events
 * become HomeViewOptIntent values sent to an activity-scoped MainHomeViewModel. Each widget
 * collects one slice of viewModel.viewState, tied to the view lifecycle and de-duplicated, so it
 * re-renders only when that slice changes. The first data load waits for onLazyLoad, and the same
 * init intent is sent again on retry, login and logout. Navigation and analytics go through the
 * AppAPI and TemplateRouteAPI services.
 */
package com.prilanor.android.module.home.ui

import analytics.event
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.eventbus.GrayscaleEvent
import com.prilanor.android.module.common.extensions.component.doOnVisibleChanged
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.tools.GrayscaleUtils
import com.prilanor.android.module.common.tools.windowinset.fitWindowInsets
import com.prilanor.android.module.common.widget.state.LocalLoadingView
import com.prilanor.android.module.common.widget.state.StateView
import com.prilanor.android.module.home.R
import com.prilanor.android.module.home.data.HomeDataRepository
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.databinding.FragmentHomeBinding
import com.prilanor.android.module.home.ui.adapter.HomeViewPagerFragmentAdapter
import com.prilanor.android.module.home.widget.HomePullRefreshLayout
import com.prilanor.android.module.home.widget.HomeScrollContentLayout
import com.prilanor.android.module.home.widget.banner.BannerItemBean
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.google.android.material.appbar.AppBarLayout
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainHomeFragment : LocalFragmentBase() {

    /**
     * Resolved from ServiceRegistry when the fragment is constructed; the !! makes construction
     * throw if no AppAPI is registered.
     */
    @AutoWired
    @Transient
    private var appRouterAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Starts as a new TemplateRouterServiceProvider and serves both navigation and the
     * cloud-render repository the view model factory needs.
     */
    @AutoWired
    @Transient
    private var templateRouteAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * Scoped to the activity, so the instance is shared with other fragments of that activity and
     * outlives this fragment's view. The factory lambda runs only when no instance exists yet,
     * which is the only time theActivity is read to build the repositories.
     */
    private val viewModel by activityViewModels<MainHomeViewModel> {
        HomeViewModelFactory(
            HomeDataRepository.obtain(theActivity),
            templateRouteAPI.createCloudRenderDataRepo(theActivity)
        )
    }

    private val bindingProvider = ViewBindingProvider(FragmentHomeBinding::class.java)
    private val binding by bindingProvider

    init {
        // Hands the provider to the base class so it can be used as this fragment's view source;
        // binding reads through the same provider.
        setViewProvider(bindingProvider)
    }

    /**
     * Both init calls attach collectors to viewLifecycleScope, so they are wired again for every
     * new view.
     */
    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        initTopSearchBar()
        initPullRefreshLayout()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Loading is deferred to here rather than onSetupView, so the view model gets its first
        // InitOptIntent only when the base class triggers the lazy load.
        viewModel.dispatchOptIntent(HomeViewOptIntent.InitOptIntent)
    }

    private fun initTopSearchBar() {
        applyTopInsets()
        binding.viewHomeSearchBarGroup.throttleClick {
            forwardSearchPage()
        }

        // 处理会员按钮点击
        binding.ivHomeUserVip.throttleClick {
            checkPrivacyThenForwardVip()
        }

        // Each state slice follows this pattern. flowWithLifecycle collects only while the view
        // lifecycle is active, and distinctUntilChanged sits downstream for the whole launchIn
        // collection. As a result, a re-emitted state whose keyword is unchanged does not reset
        // the text, even after a stop and restart.
        viewModel.viewState.map { it.hotKeyword }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                binding.tvHomeSearchKeyword.setText(it)
            }.launchIn(viewLifecycleScope)

        viewModel.viewState.map { it.userVipState }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                updateVipAnimation(it)
            }.launchIn(viewLifecycleScope)
    }

    private fun initPullRefreshLayout() {
        binding.dragRefreshLayoutHome.run {
            setStrictMode(true)
            // A user pull sends PullRefreshOptIntent; the three builders below supply the child
            // shown for each refresh state.
            doOnRefresh {
                viewModel.dispatchOptIntent(HomeViewOptIntent.PullRefreshOptIntent)
            }

            contentView {
                createContentView(this)
            }

            loadingView {
                createLoadingView()
            }

            failureView {
                createStateView()
            }

            viewModel.viewState.map { it.refreshViewState }
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .onEach {
                    // refreshViewState decides which of the content, loading or failure children
                    // the layout shows.
                    renderPullRefreshState(this, it)
                }.launchIn(viewLifecycleScope)
        }
    }

    private suspend fun renderPullRefreshState(
        layout: HomePullRefreshLayout,
        state: PullRefreshViewState,
    ) {
        layout.renderChildViewByViewState(state)
    }

    private fun createContentView(layout: HomePullRefreshLayout): View {
        // The grayscale flag is read once here, so a later change of isGrayscaleUI does not reach
        // a content view that already exists.
        val contentView = HomeScrollContentLayout(
            requireContext(),
            null,
            GlideLoader.from(theActivity),
            isGrayscaleUI()
        )
        // Every init call below registers callbacks and collectors on this single content instance
        // before it is returned to the layout.
        initAppBarLayout(contentView, layout)
        initBannerView(contentView)
        initPlaceholderView(contentView)
        initRecommendNaviBtnView(contentView)
        initEffectWorkLayout(contentView)
        initViewPagerContent(contentView)
        initScrollToTopIconView(contentView)

        return contentView
    }

    private fun createStateView(): StateView {
        val stateView = StateView(requireContext())
        // The failure view's network action restarts the full initial load, not a pull refresh.
        stateView.setNetworkAction {
            retryInitData()
        }
        return stateView
    }

    private fun createLoadingView(): LocalLoadingView {
        return LocalLoadingView(requireContext()).apply {
            animationView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Lottie animation loaded from the app's assets by path.
            animationView.setAnimation("lottie/page_loading/data.json")
        }
    }

    private fun retryInitData() {
        viewModel.dispatchOptIntent(HomeViewOptIntent.InitOptIntent)
    }

    private fun isGrayscaleUI(): Boolean {
        return appRouterAPI.isGrayscaleUI()
    }

    private fun initAppBarLayout(
        appContent: HomeScrollContentLayout,
        pullRefreshLayout: HomePullRefreshLayout,
    ) {
        val appBarLayout = appContent.appBarLayout
        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses. For
        // example, -40 disables dragging, and returning to 0 enables it again.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // 应用栏完全展开时才支持下拉刷新
            pullRefreshLayout.setAllowDrag(verticalOffset == 0)
        })
        // Only collapsed states reach the layout, which then shrinks the app bar.
        viewModel.viewState.map { it.isAppBarExpanded }
            .filter { !it }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                // 更新appBarLayout
                appContent.appBarScrollBottomShrink()
            }.launchIn(viewLifecycleScope)
    }

    private fun initBannerView(appContent: HomeScrollContentLayout) {
        appContent.onBannerClick {
            forwardBanner(it)
        }
        // The analytics event fires each time the pager reports SCROLL_STATE_DRAGGING, so it marks
        // the start of a drag rather than each page change.
        appContent.addOnBannerPageChange(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    appRouterAPI.event("home_slideBanner")
                }
            }
        })

        viewModel.viewState.map { it.bannerList }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                submitBannerList(appContent, it)
            }.launchIn(viewLifecycleScope)

        // Reads the current state value at the moment visibility changes. With a null or empty
        // banner list, the animation is neither started nor stopped.
        doOnVisibleChanged {
            if (!viewModel.viewState.value.bannerList.isNullOrEmpty()) {
                if (it) appContent.startBannerAnim() else appContent.stopBannerAnim()
            }
        }
    }

    private fun initPlaceholderView(appContent: HomeScrollContentLayout) {
    }

    private suspend fun submitBannerList(
        appContent: HomeScrollContentLayout,
        bannerList: List<BannerItemBean>
    ) {
        appContent.submitBannerListData(bannerList)
    }

    private fun initRecommendNaviBtnView(appContent: HomeScrollContentLayout) {
        // The left and right buttons share one handler, which navigates and reports the clicked
        // entity.
        appContent.onLeftRecommendNaviClick {
            handleRecommendAlbumClick(it)
        }

        appContent.onRightRecommendNaviClick {
            handleRecommendAlbumClick(it)
        }

        viewModel.viewState.map { it.recommendNaviBtnList }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                renderRecommendNaviBtn(appContent, it)
            }.launchIn(viewLifecycleScope)

    }

    private suspend fun renderRecommendNaviBtn(
        appContent: HomeScrollContentLayout,
        recommendList: List<RecommendAlbumEntity>
    ) {
        appContent.renderRecommendNaviBtn(recommendList)
    }

    private fun initEffectWorkLayout(appContent: HomeScrollContentLayout) {
        appContent.onEffectWorkListLoadMore {
            forwardEffectWorkListPage()
        }

        appContent.addEffectEmptyListener {
            viewModel.dispatchOptIntent(HomeViewOptIntent.EffectEmptyOptIntent)
        }

        // A work item with a null id is forwarded with an empty string as its id.
        appContent.onEffectWorkItemClick {
            templateRouteAPI.forwardCloudRenderCompletePage(this@MainHomeFragment, it.id ?: "", "")
        }

        // onEach sits upstream of flowWithLifecycle, so the refresh intent is only dispatched
        // while that operator is collecting, that is, while the view lifecycle is active.
        templateRouteAPI.getRefreshHomeEffectWorkListEventFlow().onEach {
            viewModel.dispatchOptIntent(HomeViewOptIntent.RefreshEffectWorkListOptIntent)
        }.flowWithLifecycle(viewLifecycle).launchIn(viewLifecycleScope)

        // There is no distinctUntilChanged here, so every emission of effectWorkList reaches the
        // content view. The list size is rendered separately from viewState.
        viewModel.effectWorkList.onEach {
            //刷新作品数据
            appContent.emitEffectWorkListChange(it)
        }.flowWithLifecycle(viewLifecycle).launchIn(viewLifecycleScope)

        viewModel.viewState.map { it.effectWorkListSize }.flowWithLifecycle(viewLifecycle)
            .distinctUntilChanged()
            .onEach { target ->
                appContent.renderEffectWorkList(target)
            }.launchIn(viewLifecycleScope)

    }

    private fun initViewPagerContent(appContent: HomeScrollContentLayout) {
        appContent.setViewPagerAdapter(HomeViewPagerFragmentAdapter(this))
        // Tab changes go to the view model first, and the highlighted tab is then driven back from
        // selectTabMenu below.
        appContent.onMenuTabSelectedChange {
            viewModel.dispatchOptIntent(HomeViewOptIntent.TabSelectOptIntent(it))
        }
        viewModel.viewState.map { it.menuTabList }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                renderMenuTabData(appContent, it)
            }.launchIn(viewLifecycleScope)

        // mapNotNull drops states whose selectTabMenu or its id is null, so such states leave the
        // last selected tab in place.
        viewModel.viewState.mapNotNull { it.selectTabMenu?.id }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                renderSelectMenuTab(appContent, it)
            }.launchIn(viewLifecycleScope)
    }

    private suspend fun renderMenuTabData(
        appContent: HomeScrollContentLayout,
        it: List<HomeMenuEntity>,
    ) {
        appContent.renderMenuTabData(it)
    }

    private suspend fun renderSelectMenuTab(
        appContent: HomeScrollContentLayout,
        it: String,
    ) {
        appContent.setSelectMenuTab(it)
    }

    private fun initScrollToTopIconView(appContent: HomeScrollContentLayout) {
        // Requests the expanded app bar through the view model and shows the main navigation bar
        // directly through AppAPI.
        appContent.onScrollToTopClick {
            // 点击顶部图标，开启应用栏，滚动到顶部, 展示底部导航
            viewModel.dispatchOptIntent(HomeViewOptIntent.AppBarUpdateStateOptIntent(true))
            appRouterAPI.setMainNavigationBarVisible(this@MainHomeFragment, true)
        }

        // Visibility of the scroll-to-top icon comes from state only; this fragment never sets it
        // directly from scrolling.
        viewModel.viewState.map { it.isScrollTopIconVisible }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                appContent.setScrollTopViewVisible(it)
            }.launchIn(viewLifecycleScope)
    }

    private fun forwardBanner(bannerItemBean: BannerItemBean) {
        // A banner without linkUrl does nothing: no navigation and no click event.
        bannerItemBean.linkUrl ?: return
        appRouterAPI.forwardUrl(bannerItemBean.linkUrl)
        appRouterAPI.event("click_banner")
    }

    private fun forwardSearchPage() {
        appRouterAPI.forwardSearchPage(requireContext(), "all")
    }

    private fun checkPrivacyThenForwardVip() {
        // forwardVipPage runs as the callback passed to the privacy dialog helper; null is passed
        // for the second callback.
        appRouterAPI.showPrivacyDialogIfNeed(this, {
            forwardVipPage()
        }, null)
    }

    private fun forwardVipPage() {

        // 未登录，先登录
        if (!isLoggedIn()) {
            return
        }
        appRouterAPI.forwardVipPage(this)
    }

    private fun updateVipAnimation(isAnimation: Boolean) {
        binding.ivHomeUserVip.run {
            when (isAnimation) {
                true -> {
                    cancelAnimation()
                    progress = 0.0f
                }
                false -> {
                    playAnimation()
                }
            }
        }
    }

    private fun forwardEffectWorkListPage() {
        templateRouteAPI.forwardEffectWorkListPage(this)
    }

    private fun handleRecommendAlbumClick(entity: RecommendAlbumEntity) {
        appRouterAPI.forwardUrl(entity.linkUrl)
        viewModel.dispatchOptIntent(HomeViewOptIntent.ReportRecommendBtnClickOptIntent(entity.id))
    }

    private fun applyTopInsets() {
        // Moves the search bar below the status bar. The insets also arrive as
        // WindowInsetsCompat.CONSUMED, which reports them as fully handled at this view.
        binding.viewHomeTopGroup.fitWindowInsets(false, object : OnApplyWindowInsetsListener {
            private var defaultTopMargin = 0
            override fun onApplyWindowInsets(
                v: View,
                insets: WindowInsetsCompat
            ): WindowInsetsCompat {
                // The status bar height in pixels, or 0 when no insets object is available.
                val statusInset = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
                val layoutParams = binding.viewHomeSearchBarGroup.layoutParams as ViewGroup.MarginLayoutParams
                // 记录布局中原有的上边距
                if (defaultTopMargin == 0) {
                    defaultTopMargin = layoutParams.topMargin
                }

                // For example, a layout margin of 12 px and a 24 px status bar give a top margin
                // of 36 px.
                layoutParams.topMargin = defaultTopMargin + statusInset
                binding.viewHomeSearchBarGroup.layoutParams = layoutParams
                return WindowInsetsCompat.CONSUMED
            }
        })
    }

    /**
     * A change to user info only refreshes the VIP state, whereas login and logout reload the
     * whole page.
     */
    override fun userInfoChangeEvent(info: UserInfoEntity?) {
        viewModel.dispatchOptIntent(HomeViewOptIntent.UpdateUserVipOptIntent)
    }

    override fun userLoginInEvent(info: UserInfoEntity?) {
        viewModel.dispatchOptIntent(HomeViewOptIntent.InitOptIntent)
    }

    override fun userLoginOutEvent() {
        viewModel.dispatchOptIntent(HomeViewOptIntent.InitOptIntent)
    }

    private fun isLoggedIn(): Boolean {
        return checkLoggedIn(null)
    }

    /**
     * Delivered on the main thread by EventBus, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGrayscale(event: GrayscaleEvent) {
        // 仅在开启灰度时处理
        if (event.grayscale != "1") {
            return
        }

        applyGrayscale()
    }


    /**
     * Only the search bar, the VIP icon and the top background change here. The content view's
     * grayscale was fixed when it was created.
     */
    private fun applyGrayscale() {
        GrayscaleUtils.applyGrayscale(binding.viewHomeSearchBarGroup)
        GrayscaleUtils.applyGrayscale(binding.ivHomeUserVip)
        binding.viewHomeTopGroup.setBackgroundResource(R.drawable.ic_home_top_bg)
    }
}
