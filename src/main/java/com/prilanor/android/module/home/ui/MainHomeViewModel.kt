/*
 * Drives the home screen with intents and reducers: the UI calls dispatchOptIntent, each intent
 * goes into a shared flow, and the flow is routed by type to a handler that returns a flow of
 * reducers. Those reducers are folded into the viewState StateFlow. A successful refresh reducer
 * also has side effects before it is applied: it prunes the per-menu template list view models in
 * a retained store, pushes the effect work list to the cloud render use case, and refreshes the
 * selected tab's list. Per-menu list view models are created on demand through getTplListViewModel
 * and are kept until their menu disappears or this model is cleared.
 */
package com.prilanor.android.module.home.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.jetpack.RetainedViewModelStore
import com.prilanor.android.module.common.extensions.jetpack.create
import com.prilanor.android.module.common.extensions.jetpack.retainOnly
import com.prilanor.android.module.common.extensions.reduceStates
import com.prilanor.android.module.home.data.HomeDataRepository
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.domain.HomeCloudRenderUseCase
import com.prilanor.android.module.home.domain.HomeUseCase
import com.prilanor.android.module.home.ui.template.HomeTplListViewModel
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

class MainHomeViewModel(
    dataRepo: HomeDataRepository,
    effectWorkDatRepo: ICloudRenderDataRepo,
) : ViewModel() {

    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    private val homeUseCase = HomeUseCase(dataRepo, effectWorkDatRepo)

    private val cloudRenderUseCase = HomeCloudRenderUseCase(effectWorkDatRepo)

    private val tplViewModelStore: RetainedViewModelStore<HomeTplListViewModel> = create(this)

    /**
     * With an effectively unlimited extra buffer, the tryEmit in dispatchOptIntent does not fail
     * for lack of space. With replay 0, an intent is seen only by collectors already subscribed,
     * and the eager viewState pipeline is that collector.
     */
    private val optIntents = MutableSharedFlow<HomeViewOptIntent>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    val effectWorkList: Flow<ListData<SpecialEffectWorkEntity>> = cloudRenderUseCase.workListFlow

    private val eventChannel: Channel<HomeViewEvent> = Channel()

    @Suppress("unused")
    private val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Each reducer first passes through onEachSendEvent's side effects and is then folded into the
     * state, starting from HomeViewState(). With SharingStarted.Eagerly the pipeline starts at
     * construction and runs until viewModelScope is cancelled.
     */
    val viewState: StateFlow<HomeViewState> = run {
        val reducers = handleOptIntents(optIntents).onEachSendEvent()

        reduceStates(reducers, HomeViewState()) { state, reducer ->
            reducer.reduce(state)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeViewState())
    }

    private fun onInit(intent: HomeViewOptIntent.InitOptIntent): Flow<HomeRefreshReducer> {
        // Init and pull refresh call the same use case method; init differs only by passing true.
        return homeUseCase.createPullRefreshReducerFlow(true)
    }

    private fun onPullRefresh(intent: HomeViewOptIntent.PullRefreshOptIntent): Flow<HomeRefreshReducer> {
        return homeUseCase.createPullRefreshReducerFlow()
    }

    private fun onRefreshEffectWorkList(intent: HomeViewOptIntent.RefreshEffectWorkListOptIntent): Flow<RefreshEffectWorkListReducer> {
        return cloudRenderUseCase.queryNewestEffectWorkList()
    }

    private fun onReportRecommendBtnClick(intent: HomeViewOptIntent.ReportRecommendBtnClickOptIntent): Flow<HomeStateReducer> {
        return homeUseCase.reportRecommendItemClickEvent(intent.recommendId)
    }

    private fun onScrollTopIconVisible(intent: HomeViewOptIntent.ScrollTopIconVisibleOptIntent): Flow<ScrollTopIconVisibleReducer> {
        return flowOf(ScrollTopIconVisibleReducer.Success(intent.isVisible))
    }

    private fun onTabSelect(intent: HomeViewOptIntent.TabSelectOptIntent): Flow<TabSelectReducer> {
        return flowOf(TabSelectReducer.Success(intent.menuItem))
    }

    private fun onUpdateUserVip(intent: HomeViewOptIntent.UpdateUserVipOptIntent): Flow<UpdateUserVipStateReducer> {
        // The VIP status is read once, at the moment this intent is handled, so the reducer
        // carries that snapshot.
        val checkVip = appAPI.checkVip(null)
        return flowOf(UpdateUserVipStateReducer.Update(checkVip))
    }

    private fun onAppBarUpdateState(intent: HomeViewOptIntent.AppBarUpdateStateOptIntent): Flow<UpdateAppBarExpandStateReducer> {
        return flowOf(UpdateAppBarExpandStateReducer.Scroll(intent.isExpanded))
    }

    private fun onEffectEmpty(intent: HomeViewOptIntent.EffectEmptyOptIntent): Flow<EffectEmptyListEventReducer> {
        return flow {
            emit(EffectEmptyListEventReducer.Success)
        }.catch {
            emit(EffectEmptyListEventReducer.Success)
        }
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    private fun handleOptIntents(flow: Flow<HomeViewOptIntent>): Flow<HomeStateReducer> =
        merge(
            flow.filterIsInstance<HomeViewOptIntent.InitOptIntent>().flatMapConcat { onInit(it) },
            flow.filterIsInstance<HomeViewOptIntent.PullRefreshOptIntent>()
                .flatMapConcat { onPullRefresh(it) },
            flow.filterIsInstance<HomeViewOptIntent.TabSelectOptIntent>()
                .flatMapConcat { onTabSelect(it) },
            flow.filterIsInstance<HomeViewOptIntent.ScrollTopIconVisibleOptIntent>()
                .flatMapConcat { onScrollTopIconVisible(it) },
            flow.filterIsInstance<HomeViewOptIntent.AppBarUpdateStateOptIntent>()
                .flatMapConcat { onAppBarUpdateState(it) },
            flow.filterIsInstance<HomeViewOptIntent.UpdateUserVipOptIntent>()
                .flatMapConcat { onUpdateUserVip(it) },
            flow.filterIsInstance<HomeViewOptIntent.RefreshEffectWorkListOptIntent>()
                .flatMapConcat { onRefreshEffectWorkList(it) },
            flow.filterIsInstance<HomeViewOptIntent.ReportRecommendBtnClickOptIntent>()
                .flatMapConcat { onReportRecommendBtnClick(it) },
            flow.filterIsInstance<HomeViewOptIntent.EffectEmptyOptIntent>()
                .flatMapConcat { onEffectEmpty(it) },
        )

    /**
     * This runs before the reducer is folded in, so viewState.value read below is still the state
     * from before this reducer.
     */
    private fun Flow<HomeStateReducer>.onEachSendEvent(): Flow<HomeStateReducer> = onEach { reducer ->
        if (reducer !is HomeRefreshReducer.Success) {
            return@onEach
        }
        val menus = reducer.menuTabList
        // A null menu list is passed on as empty, so retainOnly then drops every stored tab view
        // model.
        updateMenus(menus ?: emptyList())

        cloudRenderUseCase.updateWorkList(reducer.effectWorkList)

        if (reducer.effectWorkList.isNotEmpty()) {
            // Status polling is started only when the refreshed work list has at least one entry.
            cloudRenderUseCase.ensureQueryAllUnCompleteTaskStatus()
        }

        // If a selected menu is resolved but no view model is stored under its targetId, the
        // refresh is skipped.
        reducer.resolveSelectedMenu(viewState.value)?.let { menu ->
            synchronized(this@MainHomeViewModel) {
                tplViewModelStore.get(menu.targetId)?.refresh()
            }
        }
    }

    private fun updateMenus(list: List<HomeMenuEntity>?) {
        // 关联每个item的 导航条 ViewModel
        synchronized(this@MainHomeViewModel) {
            // Keeps only the stored view models whose key matches a menu targetId. For example,
            // menus with targetIds a and b leave a and b in the store and remove a stored c.
            tplViewModelStore.retainOnly(list?.map { it.targetId }?.toSet())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the cloud render use case's work and releases every retained tab view model
        // together with this owner.
        cloudRenderUseCase.cancelAll()
        tplViewModelStore.clearAll()
    }

    fun getTplListViewModel(
        menuId: String,
        factoryProducer: () -> ViewModelProvider.Factory
    ): HomeTplListViewModel {
        // The factory is called only on a miss. A second call with the same menuId returns the
        // stored instance and ignores factoryProducer.
        return tplViewModelStore.get(menuId) ?: factoryProducer()
            .create(HomeTplListViewModel::class.java).apply {
                tplViewModelStore.put(menuId, this)
            }
    }

    fun dispatchOptIntent(optIntent: HomeViewOptIntent) {
        // The boolean returned by tryEmit is not checked.
        this.optIntents.tryEmit(optIntent)
    }
}
