/*
 * Shows a designer's profile header above a two-column staggered grid of that designer's
 * templates, paged through DesignerViewModel. start puts the designer entity into the intent, and
 * the view model is built from that entity's id, so designerInfo must be set before viewModel is
 * first touched. performSetupView fills the header, wires the grid to a drag-refresh paging scope,
 * then feeds the view model's paging flow into the adapter while the lifecycle is at least
 * STARTED. Tapping a card opens the template detail page with the view model's current topics,
 * page index and a fetcher for further pages. Events coming back from that page either append
 * topics or scroll the grid to the selected template.
 */
package com.prilanor.android.module.template.ui.detail.designer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManagerCompat
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.scrollToPositionIfValid
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.datasource.remote.api.DesignerWorkHttpClient
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.databinding.ActivityDesignerWorkListBinding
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
import java.text.DecimalFormat

class DesignerWorksActivity : LocalActivityBase() {

    companion object {
        /**
         * The extra key "designerInfo" is the same as the name of the designerInfo field below.
         */
        fun start(context: Context, designerInfo: UserInfoEntity) {
            val intent = Intent(context, DesignerWorksActivity::class.java)
            intent.putExtra("designerInfo", designerInfo)
            context.startActivity(intent)
        }
    }

    @Navigation.Params
    private lateinit var designerInfo: UserInfoEntity

    @AutoWired
    @Transient
    private var detailRouteAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    @AutoWired
    @Transient
    private var listRouteAPI : TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * setViewProvider runs during field initialization, so the provider is registered before any
     * lifecycle callback reads binding.
     */
    private val viewBindingProvider = ViewBindingProvider(ActivityDesignerWorkListBinding::class.java).also {
        setViewProvider(it)
    }
    
    private val binding: ActivityDesignerWorkListBinding by viewBindingProvider

    /**
     * The factory lambda runs only on first access of viewModel; at that point the lateinit
     * designerInfo must already be set, or reading its id throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<DesignerViewModel> {
        DesignerViewModelFactory(designerInfo.id, DesignerWorkHttpClient(component))
    }

    /**
     * Built lazily, on first use from initView. touchTarget maps a touch on a child view to the
     * holder's filtered click target, and onClick opens the detail page only while the holder's
     * binding position still maps to an item.
     */
    private val templateListAdapter: ListAdapter<TemplateListItemBean, *> by lazy {
        listRouteAPI.createCommonTplListAdapter().also { adapter ->
            adapter.inject(component)
            val wrapper = DisposableWrapper()
            val touchTarget: (View, MotionEvent) -> View? = { child, event ->
                child.findHolderForAdapter(adapter)?.let { holder ->
                    holder.filterClickTarget(holder.itemView, event)
                }
            }
            val onClick: (View) -> Unit = { child ->
                child.findHolderForAdapter(adapter)?.also { holder ->
                    adapter.getItemOrNull(holder.bindingAdapterPosition)?.also {
                        // The absolute position becomes currPosition on the detail page, and the
                        // card's itemView is the shared element for the transition.
                        forwardTemplateDetail(holder.absoluteAdapterPosition, holder.itemView)
                    }
                }
            }
            // Register the click dispatcher now if attached, otherwise once the adapter gets attached
            val attachedView = adapter.recyclerView
            // In both branches the click registration ends up in wrapper. The disposable handed to
            // wrapper covers only the deferred attach listener, which is why it is empty when
            // registration already happened.
            val disposable: Disposable = if (attachedView != null) {
                wrapper.add(
                    attachedView.itemClickDispatcher().onItemClick(0L, touchTarget, onClick)
                )
                emptyDisposable()
            } else {
                AdapterAttachDisposable().attach(adapter) { view: RecyclerView ->
                    wrapper.add(
                        view.itemClickDispatcher().onItemClick(0L, touchTarget, onClick)
                    )
                }
            }
            wrapper.setDisposable(disposable)
        }
    }

    // Counts from 9999 on are shown in units of ten thousand ("W")
    private fun formatLongCount(count: Long): String {
        // Negative counts are clamped to 0 before formatting.
        val num = if (count < 0L) 0L else count
        // Below 9999 the raw number is printed, for example 42 gives "42".
        return if (num < 9999) {
            "$num"
        } else {
            val pattern = DecimalFormat("#.#")
            val value = num / 10000.0
            val postfix = "W "
            val data = pattern.format(value)
            // "#.#" drops a zero fraction, so ".0" is added back. For example, 9999 gives 0.9999,
            // which formats as "1" and becomes "1.0W ". 150000 gives "15.0W ", and 12345 gives
            // "1.2W ". The postfix keeps its trailing space.
            if (!data.contains(".")) pattern.format(value) + ".0" + postfix
            else pattern.format(value) + postfix
        }
    }

    private fun forwardTemplateDetail(index: Int, sharedElement: View) {
        // The detail page receives a snapshot of the current topics and page index. It loads
        // further pages itself through the fetcher, and the exit finder uses indexOfTemplate to
        // map a returning position and id back to a grid item view.
        detailRouteAPI.forwardTemplateDetailPage(
            this,
            TemplateDetailOpenDto(
                viewModel.topics,
                viewModel.pageIndex,
                currPosition = index,
                fromType = TemplateDetailSourceType.DESIGNER
            ),
            object : ITplDetailLoadMoreFetcher {
                override suspend fun queryTemplateList(
                    pageIndex: Int,
                    pageSize: Int,
                ): List<MTopicEntity> {
                    // Suspends on the author-topics request and returns only its data list.
                    return viewModel.requestAuthorTopics(pageIndex, pageSize).data
                }
            },
            sharedElement,
            binding.recyclerView.exitSharedElementViewFinder(
                viewModel::indexOfTemplate,
                RecyclerView.ViewHolder::itemView
            )
        )
    }

    private fun handleDetailOptEvent(event: TplDetailOptEvent) {
        // LoadMoreAppendList adds the pages loaded in the detail page to the view model, which
        // keeps the grid in step with the detail page. UpdateSelectPage scrolls the grid to the
        // index that indexOfTemplate resolves from the position and template id. All other events
        // are ignored.
        when (event) {
            is TplDetailOptEvent.LoadMoreAppendList -> {
                viewModel.appendTopics(event)
            }

            is TplDetailOptEvent.UpdateSelectPage -> {
                binding.recyclerView.scrollToPositionIfValid {
                    viewModel.indexOfTemplate(event.position, event.tplId)
                }
            }

            else -> {}
        }
    }

    /**
     * The lint warning is suppressed because the count labels are built by concatenating literal
     * text with formatted numbers.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() = binding.run {
        ivBack.throttleClick {
            finish()
        }
        tvName.text = designerInfo.name
        tvDesc.text = designerInfo.sign
        // Both counts go through formatLongCount, so 12345 topics shows a "1.2W " value.
        tvThemeNum.text = "主题: " + formatLongCount(designerInfo.topics)
        tvMakeNum.text = "制作数: " + formatLongCount(designerInfo.sales)
        // The default avatar drawable is passed twice, in the two drawable slots of loadView.
        GlideLoader.from(component).loadView(
            ivAvatar,
            designerInfo.avatar,
            R.drawable.ic_default_user_avatar,
            R.drawable.ic_default_user_avatar
        )

        recyclerView.apply {
            // Two columns laid out vertically, with staggered heights.
            withLayoutManager(
                StaggeredGridLayoutManagerCompat(2, StaggeredGridLayoutManager.VERTICAL)
            )
            addDivider(11.toPxInt(), 8.toPxInt())
            // Left, top and right padding become 14 dp converted to px, while the existing bottom
            // padding is kept.
            setPadding(14.toPxInt(), 14.toPxInt(), 14.toPxInt(), paddingBottom)
            // Replaces any layout params with MATCH_PARENT margin params.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The scope is given the adapter before the recycler view is bound to it. Reading
            // templateListAdapter here is what first creates the adapter and its click wiring.
            DragRefreshPagingScope(getOrCreateRefreshLayout()).run {
                setListAdapter(templateListAdapter)
                bindRecyclerView(this@apply)
            }
        }

        // This is the value of the run block, so initView returns the recycler view;
        // performSetupView ignores it.
        recyclerView
    }

    override fun performPreLoad(bundle: Bundle?) {
        super.performPreLoad(bundle)

        appendThemeFlags(16)
    }

    /**
     * Order matters: the header and grid must be set up by initView before the paging flow is
     * collected into the adapter. Paging collection stops below STARTED and resumes when the
     * lifecycle returns to STARTED. The detail event flow, however, runs in lifecycleScope until
     * the activity is destroyed, so events arriving while the activity is stopped are still
     * handled.
     */
    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        binding.ivBack.applyTopInset()
        initView()
        viewModel.pagingFlow.collectPaging(
            templateListAdapter.pagingCollector()
        ).flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

        detailRouteAPI.tplDetailOptEventFlow(this).onEach(::handleDetailOptEvent)
            .launchIn(lifecycleScope)
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // Returns the global context that ViewComponent resolves for this activity, instead of the
        // activity itself.
        return ViewComponent.getGlobalContext(this)
    }
}
