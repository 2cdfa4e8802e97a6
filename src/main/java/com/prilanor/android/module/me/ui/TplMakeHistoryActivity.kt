/*
 * Shows the user's template making history as a two-column staggered grid, fed by the view model's
 * paging data, with pull-to-refresh and an empty-state view. Tapping an item opens the template
 * detail page through the router API. That call passes the view model's list, sid and tapped
 * position, a load-more fetcher and the shared-element views for the transition. The detail page
 * reports back through an event flow. Load-more appends go to the view model, and page changes
 * scroll the grid to the matching template so the exit transition finds its view. The adapter and
 * its click handling are created lazily, on first use during view setup.
 */
package com.prilanor.android.module.me.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.databinding.ActCommonListBinding
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.scrollToPositionIfValid
import com.prilanor.android.module.common.widget.state.EmptyStyle
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.module.me.R
import com.prilanor.android.module.me.http.MakeHistoryTplListLoadMoreFetcher
import com.prilanor.android.module.me.http.MineHttpClient
import com.prilanor.android.module.me.viewmodel.MakeHistoryViewModel
import com.prilanor.android.module.me.viewmodel.MakeHistoryViewModelFactory
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * @description:  制作记录
 */
class TplMakeHistoryActivity : LocalActivityBase() {

    /**
     * Starts with a provider instance, so every adapter creation, detail navigation and detail
     * event flow in this screen goes through a usable router even if nothing assigns the field.
     */
    @AutoWired
    @Transient
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * The same provider is passed to setViewProvider while this property is initialised, which
     * happens during construction and before any view setup runs.
     */
    private val binding: ActCommonListBinding by ViewBindingProvider(ActCommonListBinding::class.java).also {
        setViewProvider(it)
    }

    /**
     * androidx calls the factory lambda only when the view model is first created, so the HTTP
     * client is built from getComponent() at that point and not at construction.
     */
    private val viewModel: MakeHistoryViewModel by viewModels(factoryProducer = {
        MakeHistoryViewModelFactory(MineHttpClient(getComponent()))
    })

    /**
     * Lazy, so the adapter and its click registration are built on first access, which is
     * setListAdapter inside performSetupView.
     */
    private val templateListAdapter: ListAdapter<TemplateListItemBean, *> by lazy {
        val adapter = templateRouterAPI.createCommonTplListAdapter().also { it.inject(getComponent()) }

        // Item clicks are bound right away if the adapter is already attached, otherwise once it gets attached
        val itemClickWrapper = DisposableWrapper()
        // The adapter's recyclerView is null until the adapter is attached to a RecyclerView, and
        // that decides which branch registers the click handler.
        val attachedView = adapter.recyclerView
        val attachDisposable: Disposable = if (attachedView != null) {
            itemClickWrapper.add(
                attachedView.itemClickDispatcher().onItemClick(
                    0L,
                    { itemView, event ->
                        itemView.findHolderForAdapter(adapter)
                            ?.let { viewHolder -> viewHolder.filterClickTarget(viewHolder.itemView, event) }
                    },
                    {
                        val holder = it.findHolderForAdapter(adapter)
                        val position = holder?.bindingAdapterPosition
                        position?.let { index ->
                            val item = adapter.getItemOrNull(index)
                            item?.let {
                                onTemplateItemClick(holder!!.absoluteAdapterPosition, holder.itemView)
                            }
                        }
                    })
            )
            // Nothing is left to wait for once the handler is registered directly, so the attach
            // slot holds an empty disposable.
            emptyDisposable()
        } else {
            // The adapter is not attached yet, so registration is deferred until the attach
            // callback supplies the RecyclerView.
            AdapterAttachDisposable().attach(adapter) { recyclerView ->
                itemClickWrapper.add(
                    recyclerView.itemClickDispatcher().onItemClick(
                        0L,
                        { itemView, event ->
                            itemView.findHolderForAdapter(adapter)
                                ?.let { viewHolder -> viewHolder.filterClickTarget(viewHolder.itemView, event) }
                        },
                        {
                            // The holder is null for views that do not belong to this adapter. Its
                            // item is looked up by the position inside this adapter, while the
                            // detail page gets the absolute position. The two differ only when
                            // this adapter is nested inside another one.
                            val holder = it.findHolderForAdapter(adapter)
                            val position = holder?.bindingAdapterPosition
                            position?.let { index ->
                                val item = adapter.getItemOrNull(index)
                                item?.let {
                                    // holder is non-null here because the position was read from
                                    // it.
                                    onTemplateItemClick(holder!!.absoluteAdapterPosition, holder.itemView)
                                }
                            }
                        })
                )
            }
        }
        // Stores the attach watcher (or the empty disposable) in the same wrapper that holds the
        // click registration.
        itemClickWrapper.setDisposable(attachDisposable)
        adapter
    }

    /**
     * The exit finder maps the detail page's final selection back to a grid index through
     * indexOfTemplate. It then uses that holder's itemView as the return shared element.
     */
    private fun onTemplateItemClick(index: Int, logoView: View) {
        templateRouterAPI.forwardTemplateDetailPage(
            viewComponent = this,
            openDto = TemplateDetailOpenDto(
                originList = viewModel.topicEntities,
                sid = viewModel.sid,
                currPosition = index,
                fromType = TemplateDetailSourceType.MAKE_RECORD
            ),
            dataFetcher = MakeHistoryTplListLoadMoreFetcher(),
            enterSharedElement = logoView,
            findExitSharedElement = binding.recyclerView.exitSharedElementViewFinder(
                findScrollPosition = viewModel::indexOfTemplate,
                findExitSharedElementView = RecyclerView.ViewHolder::itemView
            )
        )
    }

    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        // Detail-page events other than appends and page changes are ignored here.
        when (event) {
            is TplDetailOptEvent.LoadMoreAppendList -> {
                viewModel.handleLoadMoreAppend(event)
            }
            is TplDetailOptEvent.UpdateSelectPage -> {
                // The target index is recomputed from the event's position and tplId at scroll
                // time. It is not reused from the event directly.
                binding.recyclerView.scrollToPositionIfValid {
                    viewModel.indexOfTemplate(event.position, event.tplId)
                }
            }
            else -> {}
        }
    }

    private fun createEmptyView(): EmptyView {
        // A new EmptyView is built each time the empty-view factory lambda runs.
        return EmptyView(theActivity, EmptyStyle().also {
            it.promptText = "暂时还没有创作记录哦~"
            it.emotion = R.drawable.ic_trading_empty
        })
    }

    /**
     * Setup order is layout first, then the refresh/paging scope with the adapter, then paging
     * collection, then detail events.
     */
    override fun performSetupView(root: View, savedInstanceState: Bundle?) {
        super.performSetupView(root, savedInstanceState)
        binding.titleBar.setTitle("制作记录")

        val recyclerView = binding.recyclerView
        recyclerView.apply {
            clipToPadding = false
            withLayoutManager(StaggeredGridLayoutManagerCompat(2, RecyclerView.VERTICAL))
            addDivider(11.toPxInt(), 8.toPxInt())

            // Only the left, top and right padding are changed; the existing bottom padding is
            // kept. With clipToPadding false, items scroll through the padding.
            setPadding(14.toPxInt(), 14.toPxInt(), 14.toPxInt(), paddingBottom)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The refresh layout wraps this RecyclerView. The scope attaches the adapter, a header
        // that supplies the empty view, and the RecyclerView itself.
        recyclerView.getOrCreateRefreshLayout().apply {
            DragRefreshPagingScope(this).run {
                setListAdapter(templateListAdapter)
                setHeader {
                    setEmptyView { createEmptyView() }
                }
                bindRecyclerView(recyclerView)
            }
        }

        // Paging data is collected only while the activity is at least STARTED.
        viewModel.pagerData.collectPaging(templateListAdapter.pagingCollector())
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

        // This flow is not gated by flowWithLifecycle, so it keeps collecting until the
        // lifecycleScope ends, including while the detail page covers this screen.
        templateRouterAPI.tplDetailOptEventFlow(this)
            .onEach {
                handleDetailOptEvent(it)
            }
            .launchIn(lifecycleScope)
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // Returns the global context resolved through ViewComponent rather than the activity
        // itself.
        return ViewComponent.getGlobalContext(this)
    }
}
