/*
 * Shows the albums of one topic category in a two-column staggered grid that pages and supports
 * pull-to-refresh, and opens the template detail page when an item is tapped. Pages come from
 * AlbumViewModel's pagingFlow and reach the adapter only while the activity is at least STARTED.
 * The detail page loads further pages through the same view model. It also sends events back that
 * append items here or scroll the grid to the template currently shown there. The title comes from
 * the "title" navigation param, or from a special-topic request when that param is empty.
 */
package com.garmemex.app.module.collection.ui

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.databinding.ActCommonListBinding
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.scrollToPositionIfValid
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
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
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.module.collection.viewmodel.AlbumViewModel
import com.garmemex.app.module.collection.viewmodel.AlbumViewModelFactory
import com.garmemex.app.module.navigation.controller.TplNavListLoadController
import com.garmemex.app.module.navigation.entity.TopSpecialsEntity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TopicAlbumActivity : LocalActivityBase() {

    /**
     * Filled from the "title" navigation param; an empty value makes performSetupView request the
     * title from the server.
     */
    @Navigation.Params("title")
    private var titleStr: String = ""

    /**
     * Passed to the view model factory, and an empty value closes the screen in performSetupView.
     */
    @Navigation.Params("topicCategoryId")
    private var topicCategoryId: String = ""

    @AutoWired
    @Transient
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * The also block registers the provider as the activity's view provider when the property is
     * initialized, so that happens before performSetupView reads binding.
     */
    private val binding: ActCommonListBinding by ViewBindingProvider(ActCommonListBinding::class.java).also {
        setViewProvider(it)
    }
    private val httpClient: TplInfoHttpClient by lazy { TplInfoHttpClient(component) }
    /**
     * The factory is invoked only on first access to viewModel, so it reads topicCategoryId at
     * that point, not at construction.
     */
    private val viewModel by viewModels<AlbumViewModel>(factoryProducer = {
        AlbumViewModelFactory(
            topicCategoryId,
            TplNavListLoadController.create(component, 2)
        )
    })

    /**
     * Built on first access, which is the setListAdapter call in performSetupView; item clicks are
     * wired here so any RecyclerView this adapter attaches to forwards taps to
     * onTemplateItemClick.
     */
    private val adapter: ListAdapter<TemplateListItemBean, *> by lazy {
        val adapter = templateRouterAPI.createCommonTplListAdapter()
        adapter.inject(component)
        // Returns null when the touched view is not bound by this adapter, so only this adapter's
        // holders receive clicks.
        val clickTarget: (View, MotionEvent) -> View? = { itemView, event ->
            val holder = itemView.findHolderForAdapter(adapter)
            holder?.filterClickTarget(holder.itemView, event)
        }
        val onItemClick: (View) -> Unit = { itemView ->
            val holder = itemView.findHolderForAdapter(adapter)
            if (holder != null) {
                // The lookup uses the position inside this adapter, while onTemplateItemClick gets
                // the position across the RecyclerView's whole adapter.
                val item = adapter.getItemOrNull(holder.bindingAdapterPosition)
                if (item != null) {
                    onTemplateItemClick(holder.absoluteAdapterPosition, holder.itemView)
                }
            }
        }
        // Listen for item clicks right away if the adapter is attached, otherwise once it gets attached
        val wrapper = DisposableWrapper()
        val recyclerView = adapter.recyclerView
        // If the adapter is already attached, the listener goes into the wrapper now and a no-op
        // disposable is added. Otherwise, registration waits for the attach callback.
        val disposable: Disposable = if (recyclerView != null) {
            wrapper.setDisposable(
                recyclerView.itemClickDispatcher().onItemClick(0L, clickTarget, onItemClick)
            )
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(adapter) { attached: RecyclerView ->
                wrapper.setDisposable(
                    attached.itemClickDispatcher().onItemClick(0L, clickTarget, onItemClick)
                )
            }
        }
        // Holds both the click subscription and the pending attach hook, so disposing the wrapper
        // releases whichever one exists.
        wrapper.add(disposable)
        adapter
    }

    override fun performSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.performSetupView(contentView, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.clipToPadding = false
        // Two spans; orientation 1 is vertical.
        recyclerView.withLayoutManager(StaggeredGridLayoutManagerCompat(2, 1))
        recyclerView.addDivider(11.toPxInt(), 8.toPxInt())
        // Only the bottom padding is kept. With clipToPadding off, items scroll through the padded
        // area instead of being cut at it.
        recyclerView.setPadding(14.toPxInt(), 14.toPxInt(), 14.toPxInt(), recyclerView.paddingBottom)
        recyclerView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Ties the pull-to-refresh layout to the adapter and list so refresh and load-more drive
        // the paging source.
        DragRefreshPagingScope(recyclerView.getOrCreateRefreshLayout())
            .run {
                setListAdapter(adapter)
                bindRecyclerView(recyclerView)
            }

        // A category id is required for both the title request and the album query.
        if (topicCategoryId.isEmpty()) {
            finish()
        }
        if (titleStr.isEmpty()) {
            // On success the fetched name is kept in titleStr and shown. On error no title is set.
            httpClient.getSpecialTopic(topicCategoryId , object :
                HttpClientBase.PojoCallback<TopSpecialsEntity<RecommendAlbumEntity>>() {
                override fun onSuccess(data: TopSpecialsEntity<RecommendAlbumEntity>) {
                    titleStr = data.topicSpecialInfo.name
                    binding.titleBar.setTitle(titleStr)
                }

                override fun onError(error: ClientError?): Boolean {
                    return true
                }
            })
        } else {
            binding.titleBar.setTitle(titleStr)
        }

        // Collection pauses below STARTED and resumes when the activity comes back to the
        // foreground.
        viewModel.pagingFlow.collectPaging(adapter.pagingCollector())
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)

        // Unlike the paging flow, these detail events are collected for the whole lifecycleScope,
        // including while the detail page covers this activity.
        templateRouterAPI.tplDetailOptEventFlow(this)
            .onEach(::handleDetailOptEvent)
            .launchIn(lifecycleScope)
    }

    /**
     * Hands the detail page the currently loaded topics, the number of pages loaded so far and the
     * tapped position, so it can continue paging from the same point.
     */
    private fun onTemplateItemClick(position: Int, view: View) {
        val dto = TemplateDetailOpenDto(
            originList = viewModel.topics,
            pageIndex = viewModel.pagingCount,
            fromType = TemplateDetailSourceType.TOPIC_ALBUM,
            currPosition = position
        )
        templateRouterAPI.forwardTemplateDetailPage(
            this,
            dto,
            object : ITplDetailLoadMoreFetcher {
                // Routes detail-page paging through the view model, so pages fetched there use the
                // same view model as this grid.
                override suspend fun queryTemplateList(
                    pageIndex: Int,
                    pageSize: Int
                ): List<MTopicEntity> {
                    return viewModel.loadAlbumTopics(pageIndex, pageSize)
                }
            },
            view,
            //根据tplId获取当前Id位于哪个position，才能返回到具体的view
            binding.recyclerView.exitSharedElementViewFinder(
                viewModel::indexOfTemplate,
                RecyclerView.ViewHolder::itemView
            )
        )
    }

    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        when (event) {
            is TplDetailOptEvent.LoadMoreAppendList -> {//当详情页加载了更多需要刷新数据时
                viewModel.onLoadMoreAppend(event)
            }
            is TplDetailOptEvent.UpdateSelectPage -> {//当详情页左右滑动模板时，自动滚动到未知更改selectPosition
                // The target index is resolved from both the position and the tplId, so the grid
                // lands on the template the detail page is showing.
                binding.recyclerView.scrollToPositionIfValid {
                    viewModel.indexOfTemplate(event.position, event.tplId)
                }
            }
            else -> Unit
        }
    }

    /**
     * Only delegates to the base implementation.
     */
    @DoNotStrip
    override fun getAppContext(): Context {
        return super.getAppContext()
    }

    companion object
}
