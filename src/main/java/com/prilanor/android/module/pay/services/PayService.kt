/*
 * Implements the pay module's navigation API by opening the coin or VIP activity through the given
 * component, with no extra data. Only forwardCoinPage hands back the ComponentFuture for a
 * Serializable result.
 */
package com.prilanor.android.module.pay.services

import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.api.PayAPI
import com.prilanor.android.module.pay.CoinActivity
import com.prilanor.android.module.pay.VipActivity
import java.io.Serializable

@Service
class PayService : PayAPI{

    override fun <T : Serializable> forwardCoinPage(component: ViewComponent): ComponentFuture<T> {
        return component.dispatchActivity(CoinActivity::class.java, null)
    }

    override fun forwardVipPage(component: ViewComponent) {
        // The type argument is written out because the discarded result leaves nothing to infer it
        // from.
        component.dispatchActivity<Serializable>(VipActivity::class.java, null)
    }
}
