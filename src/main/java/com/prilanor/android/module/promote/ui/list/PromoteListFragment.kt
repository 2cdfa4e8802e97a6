/*
 * Shows a paged, pull-to-refresh list of promote items for one category. bindView builds a
 * vertical RecyclerView, hands promoteAdapter to a DefaultPagingScope and returns the list wrapped
 * by withDragRefresh. onSetupView then feeds the view model's pagingData into that same adapter
 * while the view is at least STARTED. Each resume starts a job that collects the activity-scoped
 * DragRvViewModel modeFlow and applies each mode to the nearest enclosing DragRefreshLayout. A
 * user info change asks the view model to refresh.
 */
package com.prilanor.android.module.promote.ui.list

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
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.recycler.DefaultPagingScope
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.withDragRefresh
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.datasource.PromoteHttpClient
import com.prilanor.android.module.promote.ui.DragRvViewModel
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

/**
 * 推广列表页：
 * - 列表数据由 [PromoteViewModel] 分页加载，adapter 监听 pagingData flow
 * - 下拉刷新模式跟随 [DragRvViewModel] 的 modeFlow 切换
 */
class PromoteListFragment : LocalFragmentBase() {

    /**
     * Assigned in bindView. handleDragEnable reads it, so a mode must not be applied before
     * bindView has run.
     */
    private lateinit var rv: RecyclerView

    /**
     * Kept so that a repeated resume cancels the previous mode collector instead of adding a
     * second one.
     */
    private var modeJob: Job? = null

    /**
     * The factory reads this the first time viewModel is accessed, so it must hold its final value
     * by then. It is empty by default.
     */
    @Navigation.Params
    private var categoryId: String = ""

    private val httpClient = PromoteHttpClient(component)

    /**
     * Lazy, so bindView's paging scope, withDragRefresh and the paging collector in onSetupView
     * all share one adapter instance.
     */
    private val promoteAdapter: PromoteAdapter by lazy {
        PromoteAdapter(component).inject(component)
    }

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for it gets the
     * same modeFlow.
     */
    private val dragViewModel: DragRvViewModel by activityViewModels()

    /**
     * The factory lambda runs only on first access, which captures categoryId as it stands at that
     * moment.
     */
    private val viewModel: PromoteViewModel by viewModels {
        PromoteViewModelFactory(categoryId, httpClient)
    }

    companion object {
        fun newInstance(categoryId: String): PromoteListFragment {
            val fragment = PromoteListFragment()
            // The key matches the name of the categoryId field.
            fragment.putArgument("categoryId", categoryId)
            return fragment
        }
    }

    /**
     * 从当前 RecyclerView 的父级逐层向上查找 [DragRefreshLayout]，找不到时返回 null。
     */
    private fun findDragRefreshLayout(rv: RecyclerView): DragRefreshLayout? {
        var parent = rv.parent
        while (parent != null) {
            // Returns the first match walking upward, so with nested layouts the innermost one
            // wins.
            if (parent is DragRefreshLayout) return parent
            parent = parent.parent
        }
        return null
    }

    /**
     * 应用 DragRefreshLayout 的模式。
     */
    private fun handleDragEnable(mode: Mode) {
        // When no DragRefreshLayout encloses rv, the mode is dropped without any effect.
        findDragRefreshLayout(rv)?.mode = mode
    }

    override fun bindView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): DragToRefreshBase<*> {
        // rv is set before anything else so later lookups see this list.
        val view = RecyclerView(requireContext())
        rv = view
        view.apply {

            // Lets items draw into the padding area while scrolling.
            clipToPadding = false
            setBackgroundColor(Color.WHITE)
            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.VERTICAL, false))

            // The divider is 0.5 thick and inset 18 from the left, both converted through toPxInt.
            addDivider(DividerItemDecoration.Config(context).apply {
                size(0.5.toPxInt())
                color = getAppColor(R.color.divider_line_color)
                leftInset = 18.toPxInt()
            }.build())

            disableOverScroll()
            // Fills the wrapper that withDragRefresh puts around it.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            DefaultPagingScope().apply {
                setListAdapter(promoteAdapter)
                bindRecyclerView(view)
            }
        }

        // The drag wrapper, not the RecyclerView, becomes the fragment's root view.
        return view.withDragRefresh(promoteAdapter)
    }

    override fun onPerformResume() {
        super.onPerformResume()
        /** 收集下拉刷新状态流 */
        modeJob?.cancel()
        // flowWithLifecycle pauses collection below STARTED, and the job runs in the view
        // lifecycle scope.
        modeJob = dragViewModel.modeFlow.onEach {
            handleDragEnable(it)
        }.flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED).launchIn(viewLifecycleScope)
    }

    override fun onSetupView(container: View, bundle: Bundle?) {
        super.onSetupView(container, bundle)
        viewModel.pagingData
            .collectPaging(promoteAdapter.pagingCollector())
            .flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleScope)
    }

    override fun userInfoChangeEvent(userInfo: UserInfoEntity?) {
        // The userInfo argument is ignored, so any change, including to null, reloads the list.
        viewModel.refresh()
    }

}
