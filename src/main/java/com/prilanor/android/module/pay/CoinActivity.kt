/*
 * Shows a two-column grid of coin goods, keeps one of them selected, and starts payment for the
 * selected goods. The coin adapter is built lazily, and building it also creates `selection` and
 * attaches the click handlers, so the adapter must be touched before `selection` is read.
 * `initView` sets the adapter and `initData` then loads the goods, selecting the first one. The
 * pay button opens the payment dialog for the selected goods, and a successful payment refreshes
 * the displayed coin balance.
 */
package com.prilanor.android.module.pay

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.entity.OrderInfoEntity
import com.prilanor.android.module.pay.databinding.ActivityPayCoinBinding
import com.prilanor.android.module.pay.databinding.ItemListPayCoinsBinding
import com.prilanor.android.module.pay.model.PayViewModel
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity
import com.prilanor.android.spannable.SpanCombine
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.divider.DividerItemDecoration
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemselect.SingleSelection
import com.prilanor.android.view.recycler.itemselect.selectItem
import com.prilanor.android.view.recycler.itemselect.singleSelection
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.addItems
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.selnelio.tools.annotation.AccessPermission
import com.prilanor.android.componentization.ServiceRegistry
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.Transient

@AccessPermission("USER")
class CoinActivity : LocalActivityBase() {

    /**
     * Resolved from the service registry when the object is built; `!!` throws if no `AppAPI` is
     * registered.
     */
    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    private val viewBinding = ViewBindingProvider(ActivityPayCoinBinding::class.java)
    internal val binding by viewBinding
    /**
     * Runs in the constructor, so the binding provider is set on the base before any lifecycle
     * callback can use it.
     */
    init {
        setViewProvider(viewBinding)
    }

    /**
     * `NONE` mode has no locking, so this and the other lazy values must only be touched from one
     * thread.
     */
    internal val configInfo by lazy(LazyThreadSafetyMode.NONE) {
        appAPI.getConfigInfo()
    }

    /**
     * Assigned only inside the `coinAdapter` initializer. Reading it before that adapter is
     * created throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var selection: SingleSelection<GoodsInfoEntity, String>

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        PayViewModel(this)
    }

    /**
     * Creating this adapter also wires the grid's item clicks and creates `selection`. Each of the
     * two dispatcher registrations pairs a click-target filter with a handler that selects the
     * tapped holder.
     */
    private val coinAdapter by lazy(LazyThreadSafetyMode.NONE) {
        object : BindingAdapter<GoodsInfoEntity, ItemListPayCoinsBinding>() {
            override fun getInflater() = CoinAdapterInflater
            /**
             * Items are matched by `id`, the same key `selection` uses, so a reloaded item with an
             * unchanged id counts as the same row.
             */
            override fun isSameItem(oldItem: GoodsInfoEntity, newItem: GoodsInfoEntity) = oldItem.id == newItem.id

            override fun ItemListPayCoinsBinding.onBind(item: GoodsInfoEntity) {
                tvCoins.text = "${item.getIntegralCoin()}\u91d1\u5e01"
                tvPrice.text = "\uffe5${item.priceStr}"
                // The promotion tag shows only when the goods has a promotion title.
                tvSpecialDesc.text = item.promoteTitle
                tvSpecialDesc.visibility = if (item.promoteTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The two backgrounds swap with `INVISIBLE`, not `GONE`, so both keep their layout
                // space and the card size does not change on selection.
                val selected = selection.isSelected(item)
                viewItemBgSelect.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                viewItemBgNormal.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            }
        }.also { adapter ->
            binding.rvCoins.itemClickDispatcher().onItemClick(0L, CoinAdapterItemClick(adapter), CoinAdapterItemSelect(adapter, this))
            // The callback given to `setOnSelected` copies the selected goods' button text onto
            // the pay button.
            selection = adapter.singleSelection<GoodsInfoEntity, String>(itemKey = { it.id }).setOnSelected(CoinGoodsButtonText(this))
            binding.rvCoins.itemClickDispatcher().onItemClick(0L, CoinAdapterTapClick(adapter), CoinAdapterTapSelect(adapter, this))
        }
    }

    /**
     * Inserts the goods at position 0 and preselects the first. For example, three goods select
     * the first. A null or empty result adds nothing and selects nothing, so `pay` later hits its
     * no-selection branch.
     */
    private fun initData() {
        launchInComponent {
            val data = viewModel.getCoinGoods().orEmpty()
            coinAdapter.addItems(0, data)
            if (data.isNotEmpty()) {
                selection.selectItem(data[0])
            }
        }.invokeOnCompletion(CoinInvokeOnException())
    }

    /**
     * Must run before `initData`, because setting `adapter = coinAdapter` here is what creates
     * `selection`.
     */
    private fun initView() {
        SpanCombine(binding.tvPayAgreement).apply {
            span("\u8d2d\u4e70\u5373\u540c\u610f") {
                color = getAppColor(R.color.grey_secondary)
            }
            span("\u300a\u8d2d\u4e70\u534f\u8bae\u300b") {
                color = getAppColor(R.color.black_important)
                clickListener = AgreementClickListener(this@CoinActivity)
            }
            flush()
        }

        binding.rvCoins.apply {
            adapter = coinAdapter
            // Two spans per row, so for example five goods fill three rows, with the last row
            // holding one item.
            withLayoutManager(GridLayoutManagerCompat(context, 2, RecyclerView.VERTICAL, false))
            val config = DividerItemDecoration.Config(context)
            config.width = 12.toPxInt()
            config.height = 17.toPxInt()
            addDivider(config.build())
            disableOverScroll()
        }
        // Shows the current coin balance from the user info before any purchase.
        refreshUserCoin()
        binding.ivClose.setOnClickListener(::onCloseClick)
        binding.tvPay.setOnClickListener(::onPayClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onPayClick(view: View) {
        pay()
    }

    /**
     * The order carries only the selected goods id. The dialog's callback passes the resulting
     * order to `onPaySuccess`.
     */
    private fun pay() {
        val selectItem = selection.selectedItem
        // This branch is reached when no goods loaded or nothing has been selected yet.
        if (selectItem == null) {
            showToast("\u652f\u4ed8\u5931\u8d25")
            return
        }

        val orderInfoEntity = OrderInfoEntity()
        orderInfoEntity.goodsId = selectItem.id
        appAPI.createPayChannelSelectDialog(
            this,
            orderInfoEntity
        ) { onPaySuccess(it) }.show()
    }

    fun onPaySuccess(entity: OrderInfoEntity) {
        // Shows the coin count from appAPI.getUserInfoEntity(); whether it has changed after payment
        // depends on that object.
        refreshUserCoin()
    }

    private fun refreshUserCoin() {
        binding.numTextView.setNumText(appAPI.getUserInfoEntity().userCoin.toString())
    }

    override fun performPreLoad(savedState: Bundle?) {
        super.performPreLoad(savedState)
        // Called after the base pre-load step, so these flags are applied on top of it.
        applyThemeFlags(2, 16)
    }

    override fun performSetupView(contentView: View, savedState: Bundle?) {
        super.performSetupView(contentView, savedState)
        // `initView` comes first so the adapter, and with it `selection`, exists before `initData`
        // selects an item.
        initView()
        initData()
    }
}
