/*
 * Shows special-effect works as a paged, two-column staggered list with pull-to-refresh and an
 * empty-state view. Construction registers the binding provider with the base class. In
 * performSetupView, the list is set up and then the view model's paging flow is collected into the
 * adapter while the lifecycle allows. Tapping an item opens the render-complete screen for its id,
 * while a long press only shows a tip.
 */
package com.prilanor.android.module.template.ui.specialeffect

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SaveInstanceStateOnDetachHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.componentization.ComponentDispatcher
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.common.widget.state.EmptyStyle
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.module.template.data.CloudRenderDataRepo
import com.prilanor.android.module.template.databinding.ActivityEffectWorkListBinding
import com.prilanor.android.module.template.ui.specialeffect.render.CloudRenderCompleteActivity
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.pagingCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 历史特效作品
 */
class SpecialEffectWorkListActivity : LocalActivityBase() {

    /**
     * The provider is handed to the base class through setViewProvider as soon as this property is
     * initialized, which happens during construction and before any setup callback.
     */
    private val binding: ActivityEffectWorkListBinding by ViewBindingProvider(ActivityEffectWorkListBinding::class.java).also {
        setViewProvider(it)
    }

    /**
     * The adapter is passed to inject with this activity as soon as it is built.
     */
    private fun createAdapter() = SpecialEffectWorkListAdapter(
        object : SpecialEffectWorkItemClickListener {
            override fun onWorkItemClick(itemData: SpecialEffectWorkEntity, position: Int) {
                // A null id is passed on as an empty string, and the third argument is always
                // null.
                CloudRenderCompleteActivity.launch(this@SpecialEffectWorkListActivity, itemData.id ?: "", null)
            }

            override fun onWorkItemLongClick(itemData: SpecialEffectWorkEntity, position: Int) {
                showToastById(com.prilanor.android.module.template.R.string.effect_work_make_running_tip)
            }
        }
    ).apply { inject(this@SpecialEffectWorkListActivity) }

    /**
     * Built on first access, which happens inside setupRecyclerView.
     */
    private val adapter by createLazy { createAdapter() }
    /**
     * The factory, and the repository it wraps, is only used when the view model does not exist
     * yet. A retained view model keeps the repository it was first given.
     */
    private val viewModel: SpecialEffectWorkListViewModel by viewModels {
        SpecialEffectWorkViewModelFactory(CloudRenderDataRepo(this@SpecialEffectWorkListActivity))
    }

    private fun createEmptyView() = EmptyView(theActivity, EmptyStyle().apply {
        promptText = "暂时还没有特效作品哦~"
        emotion = com.prilanor.android.module.template.R.drawable.ic_trading_empty
    })

    private fun setupRecyclerView() =
        binding.rvEffectWork.apply {
            val spanCount = 2
            // Two vertical spans. The enabled helper is registered as a layout-manager callback.
            val layoutManager = StaggeredGridLayoutManagerCompat(spanCount, RecyclerView.VERTICAL).apply {
                addLayoutManagerCallback(SaveInstanceStateOnDetachHelper().apply { isEnabled = true })
            }
            withLayoutManager(layoutManager)
            // 设置使用自定义间距装饰
            addDivider(11.toPxInt(), 13.toPxInt())
            // The side and top padding is converted with toPxInt. Turning off clipToPadding lets
            // items scroll through the padded area instead of being cut at its edge.
            updatePadding(left = 14.toPxInt(), right = 14.toPxInt(), top = 14.toPxInt())
            clipToPadding = false

            // The refresh layout is fetched or created for this RecyclerView. Adapter and
            // empty-view header are configured before bindRecyclerView ties the scope to the list.
            DragRefreshPagingScope(getOrCreateRefreshLayout()).run {
                setListAdapter(this@SpecialEffectWorkListActivity.adapter)
                setHeader {
                    setEmptyView { createEmptyView() }
                }

                bindRecyclerView(this@apply)
            }
        }

    private fun initView() {
        binding.titleBarEffectWorkList.setTitle(com.prilanor.android.module.template.R.string.title_special_effect_work)
        // The list is set up before collection starts, so the adapter already exists and is
        // attached when the first page arrives.
        setupRecyclerView()

        // Each emitted page is forwarded to the adapter's paging collector. flowWithLifecycle
        // stops and restarts this collection as the lifecycle changes.
        viewModel.pagingFlow.onEach {
            adapter.pagingCollector().emit(it)
        }.flowWithLifecycle(lifecycle).launchIn(lifecycleScope)
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        // The base setup runs first, then the views are initialised.
        super.performSetupView(content, savedInstanceState)
        initView()
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    companion object {

        fun start(viewComponent: ViewComponent) {
            // Only the target activity class is dispatched, with no extras.
            ComponentDispatcher.dispatch<java.io.Serializable>(viewComponent, SpecialEffectWorkListActivity::class.java)
        }
    }
}
