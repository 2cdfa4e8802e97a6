/*
 * Implements PromoteApi for the promote module and is marked with @Service. It opens the income
 * list by starting IncomeListActivity from the given context. It builds a new PromoteMainFragment
 * on every call. It hands smart-chain tracking to a new SmartChainDelegate bound to the caller's
 * component.
 */
package com.prilanor.android.module.promote.provider

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.api.PromoteApi
import com.prilanor.android.module.promote.ui.PromoteMainFragment
import com.prilanor.android.module.promote.ui.income.IncomeListActivity

@Service
class PromoteProvider : PromoteApi {
    override fun forwardIncomeList(context: Context) {
        context.startActivity(Intent(context, IncomeListActivity::class.java))
    }

    override fun getPromoteMainPage(): Fragment {
        return PromoteMainFragment()
    }

    override fun handleSmartChainTrack(component: ViewComponent, hashId: String, isAppInitialized: Boolean) {
        SmartChainDelegate(component).trackSmartChain(hashId, isAppInitialized)
    }
}
