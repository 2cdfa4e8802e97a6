/*
 * Runs the template detail page as a one-way loop. The view pushes intents through
 * dispatchOptIntent into a shared flow, and handleOptIntents routes each intent type to a use case
 * that returns a flow of model states. The merged states go first through onEachDispatchEvent,
 * which turns some of them into one-off view events or writes download progress into the use
 * case's list state. They then go through onEachReducerState, which folds each one into the
 * TemplateDetailViewState published on viewStates. The pipeline is started once in init and lives
 * as long as viewModelScope, while listData and the position queries read TemplateDetailUseCase
 * directly.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.template.data.CloudRenderTaskCheckDataRepo
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.TemplateDetailDataRepo
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.domain.CloudRenderTaskCheckUseCase
import com.prilanor.android.module.template.domain.CloudRenderTplResourceUseCase
import com.prilanor.android.module.template.domain.FontListUseCase
import com.prilanor.android.module.template.domain.LocalTplResourceUseCase
import com.prilanor.android.module.template.domain.SaveTplGalleryUseCase
import com.prilanor.android.module.template.domain.TemplateDetailUseCase
import com.prilanor.android.module.template.domain.parser.CloudTplDetailJsonParser
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemBean
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.setItem
import selnelio.medialib.media.meta.ThemeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * Either tplId or openDto seeds the first page: initTemplateDetail prefers tplId, and with neither
 * set it starts from an empty list at position 0. The repositories are only handed to the use
 * cases built below.
 */
class TemplateDetailViewModel constructor(
    private val openDto: TemplateDetailOpenDto? = null,
    private val tplId: String? = null,
    openEventDispatcher: ITplDetailOptEventDispatcher? = null,
    detailTplDataRepo: TemplateDetailDataRepo,
    tplResDataRepo: TemplateResourceDataRepo,
    cloudRenderDataRepo: CloudRenderTaskCheckDataRepo
) : ViewModel() {

    private val logcat = Logcat.obtain("TemplateDetailViewModel")

    /**
     * Owns the list state that the download branches of onEachDispatchEvent change in place and
     * that isNearListEnd, getTopicEntity and listData read, so they all see one list.
     */
    internal val templateDetailUseCase = TemplateDetailUseCase(
        openEventDispatcher,
        detailTplDataRepo,
    )

    /**
     * The same FontListUseCase instance goes to both resource use cases, and init loads its font
     * data once at creation.
     */
    private val fontListUseCase = FontListUseCase(tplResDataRepo)
    private val localTplResourceUseCase = LocalTplResourceUseCase(tplResDataRepo, fontListUseCase)
    private val cloudRenderTplResourceUseCase = CloudRenderTplResourceUseCase(tplResDataRepo, fontListUseCase)
    private val cloudRenderTaskCheckUseCase = CloudRenderTaskCheckUseCase(cloudRenderDataRepo)
    private val saveTplGalleryUseCase = SaveTplGalleryUseCase()

    private val cloudRenderJsonParser by createLazy { CloudTplDetailJsonParser() }

    /**
     * Replay 0 with an unbounded extra buffer: tryEmit never fails for lack of room, so quick
     * bursts of intents are queued while a collector is subscribed, but an intent emitted while
     * nobody collects is not kept.
     */
    private val optIntentFlow = MutableSharedFlow<TemplateDetailOptIntent>(
        0, Int.MAX_VALUE
    )

    /**
     * With no replay and no buffer, each emit in onEachDispatchEvent suspends until every current
     * subscriber has taken the event, which pauses the whole intent pipeline meanwhile; with no
     * subscriber the event is dropped.
     */
    private val viewEventFlow = MutableSharedFlow<TemplateDetailViewEvent>(0, 0)
    val viewEvents: Flow<TemplateDetailViewEvent> = viewEventFlow

    val listData: Flow<ListData<TemplateDetailItemBean>> = templateDetailUseCase.listFlow

    /**
     * Internal and mutable so it can be written from outside the read-only viewStates; in this
     * class only onEachReducerState sets it.
     */
    internal val viewStateFlow = MutableStateFlow(TemplateDetailViewState())
    val viewStates: Flow<TemplateDetailViewState> = viewStateFlow

    // ======== public methods ===========

    init {
        // Events and list side effects run before the same state is reduced, so a download's list
        // update lands before its view state. flowOn(Dispatchers.Main) moves every upstream stage,
        // including use case flows that don't switch context themselves, onto the main thread.
        optIntentFlow.handleOptIntents()
            .onEachDispatchEvent()
            .onEachReducerState(TemplateDetailViewState())
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
        viewModelScope.launch {
            fontListUseCase.initFontListData()
        }
    }

    fun isSupportedTheme(themeInfo: ThemeInfo): Boolean {
        return cloudRenderJsonParser.isAutoEffect(themeInfo)
    }

    /**
     * Non-suspending, so it can be called from any view callback; see the buffer rule on
     * optIntentFlow.
     */
    fun dispatchOptIntent(optsIntent: TemplateDetailOptIntent) {
        optIntentFlow.tryEmit(optsIntent)
    }

    /**
     * True from the third-to-last position on: with 20 items the bound is 20 - 4 = 16, so
     * positions 17, 18 and 19 qualify; with an empty list every position from 0 does.
     */
    fun isNearListEnd(position: Int): Boolean {
        return position > templateDetailUseCase.listState.currentList.size - 4
    }

    /**
     * Returns whatever TemplateDetailUseCase.needsUpgrade reports for the position, with no other
     * check here.
     */
    fun isPositionLoaded(position: Int): Boolean {
        return templateDetailUseCase.needsUpgrade(position)
    }

    /**
     * Reads straight from the use case, outside the intent pipeline.
     */
    fun getTopicEntity(position: Int): MTopicEntity {
        return templateDetailUseCase.getTopic(position)
    }

    /**
     * Whether the album sends the picked sources to the review page before making: market
     * templates are rendered in the cloud, so what the user picks is reviewed first.
     */
    fun getReviewSource(themeInfo: ThemeInfo): Boolean {
        return themeInfo.isTemplateMarket
    }

    // =========== private methods ==========

    private fun Flow<TemplateDetailModelState>.onEachDispatchEvent(): Flow<TemplateDetailModelState> {
        // Runs for each model state before reduction; states not matched here pass through
        // unchanged and only reach the reducer.
        return onEach {
            when (it) {
                is TplDetailInitialModelState -> viewEventFlow.emit(TplDetailPageInitEvent)
                is CloudRenderTaskExistState.Success -> viewEventFlow.emit(
                    CloudRenderTaskExistResultEvent(
                        isExistTask = it.isExistCloudRenderTask,
                        tipMsg = it.tipMsg
                    )
                )
                is TplRechargeGoodsUpdateState.Success -> viewEventFlow.emit(
                    TplGoodsResultEvent(openParams = it.openParams)
                )
                is TplMakeDownloadState.ResourceResult -> {
                    // Resource results are written into the list by the use case, not sent to the
                    // view as an event.
                    templateDetailUseCase.updateFootage(it.resourceEntity, it.position)
                }
                is TplMakeDownloadState.StartDownload -> {
                    // Each download branch copies the current bean at the position and writes it
                    // back, so the position must still be valid in the list when the state
                    // arrives; a start marks the item as downloading from 0.
                    val list = templateDetailUseCase.listState
                    val bean = list.getItem(it.position).copy(
                        isDownLoadFile = true,
                        downloadProgress = 0F
                    )
                    logcat.info("触发ListState更新下载进度 ：$bean")
                    templateDetailUseCase.listState.setItem(it.position, bean)
                }
                is TplMakeDownloadState.DownloadProgressChange -> {
                    // Progress updates keep the downloading flag and replace only the progress
                    // value.
                    val list = templateDetailUseCase.listState
                    val bean = list.getItem(it.position).copy(
                        isDownLoadFile = true,
                        downloadProgress = it.progress
                    )
                    templateDetailUseCase.listState.setItem(it.position, bean)
                }
                is TplMakeDownloadState.DownloadSuccess -> {
                    // Success, cloud-render resource success and failure all clear the flag and
                    // reset progress to 0, so the item leaves its downloading look whatever the
                    // outcome.
                    val list = templateDetailUseCase.listState
                    val bean = list.getItem(it.position).copy(
                        isDownLoadFile = false,
                        downloadProgress = 0F
                    )
                    templateDetailUseCase.listState.setItem(it.position, bean)
                }
                is TplMakeDownloadState.DownloadCloudRenderTplResSuccess -> {
                    val list = templateDetailUseCase.listState
                    val bean = list.getItem(it.position).copy(
                        isDownLoadFile = false,
                        downloadProgress = 0F
                    )
                    templateDetailUseCase.listState.setItem(it.position, bean)
                }

                is TplMakeDownloadState.DownloadFailure -> {
                    val list = templateDetailUseCase.listState
                    val bean = list.getItem(it.position).copy(
                        isDownLoadFile = false,
                        downloadProgress = 0F
                    )
                    templateDetailUseCase.listState.setItem(it.position, bean)
                }

                is TplMakeDownloadState.FontDownloadSuccess -> {
                    logcat.debug("模板字体下载成功：${it.mediaThemeInfo} \n 分发到模板资源准备完成事件事件")
                    val themeInfo = it.mediaThemeInfo
                    // Only market templates get cloud parse info, and the parsed operation type is
                    // set on themeInfo before the event goes out, so the receiver sees it; a null
                    // or non-market themeInfo sends null parse info.
                    val cloudParseInfo =
                        if (themeInfo?.isTemplateMarket == true) {
                            cloudRenderJsonParser.buildParseInfo(it.jsonEntity).also { parseInfo ->
                                themeInfo.setOperationType(parseInfo.operationType)
                            }
                        } else null
                    viewEventFlow.emit(
                        TplMakeResourcePreparedEvent(
                            mediaThemeInfo = themeInfo,
                            cloudTplJsonParseInfo = cloudParseInfo
                        )
                    )
                }
            }
        }
    }

    private fun Flow<TemplateDetailOptIntent>.handleOptIntents(): Flow<TemplateDetailModelState> {
        val flow = this
        // Each intent type gets its own branch. merge lets different types run at the same time,
        // while flatMapConcat makes an intent wait until the previous flow of its type completes,
        // so a slow download delays the next download but not a title update.
        return merge(
            flow.filterIsInstance<InitOptIntent>().flatMapConcat {
                initTemplateDetail(it)
            },

            flow.filterIsInstance<TplTitleUpdateOptIntent>().flatMapConcat {
                updateTplTitle(it)
            },

            flow.filterIsInstance<QueryTplDetailOptIntent>().flatMapConcat {
                queryTplDetail(it)
            },

            flow.filterIsInstance<UpdateTplFavoriteOptIntent>().debounce(200)
                .flatMapConcat {
                    // Only the last toggle of a burst gets through: taps at 0, 100 and 250 ms each
                    // restart the 200 ms wait, so only the 250 ms one is handled, at about 450 ms.
                    updateTplFavorite(it)
                },

            flow.filterIsInstance<CheckExistRenderingTaskOptIntent>()
                .flatMapConcat {
                    checkExistRenderingTask(it)
                },

            flow.filterIsInstance<QueryNewestGoodsOptIntent>().flatMapConcat {
                queryNewestGoods(it)
            },

            flow.filterIsInstance<DownloadTplResourceOptIntent>().flatMapConcat {
                downloadTplResource(it)
            },
            flow.filterIsInstance<QueryCloudRenderTplResourceOptIntent>().flatMapConcat {
                queryCloudRenderTplResource(it)
            },

            flow.filterIsInstance<SaveTplToGalleryOptIntent>().flatMapConcat {
                saveTplToGallery(it)
            },

            flow.filterIsInstance<LoadMoreTemplateListOptIntent>()
                .filter { templateDetailUseCase.canLoadMore() }
                .debounce(200).flatMapConcat {
                    // canLoadMore is checked as the intent arrives, before the debounce, and
                    // scroll triggers less than 200 ms apart collapse into one load.
                    loadMoreTemplateList(it)
                }
        )
    }

    private fun Flow<TemplateDetailModelState>.onEachReducerState(initialState: TemplateDetailViewState): Flow<TemplateDetailModelState> {
        // Lives in this call's closure and starts from a fresh TemplateDetailViewState, not from
        // viewStateFlow's current value; each reduce gets the previous result, so states fold in
        // arrival order.
        var reducerState = initialState
        return onEach { modelState ->
            reducerState = modelState.reduce(reducerState)
            // StateFlow skips a value equal to the current one, so a reduce that changes nothing
            // produces no new view state.
            viewStateFlow.value = reducerState
        }
    }

    /**
     * The intent carries nothing used here; the existence check takes no parameters.
     */
    private fun checkExistRenderingTask(intent: CheckExistRenderingTaskOptIntent): Flow<CloudRenderTaskExistState> {
        return cloudRenderTaskCheckUseCase.checkCloudRenderTaskExist()
    }

    /**
     * Local and cloud-render templates use different use cases but both report
     * TplMakeDownloadState, so onEachDispatchEvent updates their progress the same way.
     */
    private fun downloadTplResource(intent: DownloadTplResourceOptIntent): Flow<TplMakeDownloadState> {
        return localTplResourceUseCase.queryTemplateMakeResourceFlow(
            intent.topic,
            intent.orderId,
            intent.position
        )
    }

    /**
     * tplId takes priority; without it the list from openDto opens at its current position,
     * falling back to an empty list and position 0.
     */
    private fun initTemplateDetail(intent: InitOptIntent): Flow<TplDetailInitialModelState> {
        return templateDetailUseCase.run {
            tplId?.let {
                loadTplDetailById(it)
            } ?: initTplDetailList(
                openDto?.originList ?: emptyList(),
                openDto?.currPosition ?: 0,
            )
        }
    }

    private fun loadMoreTemplateList(intent: LoadMoreTemplateListOptIntent): Flow<TplListDataLoadMoreState> {
        return templateDetailUseCase.queryTemplateList()
    }

    private fun queryCloudRenderTplResource(intent: QueryCloudRenderTplResourceOptIntent): Flow<TplMakeDownloadState> {
        return cloudRenderTplResourceUseCase.downloadCloudRenderTplResource(
            intent.topic,
            intent.orderId,
            intent.position
        )
    }

    private fun queryNewestGoods(intent: QueryNewestGoodsOptIntent): Flow<TplRechargeGoodsUpdateState> {
        return templateDetailUseCase.queryRechargeGoodsList(
            intent.topic
        )
    }

    private fun queryTplDetail(intent: QueryTplDetailOptIntent): Flow<TplDetailInfoUpdateState> {
        return templateDetailUseCase.queryTplDetailInfo(
            intent.tplId,
            intent.position,
            intent.isUserChange
        )
    }

    private fun saveTplToGallery(intent: SaveTplToGalleryOptIntent): Flow<SaveTplToGalleryState> {
        return saveTplGalleryUseCase.saveToGallery(
            intent.tplEntity
        )
    }

    /**
     * Answers at once with a one-value flow holding the topic name at the position.
     */
    private fun updateTplTitle(intent: TplTitleUpdateOptIntent): Flow<TplDetailTitleUpdateState> {
        return flowOf(TplDetailTitleUpdateState.Success(
            templateDetailUseCase.getTopicName(intent.position)
        ))
    }

    /**
     * Receives only the debounced last toggle, passing its id, new favorite flag and position to
     * the use case.
     */
    private fun updateTplFavorite(intent: UpdateTplFavoriteOptIntent): Flow<TplFavoriteUpdateState> {
        return templateDetailUseCase.updateTplFavorite(
            intent.tplId,
            intent.isFavorite,
            intent.position
        )
    }
}
