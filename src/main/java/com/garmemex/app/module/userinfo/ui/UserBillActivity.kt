/*
 * Shows the user's billing history as tabs in a view pager, one UserRechargeHistoryFragment per
 * entry of tabs, created with that entry's key. After the base setup in performSetupView, initView
 * wires the back button, adapter and tab strip, and may preselect a tab from the pageType
 * navigation parameter.
 */
package com.garmemex.app.module.userinfo.ui

import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.base.LocalFragPagerAdapter
import com.prilanor.android.module.common.extensions.throttleClick
import com.garmemex.app.databinding.ActivityUserRechageHistroyBinding
import com.garmemex.app.module.userinfo.fragment.UserRechargeHistoryFragment

class UserBillActivity : LocalActivityBase() {

    companion object

    /**
     * The provider is handed to setViewProvider while this property is initialized, which happens
     * when the activity is constructed.
     */
    private val binding: ActivityUserRechageHistroyBinding by ViewBindingProvider(ActivityUserRechageHistroyBinding::class.java).also {
        setViewProvider(it)
    }

    @Navigation.Params(value = "pageType")
    private var page: String = ""

    /**
     * Each pair is key to title; the key goes to the fragment, and list order fixes tab positions.
     */
    private val tabs = listOf(
        "service" to "VIP",
        "coin" to "金币",
        "watermark" to "去水印",

        )

    private fun initPageAdapter() = object :
        LocalFragPagerAdapter<Pair<String, String>, UserRechargeHistoryFragment>(component) {
        override fun getPageTitle(position: Int): String {
            val item = getItemData(position)
            return item.second
        }

        override fun createFragment(
            position: Int,
            item: Pair<String, String>
        ): UserRechargeHistoryFragment {
            return UserRechargeHistoryFragment.newInstance(item.first)
        }
    }.apply {
        // Items are keyed by the tab key and carry the whole pair, which getPageTitle and
        // createFragment read back by position.
        addItems(tabs.map { KeyValuePair(it.first, it) })
    }

    private fun initView() {
        binding.run {
            ivBack.throttleClick {
                finish()
            }
            viewPager.adapter = initPageAdapter()
            tabLayout.attach(viewPager)
            // Index 1 is the coin entry of tabs, so pageType "coin" opens that tab; any other
            // value, including the empty default, selects nothing here.
            if (page == "coin") {
                binding.tabLayout.select(1, true)
            }
        }
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)
        initView()
    }
}
