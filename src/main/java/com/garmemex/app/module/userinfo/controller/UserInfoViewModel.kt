/*
 * Backs a user-info screen. It builds one UserInfoUseCase from the injected clients and
 * repositories and exposes two flows from it: a paged coin trading history, created with the value
 * 20, and the use case's template-making state. Opening a history entry is forwarded to the use
 * case. The use case's disposables are cleared on reloadUseCase and again when the ViewModel is
 * cleared.
 */
package com.garmemex.app.module.userinfo.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.data.ICloudRenderCheckDataRepo
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.storeIn
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.core.http.TplInfoHttpClient
import com.garmemex.app.module.detail.controller.MediaTplSourceController
import com.garmemex.app.module.userinfo.controller.usecase.UserInfoUseCase
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity

class UserInfoViewModel(
    checkoutHttpClient: CheckoutHttpClient,
    topicHttpClient: TplInfoHttpClient,
    controller: MediaTplSourceController,
    cloudRenderTaskDataRepo: ICloudRenderCheckDataRepo,
    openCloudTplMakeUseCase: IOpenCloudTplMakeUseCase
) : ViewModel() {

    private val coinHistoryState: ListState<CoinHistoryEntity> = ListState()

    /**
     * This property must stay declared above pager, because property initializers run top to
     * bottom and pager calls into useCase.
     */
    private val useCase = UserInfoUseCase(
        checkoutHttpClient,
        topicHttpClient,
        controller,
        cloudRenderTaskDataRepo,
        openCloudTplMakeUseCase
    )

    private val pager = useCase.createTradingHistoryPager(20)

    val pagingFlow = pager.flow.storeIn(coinHistoryState, viewModelScope)

    val makeStateFlow = useCase.makeTplFlow

    fun openCoinHistory(component: ViewComponent, coinHistory: CoinHistoryEntity) {
        useCase.loadTopicByCoinHistory(component, coinHistory)
    }

    /**
     * Only clears the use case's disposables; the pager and both flows are left as they are.
     */
    fun reloadUseCase() {
        useCase.clearDisposables()
    }

    fun refreshPager() {
        pager.refresh()
    }

    override fun onCleared() {
        useCase.clearDisposables()
        super.onCleared()
    }
}
