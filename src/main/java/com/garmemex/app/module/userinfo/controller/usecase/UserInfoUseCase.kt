/*
 * Loads a user's coin consumption history page by page and opens the template or footage behind a
 * chosen entry. The pager calls loadTradingHistory, which turns the sid-based HTTP callback into a
 * suspend result. Selecting an entry calls loadTopicByCoinHistory, which fetches the topic, hands
 * it to the controller, and then branches in handleTopicLoaded. Template-market topics first check
 * for a running cloud render task and either show a blocking tip dialog or emit a request into
 * tplMakeRequests, which collectors receive through makeTplFlow.
 */
package com.garmemex.app.module.userinfo.controller.usecase

import android.text.TextUtils
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingSource
import com.garmemex.app.R
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.module.detail.controller.MediaTplSourceController
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.suspendCancellableCoroutine

class UserInfoUseCase(
    val httpClient: CheckoutHttpClient,
    private val topicHttpClient: TplInfoHttpClient,
    val controller: MediaTplSourceController,
    private val cloudRenderTaskDataRepo: ICloudRenderCheckDataRepo,
    private val openCloudTplMakeUseCase: IOpenCloudTplMakeUseCase,
){
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Cleared at the start of every topic load and set only when the detail request succeeds, so
     * it holds the topic of the latest successful load.
     */
    private var currentTopic: MTopicEntity? = null

    /**
     * Each item pairs the loaded topic with the coin history id. There is no replay, so an emit
     * made while nothing collects makeTplFlow is not kept for later collectors.
     */
    private val tplMakeRequests = MutableSharedFlow<Pair<MTopicEntity, String>>()

    // Each emitted request is turned into a cloud template make flow, processed one after another.
    @OptIn(ExperimentalCoroutinesApi::class)
    val makeTplFlow: Flow<OpenCloudTplMakeState> = tplMakeRequests.flatMapConcat { request ->
        openCloudTplMakeUseCase.openTplMakeFlow(request.first, request.second)
    }

    /**
     * Runs on the main dispatcher inside the component's scope, because the repository check is a
     * suspend call and the dialog must be shown from the UI.
     */
    private fun checkCloudRenderTaskRunning(component: ViewComponent, topicEntity: MTopicEntity, coinHistory: CoinHistoryEntity) {
        component.launchInComponent(Dispatchers.Main) {
            component.showLoading("")
            val taskResult = cloudRenderTaskDataRepo.checkTaskResult()
            if (taskResult?.isExist == true) {
                component.hideLoading()
                // A null tip text becomes an empty string, and the dialog method then swaps in the
                // default tip resource.
                showExistRenderingTaskTipDialog(component, taskResult.tipText ?: "")

            }else{
                // Suspends until current subscribers take the pair; flatMapConcat in makeTplFlow
                // then starts one make flow per request, in order.
                tplMakeRequests.emit(topicEntity to coinHistory.id)
            }
        }
    }

    /**
     * Shows loading and fetches the topic by the entry's consumeId and consumeType. Loading is
     * hidden on both success and error before any follow-up runs.
     */
    fun loadTopicByCoinHistory(component: ViewComponent, coinHistory: CoinHistoryEntity) {
        component.showLoading("")
        currentTopic = null
        topicHttpClient.getTopicDetail(
            coinHistory.consumeId,
            coinHistory.consumeType,
            object : HttpClientBase.PojoCallback<MTopicEntity>() {
                override fun onSuccess(pojo: MTopicEntity) {
                    currentTopic = pojo
                    controller.setTopic(currentTopic)
                    component.hideLoading()
                    handleTopicLoaded(component, currentTopic!!, coinHistory)
                }
                override fun onError(error: ClientError): Boolean {
                    component.hideLoading()
                    // Hides loading and then returns whatever the base callback decides for the
                    // error.
                    return super.onError(error)
                }
            },
        )

    }

    /**
     * Market templates must first pass the render-task check. Other topics show loading again and
     * ask the controller to load footage info for the topic it was just given.
     */
    private fun handleTopicLoaded(component: ViewComponent, topic: MTopicEntity, coinHistory: CoinHistoryEntity) {
        if (topic.isTemplateMarket) {
            checkCloudRenderTaskRunning(component, topic, coinHistory)
        }else{
            component.showLoading("")
            controller.loadFootageInfo()
        }
    }

    private fun showExistRenderingTaskTipDialog(component: ViewComponent, message: String) {
        // Only an empty message falls back to the default text; any non-empty tip from the server
        // is shown as is.
        val msg = if (TextUtils.isEmpty(message)) {
            component.getAppString(R.string.cloud_task_exist_rendering_dialog_tip)
        } else {
            message
        }
        CommonAlertDialog
            .createForceWithSub(
                component,
                component.getAppString(R.string.cloud_task_exist_rendering_dialog_title),
                msg,
                component.getAppString(R.string.cloud_task_exist_rendering_dialog_conform)
            )
            .configureDialog(false, false, false, false)
            .setActionListener(object : AlertActionListener() {})
            .performShow()
    }

    fun clearDisposables(){
        disposables.dispose()
    }

    /**
     * The page argument becomes the PagingConfig value. Each load passes the pager's loadSize and
     * current key on to loadTradingHistory.
     */
    fun createTradingHistoryPager(page: Int): Pager<String, CoinHistoryEntity>{
        return Pager(
            "",
            PagingConfig(page),
            object : PagingSource<String, CoinHistoryEntity> {
                // The key is cast to String, so a null key makes the cast throw instead of
                // reaching the request.
                override suspend fun load(params: LoadParams<String>) =
                    loadTradingHistory(params.loadSize, params.key as String).toSidLoadResult()
            },
        )
    }

    /**
     * Bridges the callback API into a suspend function. The isActive checks stop the callback from
     * resuming a continuation that was cancelled or has already been resumed.
     */
    private suspend fun loadTradingHistory(page: Int, sid: String) = suspendCancellableCoroutine<SidListResult<CoinHistoryEntity>> {continuation ->
        httpClient.getCoinConsumeHistory(page, sid, object: HttpClientBase.SidArrayCallback<CoinHistoryEntity>() {
            override fun onError(error: ClientError): Boolean {
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
                return super.onError(error)
            }

            // The returned sid, list and nextSid are wrapped together so the paging layer can work
            // out the key for the next page.
            override fun onSuccess(sid: String, list: MutableList<CoinHistoryEntity>, nextSid: String?) {
                if (continuation.isActive) {
                    continuation.resume(SidListResult(sid, list, nextSid))
                }
            }
        })
    }
}
