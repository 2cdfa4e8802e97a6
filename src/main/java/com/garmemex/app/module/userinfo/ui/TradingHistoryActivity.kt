/*
 * Shows the user's purchase records in a paged, drag-to-refresh list where tapping a row opens its
 * template detail page and "continue" resumes making it. Continuing calls the view model's
 * openCoinHistory, and the activity watches makeStateFlow: on Success it passes the JSON entity,
 * template entity and order id to openCloudTplMakeUseCase. The same use case and
 * tplSourceController instances are handed to the view model through its factory. A
 * RefreshTplInfoEvent reloads the pager. Download callbacks from the source controller hide the
 * loading indicator, or retry making with the id of the last continued record.
 */
package com.garmemex.app.module.userinfo.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.databinding.ActCommonListBinding
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.recycler.DragRefreshPagingScope
import com.prilanor.android.module.common.extensions.recycler.getOrCreateRefreshLayout
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.widget.state.EmptyStyle
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.pagingCollector
import com.prilanor.android.view.recycler.paging.collectPaging
import com.selnelio.tools.http.multipart.download.CacheState
import com.garmemex.app.R
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.detail.controller.MediaTplSourceController
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent
import com.garmemex.app.module.detail.listener.MediaTplSourceListener
import com.garmemex.app.module.userinfo.adapter.TradingHistoryAdapter
import com.garmemex.app.module.userinfo.controller.UserInfoViewModel
import com.garmemex.app.module.userinfo.controller.UserInfoViewModelFactory
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已购记录
 */
class TradingHistoryActivity : LocalActivityBase() {

    /**
     * Kotlin runs field initializers in declaration order, so this must stay above
     * openCloudTplMakeUseCase, which reads it during construction.
     */
    @Transient
    @AutoWired
    private var templateRouteAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * The same provider is passed to setViewProvider while this field is initialized, before
     * initView first reads binding.
     */
    private val binding by ViewBindingProvider(ActCommonListBinding::class.java).also { setViewProvider(it) }

    private val openCloudTplMakeUseCase: IOpenCloudTplMakeUseCase =
        templateRouteAPI.createOpenCloudTplMakeUseCase(component)

    /**
     * TplListener is an inner class, so the controller's callbacks reach this activity's loading
     * and toast methods.
     */
    private val tplSourceController = MediaTplSourceController(component, TplListener())

    /**
     * Built lazily on first access in initView; the row and continue clicks are bound to this
     * activity's handlers.
     */
    private val tradingAdapter by lazy {
        TradingHistoryAdapter(::onItemClick, ::onContinueMake).inject(component)
    }

    /**
     * The factory lambda runs only when the view model is first created, so the HTTP clients and
     * render-check repo are built then, from this activity's component.
     */
    private val viewModel by viewModels<UserInfoViewModel> {
        UserInfoViewModelFactory(
            CheckoutHttpClient(component),
            TplInfoHttpClient(component),
            tplSourceController,
            templateRouteAPI.createCloudRenderCheckDataRepo(component),
            openCloudTplMakeUseCase
        )
    }

    /**
     * Stays null until a continue click; onDownloadError reads it to retry making for that record.
     */
    private var selectedEntity: CoinHistoryEntity? = null

    override fun performDestroy() {
        // The view model's use case is reloaded before the base class finishes tearing down.
        viewModel.reloadUseCase()
        super.performDestroy()
    }

    override fun performSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.performSetupView(contentView, savedInstanceState)
        initView()
    }

    private fun createEmptyView(): EmptyView {
        return EmptyView(
            theActivity,
            EmptyStyle().apply {
                promptText = "暂时没有购买记录"
                emotion = R.drawable.ic_trading_empty
            }
        )
    }

    /**
     * The entity is stored before the request so a later download error can retry with its id.
     */
    private fun onContinueMake(entity: CoinHistoryEntity) {
        selectedEntity = entity
        viewModel.openCoinHistory(component, entity)
        AnalysisProxyUtils.postSimpleEvent("purchase_list_continue")
    }

    /**
     * Only the record's consumeId is forwarded; no view model state changes.
     */
    private fun onItemClick(entity: CoinHistoryEntity) {
        templateRouteAPI.forwardTemplateDetailPageById(component, entity.consumeId)
    }

    private fun initView(): Job {
        binding.titleBar.setTitle("已购记录")

        binding.recyclerView.apply {
            clipToPadding = false
            disableOverScroll()

            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.VERTICAL, false))

            // The header supplies a fresh EmptyView through a factory lambda; the adapter is set
            // before the scope is bound to this RecyclerView.
            with(DragRefreshPagingScope(getOrCreateRefreshLayout())) {
                setHeader {
                    setEmptyView {
                        createEmptyView()
                    }
                }

                setListAdapter(tradingAdapter)
                bindRecyclerView(this@apply)
            }
        }

        // Paging runs only while the activity is at least STARTED, stopping below that state and
        // resuming when it is started again.
        viewModel.pagingFlow
            .collectPaging(tradingAdapter.pagingCollector())
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

        // Only Success and Failed hide the loading indicator; every other state is left untouched
        // here.
        return viewModel.makeStateFlow.onEach { state ->
            when (state) {
                is OpenCloudTplMakeState.Success -> {
                    // A Success state leads to one startCloudTplMake call with its JSON entity,
                    // template entity and order id.
                    openCloudTplMakeUseCase.startCloudTplMake(
                        component,
                        state.jsonEntity,
                        state.tplEntity,
                        state.orderId
                    )

                    hideLoading()
                }

                OpenCloudTplMakeState.Failed -> {
                    hideLoading()
                }

                else -> {

                }
            }
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshTplInfoEvent?) {
        // Events that arrive once the activity is no longer available are dropped rather than
        // refreshing the pager.
        if (!isAvailable) return
        viewModel.refreshPager()
    }

    /**
     * MediaTplSourceListener
     */
    inner class TplListener : MediaTplSourceListener {
        /**
         * Starting a download hides the loading indicator through hideLoading3, which delegates to
         * the activity.
         */
        override fun onDownloadStart() {
            if (!isAvailable) return
            hideLoading3()
        }

        override fun onDownloadProgress(progress: Float) {
        }

        override fun onDownloadFinished(path: String?) {
        }

        override fun onDownloadPause() {
            if (!isAvailable) return
            hideLoading3()
        }

        /**
         * Retries making with the last continued record's id; nothing happens if no record was
         * continued or its id is null.
         */
        override fun onDownloadError() {
            if (!isAvailable) return
            selectedEntity?.id?.let { id ->
                tplSourceController.startMaking(id)
            }
        }

        override fun onDownloadStateChanged(config: CacheState, info: String?) {

        }

        override fun showToast2(msg: Int) {
            this@TradingHistoryActivity.showToastById(msg)
        }

        override fun hideLoading3() {
            this@TradingHistoryActivity.hideLoading()
        }

        /**
         * Shows the loading indicator with an empty message.
         */
        override fun showLoading2() {
            this@TradingHistoryActivity.showLoading("")
        }
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }
}
