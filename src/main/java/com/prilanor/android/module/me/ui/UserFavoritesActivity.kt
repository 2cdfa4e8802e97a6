/*
 * Lists the user's favorited templates in a two-column staggered grid with drag-to-refresh paging,
 * fed by FavoriteViewModel's paging flow. Tapping an item opens the template detail page through
 * templateRouterAPI, passing the view model's current list, its sync cursor and the tapped view as
 * a shared element. Events coming back from that page go through handleDetailOptEvent, which
 * appends pages loaded there or scrolls to the item selected there. An EventBus
 * UserFavoriteUpdatesEvent reloads the whole list.
 */
package com.prilanor.android.module.me.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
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
import com.prilanor.android.module.event.UserFavoriteUpdatesEvent
import com.prilanor.android.module.me.R
import com.prilanor.android.module.me.http.FavoriteTplListLoadMoreFetcher
import com.prilanor.android.module.me.http.MineHttpClient
import com.prilanor.android.module.me.viewmodel.FavoriteViewModel
import com.prilanor.android.module.me.viewmodel.FavoriteViewModelFactory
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
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFavoritesActivity : LocalActivityBase() {

    /**
     * Defaults to a new TemplateRouterServiceProvider, so the property is usable even before
     * anything assigns it.
     */
    @AutoWired
    @Transient
    private var templateRouterAPI:TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * The factory wraps a MineHttpClient built from this activity's component and is only used
     * when no FavoriteViewModel exists yet in this activity's store.
     */
    private val viewModel by viewModels<FavoriteViewModel>(factoryProducer = {
        val client = MineHttpClient(component)
        FavoriteViewModelFactory(client)
    })

    /**
     * setViewProvider receives the provider while the property initializes during construction,
     * before performSetupView first reads binding.
     */
    private val binding by ViewBindingProvider(ActCommonListBinding::class.java).also { setViewProvider(it) }

    /**
     * Lazy, so the adapter and its click wiring are built on first access, which is setListAdapter
     * in performSetupView.
     */
    private val templateListAdapter by lazy {
        templateRouterAPI.createCommonTplListAdapter().also { currentAdapter ->
            currentAdapter.inject(component)
            val wrapper = DisposableWrapper()
            // Finds the holder this adapter owns for the touched view and lets it choose the click
            // target; yields null when the view has no such holder.
            val onFilter: (View, MotionEvent) -> View? = { view , motionEvent ->
                val holder = view.findHolderForAdapter(currentAdapter)
                holder?.filterClickTarget(holder.itemView, motionEvent)
            }
            val onClick: (View) -> Unit = { view  ->
                val holder = view.findHolderForAdapter(currentAdapter)
                if (holder != null){
                    // Proceeds only if getItemOrNull finds an item at the binding position; the
                    // detail page then gets the absolute position and the item view as the shared
                    // element.
                    currentAdapter.getItemOrNull(holder.bindingAdapterPosition)?.also {  bean ->
                        forwardTemplateDetail(holder.absoluteAdapterPosition,holder.itemView)
                    }
                }
            }
            // Register the click listener now if attached, otherwise once the adapter gets attached
            val attachedRecyclerView = currentAdapter.recyclerView
            // When already attached, the listener is added at once and there is no attach hook to
            // release, hence the empty disposable.
            val disposable: Disposable = if (attachedRecyclerView != null) {
                wrapper.add(attachedRecyclerView.itemClickDispatcher().onItemClick(0L, onFilter, onClick))
                emptyDisposable()
            } else {
                // Defers registration until the adapter is attached to a RecyclerView, using
                // whichever view it attaches to.
                AdapterAttachDisposable().attach(currentAdapter) {
                    wrapper.add(it.itemClickDispatcher().onItemClick(0L, onFilter, onClick))
                }
            }
            // The wrapper keeps both the click registration and the attach hook, so disposing it
            // releases whichever exists.
            wrapper.setDisposable(disposable)
        }
    }

    /**
     * position is the absolute adapter position, and view is the tapped item used as the enter
     * shared element.
     */
    private fun forwardTemplateDetail(position: Int,view:View){
        val openDTO = TemplateDetailOpenDto(
            originList = viewModel.topicEntities,
            fromType = TemplateDetailSourceType.FAVORITE,
            sid = viewModel.syncCursor,
            currPosition = position
        )
        // Lets the detail page fetch further favorite pages; they return here as
        // LoadMoreAppendList events.
        val loadMoreFetcher = FavoriteTplListLoadMoreFetcher()
        templateRouterAPI.forwardTemplateDetailPage(
            viewComponent = this,
            openDto = openDTO,
            dataFetcher = loadMoreFetcher,
            enterSharedElement = view,
            findExitSharedElement = binding.recyclerView.exitSharedElementViewFinder(viewModel::indexOfTemplate){
                it.itemView
            },
        )
    }

    private fun handleDetailOptEvent(event:TplDetailOptEvent) {
        // Only appended pages and page selection matter here; any other event type is ignored.
        when(event){
            is TplDetailOptEvent.LoadMoreAppendList -> {
                viewModel.onLoadMoreAppended(event)
            }
            is TplDetailOptEvent.UpdateSelectPage -> {
                // The target index is resolved from both position and tplId and scrolled to only
                // if scrollToPositionIfValid accepts it.
                binding.recyclerView.scrollToPositionIfValid {
                    viewModel.indexOfTemplate(event.position,event.tplId)
                }
            }
            else -> { }
        }
    }

    private fun getEmptyView():EmptyView{
        // theActivity!! throws if the activity reference is null when the empty view is built.
        return EmptyView(theActivity!!, EmptyStyle().apply {
            promptText = "暂时还没有收藏"
            emotion = R.drawable.ic_favorite_empty
        })
    }

    override fun performSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.performSetupView(contentView, savedInstanceState)
        binding.titleBar.setTitle("收藏夹")
        with(binding.recyclerView){
            // Lets items scroll through the padding area instead of being clipped at it.
            clipToPadding = false
            withLayoutManager(StaggeredGridLayoutManagerCompat(2,StaggeredGridLayoutManager.VERTICAL))
            addDivider(11.toPxInt(), 8.toPxInt())
            // Pads top, left and right by 14.toPxInt() and keeps the current bottom padding.
            setPadding(14.toPxInt() , 14.toPxInt() , 14.toPxInt() , paddingBottom )
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The adapter and empty-view header are set on the scope before bindRecyclerView
            // attaches it to this RecyclerView.
            DragRefreshPagingScope(getOrCreateRefreshLayout()).run {
                setListAdapter(templateListAdapter)
                setHeader {
                    setEmptyView { getEmptyView() }
                }
                bindRecyclerView(this@with)
            }
            // Paging updates reach the adapter only while the activity is at least STARTED.
            viewModel.pagingFlow.collectPaging(templateListAdapter.pagingCollector())
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)
        }
        // No lifecycle-state filter here, so detail events are handled until lifecycleScope ends,
        // including while the detail page covers this screen.
        templateRouterAPI.tplDetailOptEventFlow(this).onEach(::handleDetailOptEvent).launchIn(lifecycleScope)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFavorite(event: UserFavoriteUpdatesEvent?) {
        // Ignores null events and refreshes only while isAvailable() holds; the handler runs on
        // the main thread.
        if (event != null && isAvailable()){
            viewModel.refresh()
        }
    }
}
