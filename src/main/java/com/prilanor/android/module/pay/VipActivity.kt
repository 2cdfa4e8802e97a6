/*
 * Shows the membership purchase screen: a muted, looping background video, a list of VIP goods
 * loaded through PayViewModel, and buttons to pay, close, redeem, contact support and open the
 * purchase agreement. performSetupView runs initView before initData, so the goods adapter, and
 * with it the lateinit selection, exist before the loaded goods are added and the first one is
 * selected. The single selection drives both each row's highlighted background and the goods id
 * that pay() puts into the order. The agreement link, video source and exchange link come from a
 * config object that is read once and cached.
 */
package com.prilanor.android.module.pay

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.coroutine.launchInComponent
import com.prilanor.android.module.common.extensions.component.doOnMainIdle
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.exoplayer.bindExoPlayer
import com.prilanor.android.module.entity.OrderInfoEntity
import com.prilanor.android.module.pay.databinding.ActivityPayVipBinding
import com.prilanor.android.module.pay.databinding.ItemListPayVipBinding
import com.prilanor.android.module.pay.model.PayViewModel
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.spannable.SpanCombine
import com.prilanor.android.system.NetState
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.common.ViewKits
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.divider.DividerItemDecoration
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.itemselect.singleSelection
import com.prilanor.android.view.recycler.itemselect.selectHolder
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemselect.SingleSelection
import com.prilanor.android.view.recycler.itemselect.selectItem
import com.prilanor.android.view.recycler.list.addItems
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.SysSettingUtils
import com.selnelio.tools.annotation.AccessPermission
import com.selnelio.tools.share.Platform
import navigation.openUrl
import java.util.concurrent.CancellationException
import com.prilanor.android.componentization.ServiceRegistry

@AccessPermission("USER")
class VipActivity : LocalActivityBase() {

    /**
     * Resolved from ServiceRegistry when the activity is constructed; the !! throws if no AppAPI
     * is registered at that point.
     */
    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    private val binding by ViewBindingProvider(ActivityPayVipBinding::class.java).also { setViewProvider(it) }

    /**
     * Read on first use and then reused; contactCustomerService instead calls getConfigInfo again
     * on each tap.
     */
    private val configInfo by lazy(LazyThreadSafetyMode.NONE) { appAPI.getConfigInfo() }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { PayViewModel(this) }

    /**
     * Built on first access, which is when initView attaches it to rvGoods. Its apply block
     * assigns selection, so selection must not be read before this runs.
     */
    private val vipAdapter: BindingAdapter<GoodsInfoEntity, ItemListPayVipBinding> by lazy(LazyThreadSafetyMode.NONE) {
        object : BindingAdapter<GoodsInfoEntity, ItemListPayVipBinding>() {
            override fun getInflater() = VipAdapterInflater
            /**
             * Rows are matched by id, so a goods with the same id counts as the same row even if
             * its other fields changed.
             */
            override fun isSameItem(oldItem: GoodsInfoEntity, newItem: GoodsInfoEntity) = oldItem.id == newItem.id

            override fun ItemListPayVipBinding.onBind(item: GoodsInfoEntity) {
                tvGoodName.text = item.name
                // The raw string gets only a yuan prefix, e.g. priceStr "30" shows as "￥30".
                tvPrice.text = "￥${item.priceStr}"
                tvBrief.text = item.brief
                // The promotion tag shows only when the goods has a promotion title.
                tvSpecialDesc.text = item.promoteTitle
                tvSpecialDesc.visibility = if (item.promoteTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                val selected = selection.isSelected(item)
                // A selected row shows viewBgSelect and hides the normal inner and stroke
                // backgrounds. INVISIBLE rather than GONE keeps every row the same size in either
                // state.
                viewBgSelect.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                viewBgNormalInner.visibility = if (selected) View.INVISIBLE else View.VISIBLE
                viewBgNormalStroke.visibility = viewBgNormalInner.visibility
            }
        }.apply {
            // A tap on a goods item selects it, as on the coin page.
            binding.rvGoods.itemClickDispatcher().onItemClick(0L, VipAdapterTouchListener(this)) { itemView ->
                itemView.findHolderForAdapter(this)?.let { selection.selectHolder(it) }
            }
            // Keys the selection by goods id.
            selection = singleSelection<GoodsInfoEntity, String> { it.id }
        }
    }

    /**
     * Assigned only inside vipAdapter's initializer; reading it before vipAdapter is first
     * accessed throws UninitializedPropertyAccessException.
     */
    private lateinit var selection: SingleSelection<GoodsInfoEntity, String>

    override fun performPreLoad(savedState: Bundle?) {
        super.performPreLoad(savedState)
        applyThemeFlags(2, 16)
    }

    /**
     * initView must come first: it creates vipAdapter and therefore selection, which initData
     * uses.
     */
    override fun performSetupView(contentView: View, savedState: Bundle?) {
        super.performSetupView(contentView, savedState)
        ViewKits.setStatusBarLightMode(window, false)
        initView()
        initData()
    }

    private fun initData() {
        launchInComponent {
            // A null result is treated as an empty list, so the list stays empty and nothing is
            // selected.
            val vipGoodsList = viewModel.getVipGoods().orEmpty()
            vipAdapter.addItems(0, vipGoodsList)
            if (vipGoodsList.isNotEmpty()) {
                // Preselecting the first goods gives pay() a goods id as soon as the data arrives.
                selection.selectItem(vipGoodsList[0])
            }
        }.invokeOnCompletion {
            // Cancellation is not treated as an error; any other failure is only printed.
            if (it != null && it !is CancellationException) it.printStackTrace()
        }
    }

    private fun initView() {
        val bind = binding

        SpanCombine(bind.tvPayAgreement).run {
            span("购买即同意") {
                color = getAppColor(R.color.grey_secondary)
            }
            span("《购买协议》") {
                color = getAppColor(R.color.black_important)
                clickListener = {
                    val url = configInfo.purchase_agreement_url
                    appAPI.openUrl(this@VipActivity, url)
                }
            }
            // flush applies both spans to tvPayAgreement. Only the second span is clickable, and
            // it opens purchase_agreement_url.
            flush()
        }

        // Falls back to the bundled asset when memberPageVideo is null or empty; for example, ""
        // plays vip_bg_video.mp4.
        val videoSrc = configInfo.memberPageVideo.let {
            when {
                it.isNullOrEmpty() -> "asset://vip_bg_video.mp4"
                else -> configInfo.memberPageVideo
            }
        }

        bind.playerView.apply {
            bindExoPlayer(this@VipActivity)
            setDataSource(videoSrc)
            setVoiceEnable(false)
            setAutoPlay(true)
            isEnableFullscreen = false
            isEnableController = false
            isManMode = false
            setLoop(true)
            setMonitor(object : MediaMonitor() {
                // Runs the supplied start action at once, so playback goes on without a prompt
                // whatever the network state.
                override fun onNetworkAlert(state: NetState?, start: Runnable?) {
                    start?.run()
                }
            })
            // Called after the source and all settings above are in place.
            prepare()
        }

        bind.rvGoods.apply {
            adapter = vipAdapter
            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.VERTICAL, false))
            addDivider(DividerItemDecoration.Config(context).apply {
                size(10.toPxInt())
            }.build())
            disableOverScroll()
        }

        bind.tvPay.let { tv ->
            tv.text = when {
                // Members (checkVip true) get the first label and everyone else the second; the
                // click action is pay() either way.
                appAPI.checkVip(null) -> "续费"
                else -> "继续"
            }
        }

        // After 2000 ms of main-thread idle, the arrow slides 0 → 12 → 0 px along X over each 1230
        // ms cycle and repeats indefinitely.
        doOnMainIdle(2 * 1000L) {
            ObjectAnimator.ofFloat(bind.ivPayArrow, View.TRANSLATION_X.name, 0F, 12F, 0F).apply {
                duration = 1230
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        }

        val exchangeVipUrl = configInfo.exchange_vip_url
        // The exchange icon is made visible only when a link exists. Otherwise it keeps its layout
        // visibility and gets no click listener.
        if (exchangeVipUrl.isNullOrEmpty().not()) {
            bind.ivExchange.visibility = View.VISIBLE
            bind.ivExchange.setOnClickListener {
                appAPI.forwardUrl(configInfo.exchange_vip_url)
            }
        }

        bind.ivClose.setOnClickListener { finish() }
        bind.tvPay.setOnClickListener { pay() }
        bind.tvKeFu.setOnClickListener {
            contactCustomerService()
        }

    }

    private fun contactCustomerService() {
        // The toast and the app launch happen only if copyText returns true. A configured URL
        // skips the clipboard entirely.
        if (TextUtils.isEmpty(appAPI.getConfigInfo().contact_customer_service)) {
            //没有客服地址了，复制微信号
            if (ClipboardUtils.copyText(this, appAPI.getConfigInfo().about_wx_id)) {
                showToast("R.string.copy_wechat")
                SysSettingUtils.launchApp(this, Platform.Wechat)
            }
        } else {
            appAPI.openUrl(this, appAPI.getConfigInfo().contact_customer_service)
        }
    }

    private fun pay() {
        // Guards against tapping pay before the goods load or when the list came back empty.
        if (selection.selectedItem == null) {
            showToast("支付失败")
            return
        }
        val order = OrderInfoEntity()
        order.goodsId = selection.selectedItem!!.id
        // The order carries only goodsId, and the empty callback means this screen does nothing
        // with the dialog's result.
        appAPI.createPayChannelSelectDialog(
            this@VipActivity,
            order
        ) { }.show()
    }
}
