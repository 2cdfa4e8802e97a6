/*
 * Builds the home screen's scrolling content and pushes data into it. A banner, a horizontal list
 * of special-effect works, two recommended navigation buttons, a row of category tabs and a
 * ViewPager2 of tab pages all live in one inflated binding. The init block wires the banner and
 * effect-work adapters and tunes the pager. Callers then feed data through the submit/render/emit
 * methods and register behaviour through the on… methods. setViewPagerAdapter must run before
 * renderMenuTabData, setSelectMenuTab or a page change reaches onMenuTabSelectedChange. A
 * scroll-to-top icon is created on first need and placed at the bottom-right in onLayout.
 */
package com.prilanor.android.module.home.widget

import com.prilanor.android.view.recycler.list.ListChangedListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.collapse
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.getViewColor
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.tools.GrayscaleUtils
import com.prilanor.android.module.home.R
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.databinding.IncludeHomePullRefreshContentBinding
import com.prilanor.android.module.home.ui.adapter.HomeEffectWorkListAdapter
import com.prilanor.android.module.home.ui.adapter.HomeViewPagerFragmentAdapter
import com.prilanor.android.module.home.widget.banner.BannerItemBean
import com.prilanor.android.module.home.widget.banner.HomeBannerAdapter
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.obtainListCollector
import com.prilanor.android.view.recycler.list.withFixedSize
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.google.android.material.appbar.FixAppBarLayout
import com.google.android.material.tabs.TabLayout

import kotlin.properties.Delegates

/**
 * The constructor needs a GlideLoader and a grayscale flag beyond Context and AttributeSet, so the
 * view is built in code rather than inflated from XML, and the ViewConstructor lint warning is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
class HomeScrollContentLayout constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    private val glideLoader: GlideLoader,
    private val isGrayscale: Boolean
) : FrameLayout(context, attributeSet) {

    /**
     * Inflated with attachToParent true, so the layout's root becomes a child of this FrameLayout.
     * Property initializers run in declaration order before the init block, so the binding is
     * ready for the init methods below.
     */
    private val viewBinding =
        IncludeHomePullRefreshContentBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Delegates.notNull throws IllegalStateException on a read before assignment;
     * initEffectWorkList assigns it during init.
     */
    private var effectWorkListAdapter: HomeEffectWorkListAdapter by Delegates.notNull()

    /** 首页 banner */
    private var bannerListAdapter: HomeBannerAdapter by Delegates.notNull()

    /** 首页所有tab的内容 */
    private var viewPagerContentAdapter: HomeViewPagerFragmentAdapter by Delegates.notNull()

    var appBarLayout: FixAppBarLayout = viewBinding.appBarHomeRefreshContent

    /**
     * The banner and effect-work adapters are assigned by these calls, so they are readable after
     * construction. viewPagerContentAdapter stays unset until setViewPagerAdapter.
     */
    init {
        initGrayscaleUI()
        initBanner()
        initEffectWorkList()
        initTabLayout()
        initViewPager()
    }

    private fun initGrayscaleUI() {
        // When the flag is off, the top background and the tab row keep their normal colours.
        if (!isGrayscale) return
        GrayscaleUtils.applyGrayscale(viewBinding.includeHomeTopScrollFollow.clTopContentBg)
        GrayscaleUtils.applyGrayscale(viewBinding.tabLayoutHomeCategory)
    }

    private fun initBanner() {
        viewBinding.includeHomeTopScrollFollow.bannerViewHomeTop.apply {
            // The banner starts hidden and only appears once submitBannerListData receives a
            // non-empty list.
            visibility = GONE
            bannerListAdapter = HomeBannerAdapter(glideLoader)
            setAdapter(bannerListAdapter)
        }
    }

    private fun initEffectWorkList() {
        // The scrollView label lets the nested apply blocks reach the drag container.
        // getOriginView is cast to RecyclerView, which throws ClassCastException if it returns
        // another view type.
        viewBinding.includeHomeTopScrollFollow.horizontalDragHomeSpecialEffectWork.apply scrollView@{
            (getOriginView() as RecyclerView).apply {
                // Horizontal, non-reversed layout with an 8/8 divider. The padding replaces only
                // the start and end (14) and keeps the existing top and bottom.
                withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.HORIZONTAL, false))
                    .withFixedSize()
                    .addDivider(8.toPxInt(), 8.toPxInt())
                    .apply {
                        setPadding(
                            14.toPxInt(), paddingTop, 14.toPxInt(), paddingBottom
                        )
                    }
            }
            (this@scrollView.getOriginView() as RecyclerView).clipToPadding = false
            // clipToPadding false, set just above, lets items scroll into the 14 side padding
            // instead of being clipped at it.
            effectWorkListAdapter = HomeEffectWorkListAdapter(glideLoader)
            (this@scrollView.getOriginView() as RecyclerView).adapter = effectWorkListAdapter
        }
    }

    private fun initTabLayout() {
        // The apply block is empty, so the tab layout keeps its XML configuration.
        viewBinding.tabLayoutHomeCategory.apply {
        }
    }

    private fun initViewPager() {
        viewBinding.apply {
            vpHomeTplContent.disableOverScroll()
            // With a limit of 1, ViewPager2 keeps one page on each side of the current one
            // created.
            vpHomeTplContent.offscreenPageLimit = 1
        }
    }

    private fun createTabSelectListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            /**
             * Both selected and reselected paint the tab's custom TextView with the main colour
             * and white text. Tabs whose custom view is not a TextView are left untouched, and
             * unselecting changes nothing.
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.apply {
                    background = ColorDrawable(this@HomeScrollContentLayout.getViewColor(R.color.app_main_color))
                    setTextColor(this@HomeScrollContentLayout.getViewColor(R.color.white))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.apply {
                    background = ColorDrawable(this@HomeScrollContentLayout.getViewColor(R.color.app_main_color))
                    setTextColor(this@HomeScrollContentLayout.getViewColor(R.color.white))
                }
            }

        }
    }

    /**
     * Stays null until setScrollTopViewVisible(true) first creates the icon.
     */
    private var ivScrollTop: ImageView? = null

    /**
     * Read when the icon is clicked, so an action registered after the icon exists still takes
     * effect.
     */
    private var onScrollToTopAction: (() -> Unit)? = null

    /**
     * Set by renderRecommendNaviBtn and read at click time. A later list shorter than two hides
     * the buttons but keeps the old value here.
     */
    private var leftBtnEntity: RecommendAlbumEntity? = null

    private var rightBtnEntity: RecommendAlbumEntity? = null

    private fun createScrollTopIconView(context: Context): ImageView {
        return AppCompatImageView(context).apply {
            // generateViewId gives the programmatically created icon an id that does not clash
            // with the inflated ones.
            id = View.generateViewId()
            setImageResource(R.drawable.ic_home_scroll_to_top)
            isClickable = true
        }
    }

    /**
     * 首页 banner 数据填充
     */
    fun submitBannerListData(list: List<BannerItemBean>) {
        viewBinding.includeHomeTopScrollFollow.bannerViewHomeTop.apply {
            // Visibility follows emptiness: 0 items → GONE and stopped, 1 item → shown but
            // stopped, 2 or more → shown and auto-scrolling.
            this.visibility = if (list.isNotEmpty()) VISIBLE else GONE
            submitList(list)
            if (list.size > 1) {
                start()
            } else {
                stop()
            }
        }
    }

    fun stopBannerAnim() {
        viewBinding.includeHomeTopScrollFollow.bannerViewHomeTop.stop()
    }

    fun startBannerAnim() {
        // Starts the carousel whatever the current item count, unlike submitBannerListData.
        viewBinding.includeHomeTopScrollFollow.bannerViewHomeTop.start()
    }

    fun addOnBannerPageChange(listener: ViewPager2.OnPageChangeCallback) {
        viewBinding.includeHomeTopScrollFollow.bannerViewHomeTop.registerOnPageChangeCallBack(listener)
    }

    fun onBannerClick(action: (BannerItemBean) -> Unit) {
        // Wraps the caller's action as the banner adapter's item click handler.
        bannerListAdapter.setItemClickListener {
            action(it)
        }
    }

    fun renderEffectWorkList(listSize: Int) {
        viewBinding.includeHomeTopScrollFollow.apply {
            // Zero or negative hides the whole group. Otherwise dragging is enabled only at
            // MAX_EFFECT_WORK_ITEM_SIZE or more, e.g. 4 → shown without drag, 5 → shown with drag.
            if (listSize <= 0) {
                groupHomeEffectWork.isGone = true
            } else {
                groupHomeEffectWork.isVisible = true
                horizontalDragHomeSpecialEffectWork.enableDrag = listSize >= MAX_EFFECT_WORK_ITEM_SIZE
            }
        }
    }

    fun addEffectEmptyListener(action: () -> Unit) {
        effectWorkListAdapter.addListChangedListener(object : ListChangedListener<SpecialEffectWorkEntity> {
            override fun onListChanged(list: List<SpecialEffectWorkEntity>) {
            // This checks the drag view itself, not groupHomeEffectWork. The action fires only
            // when an empty list arrives while that view is not GONE.
            if (viewBinding.includeHomeTopScrollFollow.horizontalDragHomeSpecialEffectWork.isGone) {
                return
            }
            if (list.isEmpty()) {
                action()
            }
            }
        })
    }

    suspend fun emitEffectWorkListChange(listData: ListData<SpecialEffectWorkEntity>) {
        // Suspends while the adapter's list collector takes the new ListData.
        effectWorkListAdapter.obtainListCollector().emit(listData)
    }

    fun onEffectWorkListLoadMore(action: () -> Unit) {
        // Entering the drag area and a throttled tap on the tag group both trigger the same
        // load-more action.
        viewBinding.includeHomeTopScrollFollow.horizontalDragHomeSpecialEffectWork.onEnter(action)

        val viewHomeSpecialEffectTagGroup =
            viewBinding.includeHomeTopScrollFollow.viewHomeSpecialEffectTagGroup

        viewHomeSpecialEffectTagGroup.throttleClick {
            action()
        }
    }

    fun onEffectWorkItemClick(action: (SpecialEffectWorkEntity) -> Unit) {
        val adapter = effectWorkListAdapter
        // Resolves the holder only if the touched item belongs to this adapter. It then narrows
        // the touch to a click target and yields null for foreign views.
        val findClickTarget: (View, MotionEvent) -> View? = { itemView, event ->
            itemView.findHolderForAdapter(adapter)?.let { holder ->
                holder.filterClickTarget(holder.itemView, event)
            }
        }
        // Silently ignores clicks without a holder or item. A rendering item shows a toast, a
        // completed one reaches the action, and one with neither flag does nothing. Rendering is
        // checked first, so it wins if both flags are set.
        val onItemClick: (View) -> Unit = onItemClick@{ itemView ->
            val holder = itemView.findHolderForAdapter(adapter) ?: return@onItemClick
            val item = adapter.getItemOrNull(holder.bindingAdapterPosition) ?: return@onItemClick
            if (item.isRending) {
                ToastHelper.showAppToast("特效作品正在制作中,请稍后查看")
            } else if (item.isCompleted) {
                action(item)
            }
        }
        // The wrapper collects the click registration. If the adapter is already on a
        // RecyclerView, it registers now and the wrapper gets an empty disposable. Otherwise
        // AdapterAttachDisposable defers registration until the adapter is attached.
        val wrapper = DisposableWrapper()
        val recyclerView = adapter.recyclerView
        val disposable: Disposable = if (recyclerView != null) {
            wrapper.add(
                recyclerView.itemClickDispatcher().onItemClick(0L, findClickTarget, onItemClick)
            )
            emptyDisposable()
        } else {
            // 列表尚未挂载到 RecyclerView，挂载后再注册点击
            AdapterAttachDisposable().attach(adapter) {
                wrapper.add(
                    it.itemClickDispatcher().onItemClick(0L, findClickTarget, onItemClick)
                )
            }
        }
        // Hands the chosen disposable to the wrapper alongside the registration it collected.
        wrapper.setDisposable(disposable)
    }

    fun setScrollTopViewVisible(isVisible: Boolean) {
        val scrollTopView = ivScrollTop
        // Writes visibility only when it differs from the request, hiding with GONE rather than
        // INVISIBLE.
        if (scrollTopView != null && (scrollTopView.visibility == View.VISIBLE) != isVisible) {
            scrollTopView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        // Lazily adds a 45×45 icon to this layout on the first visible request. A hide request
        // before that creates nothing.
        if (scrollTopView == null && isVisible) {
            ivScrollTop = createScrollTopIconView(context).apply {
                visibility = View.VISIBLE
                addView(this, 45.toPxInt(), 45.toPxInt())
                throttleClick {
                    onScrollToTopAction?.invoke()
                }
            }
        }
    }

    fun onScrollToTopClick(action: () -> Unit) {
        onScrollToTopAction = action
    }

    /**
     * The super call places the icon by normal FrameLayout rules; the call below then moves it to
     * the bottom-right corner with end 11 and bottom 17 margins.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        ivScrollTop?.apply {
            layoutToRightBottom(this, 11.toPxInt(), 17.toPxInt())
        }
    }

    /**
     * 将子视图布局到右下角
     *
     * @param marginEnd 是距离父视图右侧margin
     * @param marginBottom 是距离父视图底部margin
     */
    private fun layoutToRightBottom(view: View, marginEnd: Int, marginBottom: Int) {
        // GONE views are skipped, so a hidden icon keeps its last bounds.
        if (view.visibility == GONE) {
            return
        }
        // Uses measured sizes. For example, a parent 1080 wide, marginEnd 33 and a 135-wide view
        // give left = 1080 − 33 − 135 = 912.
        val left = requireParentView(view).measuredWidth - marginEnd - view.measuredWidth
        val top = requireParentView(view).measuredHeight - marginBottom - view.measuredHeight
        view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
    }

    /**
     * Throws IllegalArgumentException both when the view has no parent and when the parent is not
     * a ViewGroup.
     */
    private fun requireParentView(view: View): ViewGroup {
        requireNotNull(view.parent) { "parent为空" }
        val parent = view.parent
        return if (parent is ViewGroup) {
            parent
        } else {
            throw IllegalArgumentException("parent的类型不是ViewGroup")
        }
    }

    fun renderRecommendNaviBtn(list: List<RecommendAlbumEntity>) {
        viewBinding.includeHomeTopScrollFollow.apply {
            // Fewer than two entries hide the navigation bar. With three or more, only the first
            // two are shown.
            if (list.size < 2) {
                groupHomeRecommendNaviBar.isGone = true
                return
            }
            groupHomeRecommendNaviBar.isVisible = true
            leftBtnEntity = list[0]
            // Loads through GlideLoader.from(context), not the constructor's glideLoader. A null
            // imageUrl becomes an empty source, and the error drawable covers failed loads.
            val loader = GlideLoader.from(context)
            tvHomeLeftNaviBtnName.text = leftBtnEntity?.name ?: ""
            tvHomeLeftNaviBtnDesc.text = leftBtnEntity?.brief ?: ""
            loader
                .loadImage(ivHomeLeftNaviBtnIcon)
                .errorRes(R.drawable.ic_home_navi_btn_left)
                .sourceUri(leftBtnEntity?.imageUrl ?: "")
            rightBtnEntity = list[1]
            tvHomeRightNaviBtnName.text = rightBtnEntity?.name ?: ""
            tvHomeRightNaviBtnDesc.text = rightBtnEntity?.brief ?: ""
            loader
                .loadImage(ivHomeRightNaviBtnIcon)
                .errorRes(R.drawable.ic_home_navi_btn_right)
                .sourceUri(rightBtnEntity?.imageUrl ?: "")
        }
    }

    fun onLeftRecommendNaviClick(action: (RecommendAlbumEntity) -> Unit) {
        // Reads leftBtnEntity at click time, so the latest rendered entity is reported, and
        // nothing happens before any render.
        viewBinding.includeHomeTopScrollFollow.viewHomeLeftNaviGroup.throttleClick {
            leftBtnEntity?.also { action(it) }
        }
    }

    fun onRightRecommendNaviClick(action: (RecommendAlbumEntity) -> Unit) {
        viewBinding.includeHomeTopScrollFollow.viewHomeRightNaviGroup.throttleClick {
            rightBtnEntity?.also { action(it) }
        }
    }

    /**
     * Stores the adapter that the tab methods read, sets it on the pager, then binds pager and tab
     * row through ViewPager2Delegate. The delegate is returned to the caller.
     */
    fun setViewPagerAdapter(adapter: HomeViewPagerFragmentAdapter): ViewPager2Delegate {
        viewPagerContentAdapter = adapter
        viewBinding.vpHomeTplContent.apply {
            setAdapter(adapter)
        }
        return ViewPager2Delegate.install(
            viewBinding.vpHomeTplContent,
            viewBinding.tabLayoutHomeCategory
        )
    }

    /**
     * Submits the menus to the pager, then rebuilds the tab row from scratch so its children match
     * the menus by index. Margins for three tabs come out (0,6), (6,6), (6,6). The cast assumes
     * the tab layout hands out MarginLayoutParams.
     */
    fun renderMenuTabData(menuTabs: List<HomeMenuEntity>) {
        viewPagerContentAdapter.submitList(menuTabs)
        viewBinding.tabLayoutHomeCategory.removeAllViews()
        menuTabs
            .map {
                AppCompatTextView(context).apply {
                    text = it.name
                    gravity = Gravity.CENTER
                    setPadding(
                        12.toPxInt(),
                        0,
                        12.toPxInt(),
                        0,
                    )
                    background =
                        ContextCompat.getDrawable(context, R.drawable.selector_home_tab_bg)
                }
            }
            .onEachIndexed { index, view ->
                viewBinding.tabLayoutHomeCategory.addView(view)
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.leftMargin = if (index == 0) 0 else 6.toPxInt()
                    this.rightMargin = 6.toPxInt()
                    view.layoutParams = this
                }
            }
    }

    /**
     * Returns when the current page has no menu. Does nothing if the id is already current.
     * Otherwise it scans for the id, jumps there without animation and marks the tab child at the
     * same index as selected. An unknown id leaves everything unchanged.
     */
    fun setSelectMenuTab(menuTabId: String) {
        val currentSelectMenuId = viewPagerContentAdapter.getMenuOrNull(
            viewBinding.vpHomeTplContent.currentItem
        )?.id ?: return
        if (currentSelectMenuId != menuTabId) {
            for (itemIndex in 0 until viewPagerContentAdapter.itemCount) {
                val menuItem = viewPagerContentAdapter.getMenu(itemIndex)
                if (menuTabId == menuItem.id) {
                    viewBinding.vpHomeTplContent.setCurrentItem(itemIndex, false)
                    // Relies on the tab children sharing the adapter's order, as renderMenuTabData
                    // builds them.
                    viewBinding.tabLayoutHomeCategory.getChildAt(itemIndex).isSelected = true
                    break
                }
            }
        }
    }

    /**
     * Each call adds another page callback. Every page selection passes the menu at that position
     * to the action.
     */
    fun onMenuTabSelectedChange(action: (HomeMenuEntity) -> Unit) {
        viewBinding.vpHomeTplContent.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                action(viewPagerContentAdapter.getMenu(position))
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        return super.dispatchTouchEvent(ev)
    }

    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastY = 0f

    fun appBarScrollBottomShrink() {
        // Collapses the app bar so the header scrolls fully away.
        viewBinding.appBarHomeRefreshContent.collapse()
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
    }

    companion object {
        /**
         * Item count from which the effect-work list allows dragging in renderEffectWorkList.
         */
        private const val MAX_EFFECT_WORK_ITEM_SIZE = 5
    }
}
