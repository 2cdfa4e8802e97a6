package com.prilanor.android.module.pay

import android.view.View
import com.prilanor.android.componentization.ServiceRegistry
import com.prilanor.android.module.api.AppAPI
import navigation.openUrl

/**
 * Opens the purchase agreement page from the configuration, as the VIP page does.
 */
class AgreementClickListener(private val activity: CoinActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val url = activity.configInfo.purchase_agreement_url
        ServiceRegistry.get(AppAPI::class.java)!!.openUrl(activity, url)
    }
}
