/*
 * Shows one menu's templates in a two-column staggered grid fed by a paging flow from a per-menu
 * view model, which is reached through the activity-scoped home view model. The RecyclerView is
 * built in code, and on its first window attach it joins the enclosing ViewPager's shared view
 * pool and nested scrolling. The rest of the setup waits for a lifecycle observer: page
 * collection, scrolling back to top on app bar expansion, item clicks and detail page events. That
 * observer fires once the view reaches STARTED if data is already loaded, or RESUMED otherwise.
 * Clicking an item opens the detail page with a shared element, and that page's events scroll this
 * list or append pages to it.
 */
package com.prilanor.android.module.home.ui.template

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import androidx.recyclerview.widget.setRecycleAllViewsOnDetach
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.FragmentBase
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DefaultPagingScope
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.scrollWithNestedAction
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.home.data.HomeDataRepository
import com.prilanor.android.module.home.data.HomeTplDataRepository
import com.prilanor.android.module.home.data.HomeTplListLoadMoreFetcher
import com.prilanor.android.module.home.ui.HomeViewModelFactory
import com.prilanor.android.module.home.ui.HomeViewOptIntent
import com.prilanor.android.module.home.ui.MainHomeViewModel
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.ext.exitSharedElementViewFinder
import com.prilanor.android.pager.nested.setNestedScrollable
import com.prilanor.android.pager.shared.findViewPager
import com.prilanor.android.pager.shared.getSharedRecycledViewPool
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.itemvisible.isItemVisible
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.pagingCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.properties.Delegates
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider

/**
 * 模板列表
 */
class HomeTplListFragment : LocalFragmentBase() {

    companion object {
        /**
         * Stores both values under the same keys that menuId and menuType read back lazily, so the
         * keys must stay in sync.
         */
        fun newInstance(menuId: String, menuType: String): Fragment {
            val fragment: FragmentBase = HomeTplListFragment()
            fragment.putArguments(
                bundleOf(
                    "menuId" to menuId,
                    "menuType" to menuType
                )
            )
            return fragment
        }
    }

    /**
     * Assigned inside createRecyclerView; reading it before bindView has run throws from
     * Delegates.notNull.
     */
    private var rvTpl: RecyclerView by Delegates.notNull()

    // cache position
    private var preFirstPosition = 0

    /**
     * Starts as a TemplateRouterServiceProvider instance and supplies the adapter, detail
     * navigation and the detail event flow.
     */
    @AutoWired
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * Falls back to an empty string when the argument is missing or is not a String; this lazy is
     * unsynchronized.
     */
    private val menuId by lazy(LazyThreadSafetyMode.NONE) {
        bundle.get("menuId") as? String ?: ""
    }
    private val menuType by lazy(LazyThreadSafetyMode.NONE) {
        bundle.get("menuType") as? String ?: ""
    }
    /**
     * Built once and shared by the paging scope, the paging collector and the click handlers, so
     * all of them refer to the same instance.
     */
    private val templateListAdapter by lazy { createTemplateListAdapter() }

    /**
     * Scoped to the activity, so the factory is used only when the activity has no such view model
     * yet, and sibling fragments share it.
     */
    private val parentViewModel by activityViewModels<MainHomeViewModel> {
        HomeViewModelFactory(
            dataRepo = HomeDataRepository.obtain(theActivity),
            effectWorkDatRepo = templateRouterAPI.createCloudRenderDataRepo(theActivity)
        )
    }
    /**
     * Resolved through the parent by menuId, so the arguments must be set before first access.
     */
    private val viewModel by createLazy {
        parentViewModel.getTplListViewModel(menuId) {
            HomeTplViewModelFactory(
                menuId = menuId,
                menuType = menuType,
                dataRepo = HomeTplDataRepository.obtain(
                    viewComponent = parentComponent
                )
            )
        }
    }

    /**
     * rvTpl is assigned before addScrollListener runs, because that method reads rvTpl rather than
     * the receiver.
     */
    private fun createRecyclerView(context: Context): RecyclerView {
        return RecyclerView(context).apply {
            // A view id lets the framework save and restore the RecyclerView's state.
            id = View.generateViewId()
            rvTpl = this@apply
            disableOverScroll()
            withLayoutManager(
                StaggeredGridLayoutManagerCompat(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    isSaveStateOnDetach = true
                }
            )
            addDivider(11.toPxInt(), 13.toPxInt())
            updatePadding(left = 14.toPxInt(), right = 14.toPxInt())
            // Children are drawn into the 14-unit horizontal padding instead of being clipped at
            // it.
            clipToPadding = false
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The paging scope receives the lazily created adapter and binds it to this
            // RecyclerView.
            DefaultPagingScope().apply {
                setListAdapter(templateListAdapter)
            }.bindRecyclerView(this)
            addScrollListener()
            doOnAttachToViewPager2()
        }
    }

    /**
     * When the view is not yet attached, setup waits for the first attach. requireNotNull throws
     * if no ViewPager is found above the view. The detach lambda returns three times the current
     * child count, so 6 children give 18.
     */
    private fun RecyclerView.doOnAttachToViewPager2() {
        if (ViewCompat.isAttachedToWindow(this)) {
            val pager = requireNotNull(findViewPager())
            setNestedScrollable(true)
            setRecycledViewPool(pager.getSharedRecycledViewPool())
            setRecycleAllViewsOnDetach { _, _, initialState ->
                // recycle all view holder when detach from the window.
                initialState.childCount * 3
            }
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so later re-attaches do not install the
                    // pool and detach hook again.
                    v.removeOnAttachStateChangeListener(this)
                    val pager = requireNotNull(findViewPager())
                    setNestedScrollable(true)
                    setRecycledViewPool(pager.getSharedRecycledViewPool())
                    setRecycleAllViewsOnDetach { _, _, initialState ->
                        // recycle all view holder when detach from the window.
                        initialState.childCount * 3
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
    }

    /**
     * Reads the first visible position of the first span. If that position has not changed, it
     * returns without dispatching. Otherwise the icon is shown only above 3: position 4 shows it,
     * 3 hides it, and -1 for an empty list hides it.
     */
    private fun updateScrollTopIcon(rv: RecyclerView) {
        val layoutManager = rv.layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPositions(null)[0]
            logcat.d("firstPosition : $firstPosition , preFirstPosition : $preFirstPosition")
            if (preFirstPosition == firstPosition) return
            preFirstPosition = firstPosition
            parentViewModel.dispatchOptIntent(
                HomeViewOptIntent.ScrollTopIconVisibleOptIntent(firstPosition > 3)
            )
        }
    }

    /**
     * Passes a copy of the topics, the topic count as pageIndex and the clicked index. The exit
     * finder maps a position and template id back through indexOfTpl, so the return transition
     * locates the matching row even after the list has grown.
     */
    private fun forwardTemplateDetail(index: Int, holderView: View) {
        templateRouterAPI.forwardTemplateDetailPage(
            viewComponent = this,
            openDto = TemplateDetailOpenDto(
                originList = viewModel.getTopics().toList(),
                pageIndex = viewModel.getTopicCount(),
                currPosition = index,
                fromType = TemplateDetailSourceType.HOME,
            ),
            dataFetcher = HomeTplListLoadMoreFetcher(menuId, menuType),
            enterSharedElement = holderView,
            findExitSharedElement = rvTpl.exitSharedElementViewFinder(
                findScrollPosition = { position, tplId ->
                    viewModel.indexOfTpl(position, tplId)
                },
                findExitSharedElementView = { holder ->
                    holder.itemView
                }
            )
        )
    }

    /**
     * UpdateSelectPage scrolls the grid to the template the detail page now shows and dispatches
     * an app bar intent with false as the nested action. LoadMoreAppendList forwards to loadMore
     * so pages fetched in the detail view reach this list. Other events are ignored.
     */
    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        when (event) {
            is TplDetailOptEvent.UpdateSelectPage -> {
                rvTpl.scrollWithNestedAction(
                    findScrollPosition = { viewModel.indexOfTpl(event.position, event.tplId) },
                    nestedScrollAction = {
                        parentViewModel.dispatchOptIntent(
                            HomeViewOptIntent.AppBarUpdateStateOptIntent(false)
                        )
                    }
                )
            }
            is TplDetailOptEvent.LoadMoreAppendList -> {
                viewModel.loadMore(event)
            }
            else -> {}
        }
    }

    /**
     * The adapter comes from the router API and is injected with parentComponent before use.
     */
    private fun createTemplateListAdapter(): ListAdapter<TemplateListItemBean, *> {
        return templateRouterAPI.createCommonTplListAdapter().also {
            it.inject(parentComponent)
        }
    }

    /**
     * Fires on every scroll delta; updateScrollTopIcon's early return limits intents to position
     * changes.
     */
    private fun addScrollListener() {
        rvTpl.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollTopIcon(recyclerView)
            }
        })
    }

    /**
     * Called once from the observer in onSetupView; the collectors here are launched in
     * viewLifecycleScope.
     */
    private fun initOnLazyLifecycleState() {

        // Pages flow into the adapter only while the view lifecycle is at least STARTED.
        viewModel.pagingFlow
            .onEach(templateListAdapter.pagingCollector()::emit)
            .flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleScope)

        // Whenever the parent state reports an expanded app bar while rvTpl.isItemVisible() is
        // false, the list jumps to position 0 without animation.
        parentViewModel.viewState.filter {
            it.isAppBarExpanded && !rvTpl.isItemVisible()
        }.onEach {
            rvTpl.scrollToPosition(0)
        }.launchIn(viewLifecycleScope)

        // item clicks are bound now if the adapter is attached, otherwise once it gets attached
        val adapter = templateListAdapter
        // Resolves the holder only when the view belongs to this adapter, then lets
        // filterClickTarget choose the view that handles the event.
        val holderDispatcher: (View, MotionEvent) -> View? = { itemView, event ->
            itemView.findHolderForAdapter(adapter)?.let { holder ->
                holder.filterClickTarget(holder.itemView, event)
            }
        }
        // getItemOrNull rejects stale positions, such as -1 after removal, before opening the
        // detail page.
        val onItemClick: (View) -> Unit = { itemView ->
            itemView.findHolderForAdapter(adapter)?.let { holder ->
                adapter.getItemOrNull(holder.bindingAdapterPosition)?.let { _ ->
                    forwardTemplateDetail(holder.bindingAdapterPosition, holder.itemView)
                }
            }
        }
        val wrapper = DisposableWrapper()
        val attachedView = adapter.recyclerView
        // If the adapter already has a RecyclerView, the click binding is added at once and an
        // empty disposable is used. Otherwise AdapterAttachDisposable adds the binding when the
        // adapter gets attached.
        val disposable: Disposable = if (attachedView != null) {
            wrapper.add(
                attachedView.itemClickDispatcher().onItemClick(0L, holderDispatcher, onItemClick)
            )
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(adapter) { recyclerView ->
                wrapper.add(
                    recyclerView.itemClickDispatcher().onItemClick(0L, holderDispatcher, onItemClick)
                )
            }
        }
        wrapper.setDisposable(disposable)
        // Detail events start at the same moment, so handleDetailOptEvent never runs before the
        // list and its collectors are set up.
        initTemplateDetailEventObserve()
    }

    private fun initTemplateDetailEventObserve() {
        templateRouterAPI.tplDetailOptEventFlow(this)
            .onEach(::handleDetailOptEvent)
            .launchIn(viewLifecycleScope)
    }

    /**
     * The view is the RecyclerView built in code, with no layout inflation.
     */
    override fun bindView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createRecyclerView(requireContext())
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        // dataLoaded is checked on every lifecycle event, and the match must be exact. Without
        // data, a page that only reaches STARTED keeps waiting until it is RESUMED. With data,
        // setup runs at ON_START. After a match the observer removes itself, so
        // initOnLazyLifecycleState runs once per view lifecycle.
        this.viewLifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                val requireState = if (viewModel.dataLoaded) {
                    Lifecycle.State.STARTED
                } else {
                    Lifecycle.State.RESUMED
                }
                if (source.lifecycle.currentState != requireState) {
                    return
                }
                source.lifecycle.removeObserver(this)
                initOnLazyLifecycleState()

            }

        })
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // Only delegates to the superclass.
        return super.getAppContext()
    }
}
