/*
 * Wraps one recharge page view in a RecyclerView holder. bind copies a list item's button text,
 * tip text, VIP flag and goods list into the view. The bottom button click, wired once in init,
 * reads the view's current selection, records a click event and passes the selected goods id to
 * doOnConfirm. The arrow animation is started and cancelled only when the owner asks.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.data.dto.VipCoinRechargeListItemBean
import com.prilanor.android.componentization.ServiceRegistry
import analytics.recordEvent

class VipCoinRechargeContentViewHolder(
    private val contentView: VipCoinRechargeContentView,
    private val doOnConfirm: (selectedGoodsId: String) -> Unit
) : RecyclerView.ViewHolder(contentView) {

    @AutoWired
    @Transient
    private var appRouteAPI:AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    init {
        // The listener is set once per holder and reads the selection at click time, so it serves
        // whatever item was last bound.
        contentView.setBottomBtnClick {
            val selectedData = contentView.getSelectedItemDataOrNull()
            // With nothing selected, only a toast is shown and doOnConfirm is not called.
            if(null == selectedData) {
                ToastHelper.showAppToast("数据异常,请稍后再试")
            } else {
                // The event name follows the selected item's own isOpenVip flag, not the flag set
                // on the view in bind.
                if(selectedData.isOpenVip){
                    appRouteAPI.recordEvent("recharge_click_VIP_button")
                } else {
                    appRouteAPI.recordEvent("recharge_coin_click_coin")
                }
                doOnConfirm.invoke(selectedData.id)
            }
        }
    }

    fun bind(itemData: VipCoinRechargeListItemBean) {
        contentView.setBottomBtnText(itemData.btnText)
        contentView.setTipText(itemData.tipText)
        contentView.isOpenVip = itemData.isOpenVip
        contentView.goodsList = itemData.list
    }

    fun startArrowAnim() {
        contentView.startBtnArrowAnim()
    }
    fun cancelArrowAnim() {
        contentView.cancelBtnArrowAnim()
    }
}
