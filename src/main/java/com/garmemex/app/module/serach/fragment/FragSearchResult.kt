/*
 * Shows the search results for a keyword as a two-column paged template grid, with sort and filter
 * drop-downs above it. The host activity's handler delivers keywords; each accepted keyword is
 * saved to search history, resets the sort and filter choices, and refreshes the view model's
 * pager, whose paging flow feeds the list adapter while the fragment is STARTED. Choosing a sort
 * or filter option writes a field on the view model, refreshes it, and relabels the header.
 * Tapping a result opens the template detail page with a fetcher that pages through the view
 * model, and detail events flow back to append items or scroll the grid. Both popups share one
 * dimming overlay, transLayout, which stays visible while either popup is showing.
 */
package com.garmemex.app.module.serach.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.scrollToPositionIfValid
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.ext.exitSharedElementViewFinder
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import com.selnelio.tools.ScreenUtils
import com.garmemex.app.R
import com.garmemex.app.common.helper.SearchHistroyHelper
import com.garmemex.app.common.helper.entity.SearchKeywordEntity
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.databinding.FragmentTopicSearchBinding
import com.garmemex.app.module.serach.SearchViewModel
import com.garmemex.app.module.serach.SearchViewModelFactory
import com.garmemex.app.module.serach.adapter.SearchSortAdapter
import com.garmemex.app.module.serach.entity.SearchConstants
import com.garmemex.app.module.serach.entity.SearchFlag
import com.garmemex.app.module.serach.helper.TypeFormatHelper
import com.garmemex.app.module.serach.ui.TplSearchActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 搜索页面之 显示搜索结果
 */
class FragSearchResult : LocalFragmentBase(), SearchFlag {

    /**
     * Router API used to create the result adapter, open the detail page and observe detail
     * events; it starts as a TemplateRouterServiceProvider instance.
     */
    @AutoWired
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()
    /**
     * The binding is also registered as the fragment's view provider, so the fragment's view comes
     * from this binding.
     */
    private val binding by ViewBindingProvider(FragmentTopicSearchBinding::class.java).also { setViewProvider(it) }
    /**
     * Filled from the argument bundle; the keys must match the ones written in newInstanceWithTag.
     */
    @Navigation.Params("bundle_key_search_type") private var searchType = ""
    @Navigation.Params("BUNDLE_KEY_PAGE_TYPE") private var from = ""
    @Navigation.Params("BUNDLE_KEY_PAGE_tag") private var tagStr=""
    @Navigation.Params("BUNDLE_KEY_SHOW_SORT") private var isShowSort = ""
    /**
     * The factory reads tagStr when the view model is first accessed, so the tag present at that
     * moment is the one the view model keeps.
     */
    private val viewModel by viewModels<SearchViewModel> {
        SearchViewModelFactory(tagStr, TplInfoHttpClient(component))
    }

    /**
     * Built on first use. The router creates the adapter and the component is injected into it.
     * Item-click handling is then attached to the RecyclerView: at once if the adapter is already
     * attached, otherwise once it attaches.
     */
    private val templateListAdapter: ListAdapter<TemplateListItemBean, *> by lazy {
        val adapter = templateRouterAPI.createCommonTplListAdapter()
        adapter.inject(component)
        fun listenItemClick(recyclerView: RecyclerView): Disposable =
            recyclerView.itemClickDispatcher().onItemClick(
                0L,
                { itemView: View, event: MotionEvent ->
                    val holder = itemView.findHolderForAdapter(adapter)
                    // Uses the holder to decide which view in the item the touch targets; a touch
                    // on a view without a holder from this adapter yields null.
                    if (holder != null) holder.filterClickTarget(holder.itemView, event) else null
                },
                { itemView: View ->
                    val holder = itemView.findHolderForAdapter(adapter)
                    // Opens the detail page only when the clicked holder still maps to a real
                    // item, so taps on stale or placeholder rows do nothing; the detail page
                    // receives the absolute position.
                    if (holder != null && adapter.getItemOrNull(holder.bindingAdapterPosition) != null) {
                        forwardTemplateDetail(holder.absoluteAdapterPosition, holder.itemView)
                    }
                }
            )
        // 列表已挂载到 RecyclerView 时直接监听点击，否则等挂载后再监听
        val wrapper = DisposableWrapper()
        val attachedView = adapter.recyclerView
        val disposable: Disposable = if (attachedView != null) {
            wrapper.setDisposable(listenItemClick(attachedView))
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(adapter) { recyclerView: RecyclerView ->
                wrapper.setDisposable(listenItemClick(recyclerView))
            }
        }
        wrapper.add(disposable)
        adapter
    }

    private lateinit var searchSortAdapter: SearchSortAdapter
    private lateinit var searchFilterAdapter: SearchSortAdapter
    private lateinit var sortView: View
    private lateinit var filterView: View
    private lateinit var sortPopupWindow: PopupWindow
    private lateinit var filterPopupWindow: PopupWindow

    /**
     * registerHandler runs before initView, so keyword messages are handled through the same flow
     * once the views and adapters are ready.
     */
    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        registerHandler()
        initView()
    }
    private fun registerHandler() {
        // Ignores messages that arrive after the fragment is destroyed. A non-String obj becomes
        // an empty keyword.
        theActivity.handler.addExtraHandler { message ->
            if (isDestroyed) return@addExtraHandler
            when (message.what) {
                // Code 256 always applies the keyword and reloads, even when it equals the current
                // one.
                256 -> {
                    viewModel.keyword = (message.obj as? String) ?: ""
                    saveSearchHistory()
                    resetFilters()
                    viewModel.refreshPager()
                }
                // Code 512 reloads only when the keyword differs from the current one or the list
                // is empty. For example, resending "cat" while "cat" results are shown does
                // nothing, but resending it to an empty list searches again.
                512 ->
                    if (viewModel.keyword != message.obj || templateListAdapter.itemCount == 0) {
                        viewModel.keyword = (message.obj as? String) ?: ""
                        saveSearchHistory()
                        resetFilters()
                        viewModel.refreshPager()
                    }
            }
        }
    }
    private fun initView() {
        binding.apply {
            recyclerView.apply {
                // Two-column vertical staggered grid, with 11px and 8px spacing (after dp
                // conversion) and 14 padding on the top and sides; the bottom padding is kept.
                withLayoutManager(StaggeredGridLayoutManagerCompat(2, RecyclerView.VERTICAL))
                addDivider(11.toPxInt(), 8.toPxInt())
                setPadding(14.toPxInt(), 14.toPxInt(), 14.toPxInt(), paddingBottom)
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            // The refresh layout wraps the RecyclerView, so pull-to-refresh and paging are driven
            // by DragRefreshPagingScope through the same adapter.
            val refresh = recyclerView.getOrCreateRefreshLayout()
            val pagingScope = DragRefreshPagingScope(refresh)
            pagingScope.setListAdapter(templateListAdapter)
            pagingScope.bindRecyclerView(recyclerView)
            // Paging data reaches the adapter only while the lifecycle is at least STARTED.
            viewModel.pagingFlow().collectPaging(templateListAdapter.pagingCollector())
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

            // Each refresh event from the view model asks the host activity to update its
            // empty-result state, delayed if the filter popup is open.
            viewModel.refreshEvents.onEach { scheduleSearchUpdate() }.launchIn(lifecycleScope)
            templateRouterAPI.tplDetailOptEventFlow(component).onEach(::handleDetailOptEvent).launchIn(lifecycleScope)

            // Both popups inflate the same layout; each copy has its own list, adapter and
            // PopupWindow.
            sortView = LayoutInflater.from(theActivity).inflate(R.layout.layout_search_sort_popup, null)
            filterView = LayoutInflater.from(theActivity).inflate(R.layout.layout_search_sort_popup, null)

            val sortRecyclerView = sortView.findViewById<RecyclerView>(R.id.recyclerview)
            val filterRecyclerView = filterView.findViewById<RecyclerView>(R.id.recyclerview)

            // 排序
            searchSortAdapter = SearchSortAdapter(theActivity, SearchConstants.sortOptionNames)
            // Sort option clicks report the option name and its index in
            // SearchConstants.sortOptionNames.
            searchSortAdapter.setOnItemClickListener { name, position ->
                onSortSelected(name, position)
            }
            // 筛选
            searchFilterAdapter = SearchSortAdapter(theActivity, SearchConstants.templateTypeNames)
            // Filter option clicks report the option name and its index in
            // SearchConstants.templateTypeNames.
            searchFilterAdapter.setOnItemClickListener { name, position ->
                onFilterSelected(name, position)
            }

            sortRecyclerView.layoutManager = LinearLayoutManager(theActivity)
            sortRecyclerView.adapter = searchSortAdapter
            filterRecyclerView.layoutManager = LinearLayoutManager(theActivity)
            filterRecyclerView.adapter = searchFilterAdapter

            // Each popup spans the full display width, wraps its content height, and is created
            // non-focusable.
            sortPopupWindow = PopupWindow(sortView, ScreenUtils.getDisplayWidth(theActivity), ViewGroup.LayoutParams.WRAP_CONTENT, false)
            filterPopupWindow = PopupWindow(filterView, ScreenUtils.getDisplayWidth(theActivity), ViewGroup.LayoutParams.WRAP_CONTENT, false)

            sortPopupWindow.isOutsideTouchable = false
            //下拉的透明背景
            sortPopupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as? Bitmap))
            // When the sort popup closes, the overlay is hidden only if the filter popup is not
            // showing.
            sortPopupWindow.setOnDismissListener { onSortPopupDismiss(binding) }


            filterPopupWindow.isOutsideTouchable = false
            //下拉的透明背景
            filterPopupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as? Bitmap))
            filterPopupWindow.setOnDismissListener { onFilterPopupDismiss(binding) }

            // Closes the other popup first, so only one drop-down is ever open.
            rlSort.throttleClick {
                dismissPopupWindow(filterPopupWindow, filterView)
                togglePopup(sortPopupWindow, sortView)
            }

            rlFilter.throttleClick {
                dismissPopupWindow(sortPopupWindow, sortView)
                togglePopup(filterPopupWindow, filterView)
            }

            // Tapping the dimmed overlay closes whichever popups are open and hides the overlay at
            // once, without waiting for the queued dismissals.
            transLayout.throttleClick {
                if (filterPopupWindow.isShowing)  {
                    dismissPopupWindow(filterPopupWindow, filterView)
                }

                if (sortPopupWindow.isShowing) {
                    dismissPopupWindow(sortPopupWindow, sortView)
                }
                binding.transLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The overlay is shared, so it stays visible while the filter popup is still up.
     */
    private fun onSortPopupDismiss(binding: FragmentTopicSearchBinding) {
        if (!filterPopupWindow.isShowing) {
            binding.transLayout.visibility = View.GONE
        }
    }

    /**
     * Mirror of onSortPopupDismiss, keeping the overlay while the sort popup is showing.
     */
    private fun onFilterPopupDismiss(binding: FragmentTopicSearchBinding) {
        if (!sortPopupWindow.isShowing) {
            binding.transLayout.visibility = View.GONE
        }
    }

    /**
     * Restores the defaults that the else branches of onSortSelected and onFilterSelected give for
     * position 0: category "all" and an empty sortField. It needs initView to have created both
     * adapters.
     */
    private fun resetFilters() {
        binding.tvSort.text = "默认排序"
        binding.tvFilter.text = "全部模板"
        searchFilterAdapter.setSelectedPosition(0)
        searchSortAdapter.setSelectedPosition(0)
        viewModel.category = "all"
        viewModel.sortField = ""
    }

    /**
     * With the filter popup open, the update waits 200 ms; otherwise it is posted with no delay.
     */
    private fun scheduleSearchUpdate() {
        postDelay({
            showSearchActivityFilter(this)
        }, if (filterPopupWindow.isShowing) 200 else 0)
    }

    /**
     * Has an effect only when the host is a TplSearchActivity, which is then told to show its
     * empty-result state.
     */
    private fun showSearchActivityFilter(fragSearchResult: FragSearchResult) {
        if (fragSearchResult.theActivity is TplSearchActivity) {
            (fragSearchResult.theActivity as TplSearchActivity).showEmptyResult()
        }
    }

    /**
     * Toggles by the popup's current state. Closing resets the arrow and hides the indicator;
     * opening rotates the arrow 180 degrees and shows the indicator. The View argument tells the
     * sort popup from the filter popup by identity.
     */
    private fun togglePopup(popupWindow: PopupWindow, view: View) {
        val binding = binding
        if (popupWindow.isShowing) {
            if (sortView === view) {
                binding.ivSort.rotation = 0f
                binding.indicatorSort.visibility = View.GONE
            } else {
                binding.ivFilter.rotation = 0f
                binding.indicatorFilter.visibility = View.GONE
            }
            dismissPopupWindow(popupWindow, view)
        } else {
            if (sortView === view) {
                binding.ivSort.rotation = 180f
                binding.indicatorSort.visibility = View.VISIBLE
            } else {
                binding.ivFilter.rotation = 180f
                binding.indicatorFilter.visibility = View.VISIBLE
            }
            showPopup(popupWindow, view)
        }
    }

    private fun showPopup(popupWindow: PopupWindow, view: View) {
        val binding = binding
        // Showing is queued through postUI, the same way dismissPopupWindow queues dismissals.
        postUI {
            showPopupAnchored(view, binding, popupWindow)
        }
    }

    private fun showPopupAnchored(view: View, binding: FragmentTopicSearchBinding, popupWindow: PopupWindow) {
        // The popup drops down from its own header cell. The overlay is made visible here, which
        // shows it again even if another popup's dismiss listener has just hidden it.
        val anchor = if (view === sortView) {
            binding.rlSort
        } else {
            binding.rlFilter
        }
        binding.transLayout.visibility = View.VISIBLE
        popupWindow.showAsDropDown(anchor, 0, 0)
    }

    /**
     * Maps the option index to a category: 1 gives "video", 2 "topic_poster", 3 "gif", and any
     * other index gives "all". An analytics event is posted only for "video".
     */
    private fun onFilterSelected(name: String, position: Int) {
        viewModel.category = when (position) {
            1 -> "video"
            2 -> "topic_poster"
            3 -> "gif"
            else -> "all"
        }
        if ("video" == viewModel.category) {
            AnalysisProxyUtils.postSimpleEvent("search_Filter_video_template")
        }
        viewModel.refreshPager()
        binding.tvFilter.text = name
        dismissPopupWindow(filterPopupWindow, filterView)
    }

    /**
     * Maps the option index to a sort field: 1 gives "createdAt", 2 "sales", and any other index
     * gives an empty string. It reloads through refreshList, whereas the filter uses refreshPager.
     */
    private fun onSortSelected(name: String, position: Int) {
        viewModel.sortField = when (position) {
            1 -> "createdAt"
            2 -> "sales"
            else -> ""
        }
        viewModel.refreshList()
        binding.tvSort.text = name
        dismissPopupWindow(sortPopupWindow, sortView)
    }

    /**
     * Records the current keyword with the current time in milliseconds, as a string, and the
     * numeric search type. It returns the helper's insert result, which the callers ignore.
     */
    private fun saveSearchHistory(): Long {
        val cur = System.currentTimeMillis()
        var keywordEntity = SearchKeywordEntity(cur.toString(), viewModel.keyword, searchTypeId)

        return SearchHistroyHelper.insertKeyword(context, keywordEntity)
    }

    /**
     * Recomputed from searchType on every read.
     */
    private val searchTypeId: Int
        get() = TypeFormatHelper.typeToCode(searchType)

    /**
     * Dismissal is posted to the UI queue rather than done inline.
     */
    private fun dismissPopupWindow(popupWindow: PopupWindow, view: View) {
        postUI {
            dismissPopupAnimated(view, popupWindow)
        }
    }

    /**
     * Resets the arrow and indicator of whichever header owns the popup before closing it; the
     * popup's dismiss listener then decides whether the overlay hides.
     */
    private fun dismissPopupAnimated(view: View, popupWindow: PopupWindow) {
        if (view === sortView) {
            binding.ivSort.rotation = 0f
            binding.indicatorSort.visibility = View.GONE
        } else {
            binding.ivFilter.rotation = 0f
            binding.indicatorFilter.visibility = View.GONE
        }
        popupWindow.dismiss()
    }

    /**
     * The detail page gets the loaded topics, the current page index and cursor, and the clicked
     * position. The source is SEARCH when there is no tag and SEARCH_TAG otherwise. The view
     * finder maps templates back to grid item views for the shared-element exit.
     */
    private fun forwardTemplateDetail(position: Int, view: View) {
        val topics = viewModel.topics
        val sourceType = if (tagStr.isEmpty()) TemplateDetailSourceType.SEARCH else TemplateDetailSourceType.SEARCH_TAG
        val dto = TemplateDetailOpenDto(topics, viewModel.pageIndex, viewModel.nextCursor, position, sourceType)
        val viewFinder = binding.recyclerView.exitSharedElementViewFinder(
            viewModel::indexOfTemplate,
            RecyclerView.ViewHolder::itemView
        )
        templateRouterAPI.forwardTemplateDetailPage(
            this,
            dto,
            object : ITplDetailLoadMoreFetcher {
                // Page-index loading delegates to the view model's tag paging.
                override suspend fun queryTemplateList(pageIndex: Int, pageSize: Int): List<MTopicEntity> {
                    return viewModel.loadTagPage(pageIndex, pageSize)
                }

                override suspend fun queryTemplateListBySid(sid: String?, pageSize: Int): SidListResult<MTopicEntity> {
                    // With no cursor there is nothing more to load, so an empty result with an
                    // empty sid and a null third value is returned without a request.
                    if (sid.isNullOrEmpty()) {
                        return SidListResult("", emptyList(), null)
                    }
                    return viewModel.loadSearchPage(sid, pageSize)
                }
            },
            view,
            viewFinder
        )
    }

    /**
     * Events from the detail page keep the grid in step: appended pages are added to the view
     * model's results, and a page change scrolls to the matching template if its index is valid.
     * All other events are ignored.
     */
    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        when (event) {
            is TplDetailOptEvent.LoadMoreAppendList -> {
                viewModel.appendResults(event)
            }
            is TplDetailOptEvent.UpdateSelectPage -> {
                binding.recyclerView.scrollToPositionIfValid {
                    viewModel.indexOfTemplate(event.position, event.tplId)
                }
            }
            else -> Unit
        }
    }

    /**
     * Public so callers can close the popups; it does nothing while the fragment is not attached.
     */
    fun resetPopupsIfShowing() {
        if (!isAttached) {
            return
        }
        if (sortPopupWindow.isShowing) {
            dismissPopupWindow(sortPopupWindow, sortView)
        }
        if (filterPopupWindow.isShowing) {
            dismissPopupWindow(filterPopupWindow, filterView)
        }
    }

    /**
     * The popups are closed directly rather than posted, and only if initView has created them,
     * since the fragment is going away.
     */
    override fun onPerformDestroy() {
        super.onPerformDestroy()
        if (::sortPopupWindow.isInitialized && sortPopupWindow.isShowing) {
            sortPopupWindow.dismiss()
        }
        if (::filterPopupWindow.isInitialized && filterPopupWindow.isShowing) {
            filterPopupWindow.dismiss()
        }
    }

    /**
     * Popups are closed before the base class handles the change whenever the fragment becomes
     * hidden.
     */
    override fun onVisibilityChanged(visibleToUser: Boolean, isStarted: Boolean) {
        if (!visibleToUser) {
            resetPopupsIfShowing()
        }
        super.onVisibilityChanged(visibleToUser, isStarted)
    }

    companion object {
        /**
         * @param type 搜索分类
         * @param from 进入搜索页面的来源
         */
        @JvmStatic
        fun newInstance(type: String, from: Int, isShowSort: Boolean): FragSearchResult {
            // An empty tag gives a plain keyword search, which forwardTemplateDetail reports as
            // the SEARCH source.
            return newInstanceWithTag(type, "", from, isShowSort)
        }

        @JvmStatic
        fun newInstanceWithTag(type: String, tag: String, from: Int, isShowSort: Boolean): FragSearchResult {
            val fragment = FragSearchResult()
            val bundle = Bundle()
            // These keys are the ones the @Navigation.Params fields read.
            bundle.putString("bundle_key_search_type", type)
            bundle.putInt("BUNDLE_KEY_PAGE_TYPE", from)
            bundle.putString("BUNDLE_KEY_PAGE_tag", tag)
            bundle.putBoolean("BUNDLE_KEY_SHOW_SORT", isShowSort)
            fragment.putArguments(bundle)

            return fragment
        }

    }
}
