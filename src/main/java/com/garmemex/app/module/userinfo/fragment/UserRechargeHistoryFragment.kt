package com.garmemex.app.module.userinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.recycler.DefaultPagingScope
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.extensions.recycler.withDragRefresh
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.prilanor.android.view.recycler.paging.collectPaging
import com.prilanor.android.view.recycler.paging.pagingCollector
import com.garmemex.app.R
import com.garmemex.app.core.http.CheckoutHttpClient
import com.garmemex.app.databinding.ListItemRechargeHistroyBinding
import com.garmemex.app.module.userinfo.controller.UserRechargeViewModel
import com.garmemex.app.module.userinfo.controller.UserRechargeViewModelFactory
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity
import kotlinx.coroutines.flow.launchIn

/**
 * 账单：一种充值类型（service / coin / watermark）的记录列表，按 sid 分页，下拉刷新
 */
class UserRechargeHistoryFragment : LocalFragmentBase() {

    @Navigation.Params
    private var type: String = ""

    private val rechargeAdapter: RechargeHistoryListAdapter by lazy {
        RechargeHistoryListAdapter().inject(component)
    }

    /**
     * The factory runs on first access, after the arguments have filled [type].
     */
    private val viewModel: UserRechargeViewModel by viewModels {
        UserRechargeViewModelFactory(CheckoutHttpClient(component), type)
    }

    companion object {
        fun newInstance(type: String): UserRechargeHistoryFragment {
            val fragment = UserRechargeHistoryFragment()
            // The key matches the type property name.
            fragment.putArgument("type", type)
            return fragment
        }
    }

    override fun bindView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = RecyclerView(requireContext())
        view.apply {
            clipToPadding = false
            disableOverScroll()
            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.VERTICAL, false))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            DefaultPagingScope().apply {
                setHeader {
                    setEmptyView { parent ->
                        EmptyView(parent.context, getString(R.string.user_bill_empty))
                    }
                }
                setListAdapter(rechargeAdapter)
                bindRecyclerView(view)
            }
        }
        return view.withDragRefresh(rechargeAdapter)
    }

    override fun onSetupView(container: View, bundle: Bundle?) {
        super.onSetupView(container, bundle)
        viewModel.pagingFlow
            .collectPaging(rechargeAdapter.pagingCollector())
            .flowWithLifecycle(viewLifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleScope)
    }
}

/**
 * One bill row: goods name, date, amount and payment state.
 */
class RechargeHistoryListAdapter : BindingAdapter<UserRecordInfoEntity, ListItemRechargeHistroyBinding>() {

    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> ListItemRechargeHistroyBinding {
        return { inflater, parent, attach -> ListItemRechargeHistroyBinding.inflate(inflater, parent, attach) }
    }

    /**
     * The order number identifies a record.
     */
    override fun isSameItem(oldItem: UserRecordInfoEntity, newItem: UserRecordInfoEntity): Boolean {
        return oldItem.no == newItem.no
    }

    override fun ListItemRechargeHistroyBinding.onBind(item: UserRecordInfoEntity) {
        tvTitle.text = item.goodsName
        tvHint.text = item.createdAt
        tvPrice.setNumText(item.amount.toString())
        tvState.text = item.statusName
        tvState.setTextColor(
            root.resources.getColor(
                if (item.isPayComplete) R.color.font_black_light_color else R.color.app_main_color
            )
        )
    }
}
