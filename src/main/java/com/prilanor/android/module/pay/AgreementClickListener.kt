package com.prilanor.android.module.pay

import android.view.View
import com.garmemex.app.provider.AppRouterServiceProvider
import navigation.openUrl

/**
 * Opens the purchase agreement page from the configuration, as the VIP page does.
 */
class AgreementClickListener(private val activity: CoinActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val url = activity.configInfo.purchase_agreement_url
        AppRouterServiceProvider().openUrl(activity, url)
    }
}
