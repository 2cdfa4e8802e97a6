/*
 * Shows one promotion category as a paged vertical list with drag-to-refresh. bindView builds the
 * RecyclerView in code, binds it to the paging adapter and returns it wrapped in a drag-refresh
 * container. onSetupView then streams the view model's paging data into that adapter while the
 * view is at least STARTED. On each resume a mode flow shared at activity scope is collected and
 * applied to the nearest enclosing DragRefreshLayout, so the host can switch drag behaviour for
 * every page at once.
 */
package com.prilanor.android.module.promote

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DefaultPagingScope
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.withDragRefresh
import com.prilanor.android.module.promote.adapter.PromoteAdapter
import com.prilanor.android.module.promote.data.datasource.PromoteHttpClient
import com.prilanor.android.module.promote.ui.DragRvViewModel
import com.prilanor.android.module.promote.ui.list.PromoteViewModel
import com.prilanor.android.module.promote.ui.list.PromoteViewModelFactory
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.recycler.divider.DividerItemDecoration
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.DragRefreshLayout
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PromoteListFragment : LocalFragmentBase() {
    companion object{
        fun newInstance(categoryId: String): PromoteListFragment{
            return PromoteListFragment().apply {
                putArgument("categoryId", categoryId)
            }
        }
    }

    private lateinit var recyclerView: RecyclerView

    private var modeJob: Job? = null

    @Navigation.Params
    private var categoryId: String = ""

    private val httpClient = PromoteHttpClient(component)

    private val adapter by lazy {
        PromoteAdapter(component).inject(component)
    }

    /**
     * This is scoped to the activity, so every page fragment in the same activity observes the
     * same modeFlow.
     */
    private val dragViewModel by activityViewModels<DragRvViewModel>()

    private val promoteViewModel by viewModels<PromoteViewModel> { PromoteViewModelFactory(categoryId, httpClient) }

    override fun bindView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): DragToRefreshBase<*> {
        recyclerView = RecyclerView(requireContext()).apply {
            // With clipToPadding off, items can draw into the padding area instead of being cut at
            // its edge.
            clipToPadding = false
            setBackgroundColor(Color.WHITE)
            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.VERTICAL, false))
            addDivider(DividerItemDecoration.Config(context).apply {
                size(0.5.toPxInt())
                color = getAppColor(R.color.divider_line_color)
                leftInset = 18.toPxInt()
            }.build())
            disableOverScroll()
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // This binds the adapter and the recycler view to a paging scope, and the scope is not
        // kept after this block.
        DefaultPagingScope().apply {
            setListAdapter(adapter)
            bindRecyclerView(recyclerView)
        }
        // The root view is the drag-refresh wrapper rather than the bare list, and
        // findDragRefreshLayout later climbs from recyclerView through this wrapper and beyond.
        return recyclerView.withDragRefresh(adapter)
    }

    // 将拖拽模式同步给外层的刷新布局
    private fun handleDragEnable(enable: Mode) {
        // If no DragRefreshLayout encloses the list, the mode is silently dropped.
        findDragRefreshLayout(recyclerView)?.mode = enable
    }

    /**
     * Walks up the parent chain and returns the nearest DragRefreshLayout ancestor, or null once
     * the root is passed.
     */
    private fun findDragRefreshLayout(view: RecyclerView): DragRefreshLayout? {
        var parent = view.parent
        while (parent != null) {
            if (parent is DragRefreshLayout) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    override fun onPerformResume() {
        super.onPerformResume()
        // Cancelling the old job first keeps at most one mode collector alive across repeated
        // resumes.
        modeJob?.cancel()
        // Collection pauses below STARTED and runs in the view lifecycle scope, so it stops when
        // the view is destroyed.
        modeJob = dragViewModel.modeFlow.onEach {
            handleDragEnable(it)
        }.flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED).launchIn(viewLifecycleScope)
    }

    /**
     * Any user info change, including a null entity, makes the view model refresh the list.
     */
    override fun userInfoChangeEvent(entity: UserInfoEntity?) {
        promoteViewModel.refresh()
    }

    override fun onSetupView(view: View, savedInstanceState: Bundle?) {
        super.onSetupView(view, savedInstanceState)
        // Paging data reaches the adapter's collector only while the view is STARTED, and this
        // collection is tied to the current view's lifecycle scope.
        promoteViewModel.pagingData.collectPaging(adapter.pagingCollector())
            .flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED).launchIn(viewLifecycleScope)
    }
}
