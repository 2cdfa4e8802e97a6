/*
 * Declares promotion features: handling a smart-chain track by hash id, opening an income list,
 * and supplying the promotion main page as a Fragment.
 */
package com.prilanor.android.module.api

import android.content.Context

import androidx.fragment.app.Fragment

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api

@Api(dynamic = true)
interface PromoteApi {

    fun handleSmartChainTrack(component: ViewComponent, hashId: String, isAppInitialized: Boolean)

    fun forwardIncomeList(context: Context)

    fun getPromoteMainPage(): Fragment
}
