/*
 * Reduces the loading of recharge goods into the shared view state: Loading shows a loading view,
 * and Success or Failure clears it, while the dialog parameters and error code are not read by
 * reduce.
 */
package com.prilanor.android.module.template.ui.detail

import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto

sealed class TplRechargeGoodsUpdateState : TemplateDetailModelState {

    object Loading : TplRechargeGoodsUpdateState()

    data class Success(
        val openParams: OpenVipRechargeDialogDto,
    ): TplRechargeGoodsUpdateState()

    data class Failure(
        val errorCode: Int
    ): TplRechargeGoodsUpdateState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        return when (this) {
            // Matched by equality rather than is, since Loading is an object; no branch here
            // changes isAllowViewPagerScroll.
            Loading -> {
                oldViewState.copy(loadingViewState = TplLoadingViewState())
            }

            is Failure -> {
                oldViewState.copy(loadingViewState = null)
            }

            is Success -> {
                oldViewState.copy(loadingViewState = null)
            }
        }
    }
}
