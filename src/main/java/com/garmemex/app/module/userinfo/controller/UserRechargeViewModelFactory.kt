/*
 * Builds a UserRechargeViewModel from the stored client and type; create ignores modelClass and
 * casts unchecked, so it fits only requests for UserRechargeViewModel.
 */
package com.garmemex.app.module.userinfo.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmemex.app.core.http.CheckoutHttpClient

class UserRechargeViewModelFactory(
    private val checkoutClient: CheckoutHttpClient,
    private val type: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserRechargeViewModel(checkoutClient, type) as T
    }
}
