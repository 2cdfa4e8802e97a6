/*
 * Shows one category's templates in a two-column staggered grid with drag-to-refresh, fed by
 * paging data from CategoryViewModel while the view is at least started. Tapping an item opens the
 * template detail page with the loaded topics and a load-more fetcher for the same category.
 * Events from that page append its loaded pages to the view model or scroll the grid to the item
 * it ended on. While the user scrolls, the visible-item count decides whether main tab 1 shows the
 * top-select drawable, and tapping that tab scrolls back to the first item.
 */
package com.prilanor.android.module.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.module.api.MainTabAPI
import com.prilanor.android.module.category.data.CategoryTplDataRepository
import com.prilanor.android.module.category.data.CategoryTplListLoadMoreFetcher
import com.prilanor.android.module.category.viewmodel.CategoryViewModel
import com.prilanor.android.module.category.viewmodel.CategoryViewModelFactory
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.recycler.DefaultPagingScope
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.withDragRefresh
import com.prilanor.android.module.common.extensions.recycler.scrollToPositionIfValid
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.ext.exitSharedElementViewFinder
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.doOnItemClick
import com.prilanor.android.view.recycler.itemvisible.visibleItemCount
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getSize
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import com.prilanor.android.componentization.ServiceRegistry
import kotlin.jvm.Transient
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TplListFragment : LocalFragmentBase() {

    companion object {
        fun newInstance(categoryId: String, actionType: String): TplListFragment {
            return TplListFragment().apply {
                putArgument("categoryId", categoryId)
                putArgument("actionType", actionType)
            }
        }
    }

    @Navigation.Params
    private lateinit var actionType: String

    /**
     * True only while updateTopTab has put the top-select look on tab 1; onTopTabClicked restores
     * the tab only when it is set.
     */
    private var tabSelected = false

    @Navigation.Params
    private lateinit var categoryId: String

    /**
     * Assigned in bindView, so the layout manager getter, scroll listener and event handlers must
     * not run before it or the lateinit read throws.
     */
    private lateinit var rv: RecyclerView

    @AutoWired
    @Transient
    private var mainTabAPI: MainTabAPI = ServiceRegistry.get(MainTabAPI::class.java)!!

    @AutoWired
    @Transient
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * Lazy, so one adapter per fragment instance is shared by the paging scope, drag refresh and
     * paging collector.
     */
    private val templateListAdapter: ListAdapter<TemplateListItemBean, *> by lazy {
        val adapter = templateRouterAPI.createCommonTplListAdapter()
        adapter.inject(component)
        // The adapter position doubles as the index into viewModel.getTopics() passed to the detail
        // page.
        adapter.doOnItemClick(intervalMs = 0L) { holder, _ ->
            forwardTemplateDetail(holder.absoluteAdapterPosition, holder.itemView)
        }
        adapter
    }

    /**
     * The factory runs on first access, so categoryId and actionType must already be set then.
     */
    private val viewModel: CategoryViewModel by viewModels {
        CategoryViewModelFactory(
            categoryId,
            actionType,
            CategoryTplDataRepository.getOrCreate(parentComponent)
        )
    }

    /**
     * The cast holds only while bindView installs a StaggeredGridLayoutManager-typed manager;
     * swapping it for another type makes every caller throw.
     */
    private val staggeredLayoutManager: StaggeredGridLayoutManager
        get() = this.rv.layoutManager as StaggeredGridLayoutManager

    override fun bindView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DragToRefreshBase<*> {
        // Horizontal padding of 14.toPxInt() with clipToPadding false lets items scroll through
        // the padded edges instead of being cut there.
        val recyclerView = RecyclerView(requireContext())
        rv = recyclerView
        recyclerView.disableOverScroll()
        recyclerView.setPadding(
            14.toPxInt(),
            recyclerView.paddingTop,
            14.toPxInt(),
            recyclerView.paddingBottom
        )
        recyclerView.withLayoutManager(StaggeredGridLayoutManagerCompat(2, StaggeredGridLayoutManager.VERTICAL))
        recyclerView.addDivider(11.toPxInt(), 8.toPxInt())
        recyclerView.clipToPadding = false

        recyclerView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        DefaultPagingScope().let {
            it.setListAdapter(templateListAdapter)
            it.bindRecyclerView(recyclerView)
        }
        recyclerView.addOnScrollListener(InnerScrollListener())
        // The drag-refresh wrapper, not the bare RecyclerView, is what bindView returns as the
        // fragment's root.
        return recyclerView.withDragRefresh(templateListAdapter)
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        // Collection stops below STARTED and ends with the view scope, so a recreated view starts
        // a fresh collector.
        viewModel.getPagingFlow().collectPaging(templateListAdapter.pagingCollector()).flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED).launchIn(viewLifecycleScope)
        // Detail-page events are tied to the view's scope, so a recreated view subscribes again
        // and the previous collector ends with the old view.
        templateRouterAPI.tplDetailOptEventFlow(this).onEach {
            handleDetailOptEvent(it)
        }.launchIn(viewLifecycleScope)
    }

    private inner class InnerScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only user drags and flings count; onScrolled calls made while idle, such as after a
            // layout pass, leave the tab unchanged.
            if (RecyclerView.SCROLL_STATE_DRAGGING == recyclerView.scrollState || RecyclerView.SCROLL_STATE_SETTLING == recyclerView.scrollState) {
                // More than 2 visible items, for example 3, switches tab 1 to the top style; 2 or
                // fewer resets it.
                updateTopTab(staggeredLayoutManager.visibleItemCount() > 2)
            }
        }
    }

    private fun forwardTemplateDetail(position: Int, view: View) {
        // currPosition is the adapter position, which the detail page reads as an index into
        // originList.
        val dto = TemplateDetailOpenDto(
            originList = viewModel.getTopics(),
            pageIndex = viewModel.getTotalCount(),
            currPosition = position,
            fromType = TemplateDetailSourceType.CATEGORY
        )
        // The fetcher gets the same category and action type so the detail page can load further
        // pages; the finder maps a returned position back to a grid item view.
        templateRouterAPI.forwardTemplateDetailPage(
            this, dto, CategoryTplListLoadMoreFetcher(
                this.categoryId,
                this.actionType
            ),
            view, rv.exitSharedElementViewFinder(viewModel::findPosition, RecyclerView.ViewHolder::itemView)
        )
    }

    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        // LoadMoreAppendList hands pages loaded in the detail page to the view model;
        // UpdateSelectPage turns the page position and template id into a grid position through
        // findPosition before scrolling. Other events are ignored.
        when (event) {
            is TplDetailOptEvent.LoadMoreAppendList -> viewModel.loadMore(event)
            is TplDetailOptEvent.UpdateSelectPage -> rv.scrollToPositionIfValid {
                viewModel.findPosition(event.position, event.tplId)
            }
            else -> {
            }
        }
    }

    private fun updateTopTab(visible: Boolean) {
        // true swaps tab 1 to the top-select drawable with the '顶部' label and a click handler;
        // false returns tab 1 to its reset state.
        if (visible) {
            tabSelected = true
            mainTabAPI.updateItemViewTab(
                theActivity, 1, getAppDrawable(R.drawable.bg_main_tab_type_top_select),
                "顶部"
            ) {
                onTopTabClicked(it)
            }
        } else {
            tabSelected = false
            mainTabAPI.resetTabItemViewState(theActivity, 1)
        }
    }

    private fun onTopTabClicked(v: View) {
        // When MainCategoryFragment is the current module, the tap scrolls the grid to the first
        // item; otherwise, while tabSelected, tab 1 is re-applied with its current icon and
        // listener.
        if (mainTabAPI.isCurrentModule(theActivity, MainCategoryFragment::class.java)) {
            rv.smoothScrollToPosition(0)
        } else if (tabSelected) {
            // A missing icon or listener ends the handler with no change.
            val icon = mainTabAPI.getTabIcon(theActivity, 1) ?: return
            val listener = mainTabAPI.getTabListener(theActivity, 1) ?: return
            mainTabAPI.updateItemViewTab(
                theActivity,
                1, icon, "顶部", listener
            )
        }
    }

    override fun onVisibilityChanged(currentVisible: Boolean, receively: Boolean) {
        super.onVisibilityChanged(currentVisible, receively)
        if (currentVisible) {
            // Cleared first so the recomputed state decides afresh; an empty adapter
            // short-circuits to false before the layout manager is queried, which resets tab 1.
            tabSelected = false
            updateTopTab(templateListAdapter.getSize() > 0 && staggeredLayoutManager.visibleItemCount() > 2)
        }
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return super.getAppContext()
    }
}
