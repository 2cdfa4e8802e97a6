/*
 * Shows a bottom dialog whose ViewPager2 has one page per entry of openParams.list, with top
 * labels that switch pages when tapped. onViewCreated wires the close button, then renderTopLabels
 * lays out one or two labels, then initGoodsPager attaches the adapter, the page-change callback
 * and the starting page. Each page change updates the adapter's selected position and the label
 * colors. On the VIP page at index 0 it also starts the arrow animation and may clear the guide
 * flag. Confirming on a page calls confirmAction with the goods id and then dismisses the dialog.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.databinding.DialogVipCoinRechargeBinding
import com.prilanor.android.store.booleanDelegate
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.componentization.ServiceRegistry
import analytics.recordEvent

class VipCoinRechargeDialog(
    viewComponent: ViewComponent,
    private val openParams: OpenVipRechargeDialogDto,
    private val confirmAction: (selectedGoodsId: String) -> Unit
) : LocalDialogBase(viewComponent) {

    @AutoWired
    @Transient
    private var appRouteAPI:AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Backed by booleanDelegate with key openVipGuideState and default true; the page callback
     * sets it false once the VIP page is reached while two tabs exist.
     */
    private val needShowGuideDelegate = booleanDelegate("openVipGuideState", true)
    private var isNeedShowGuide by needShowGuideDelegate

    /**
     * The provider is registered as this dialog's view provider, and binding is read from it by
     * delegation.
     */
    private val bindingLazy = DialogViewBindingProvider(DialogVipCoinRechargeBinding::class.java).apply {
        setViewProvider(this)
    }
    private val binding by bindingLazy

    /**
     * True when any entry is a VIP item; most label, guide and event choices below branch on it.
     */
    private val openVipLabelExist by createLazy {
        openParams.list.any { it.isOpenVip }
    }

    // 内容适配器
    private val contentAdapter = createContentAdapter()

    /**
     * Bottom-aligned, full width and content height; the remaining configure arguments are passed
     * straight to LocalDialogBase.
     */
    init {
        setGravity(Gravity.BOTTOM)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        configure(true, true, false, 0.7f, R.style.PopAnim)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.layerRechargeTopClose.throttleClick {
            dismissSafely()
        }

        renderTopLabels()
        initGoodsPager()
    }

    private fun renderTopLabels() {
        binding.tvRechargeTopVipLabel.throttleClick {
            binding.vpRechargeGoodsContent.currentItem = 0
        }
        binding.tvRechargeTopCoinLabel.throttleClick {
            binding.vpRechargeGoodsContent.currentItem = 1
        }

        // Example cases: two entries with a VIP one keep both labels and may show the guide; one
        // VIP entry centers the VIP label alone; no VIP entry centers the coin label alone,
        // whatever the list size.
        if (openVipLabelExist) {
            val isDoubleTab = openParams.list.size >= 2
            if (!isDoubleTab) {
                applyVipTopLabelStyle()
            }

            if (isNeedShowGuide && isDoubleTab) {
                binding.ivRechargeOpenVipGuide.visibility = View.VISIBLE
            } else {
                binding.ivRechargeOpenVipGuide.visibility = View.GONE
            }
        } else {
            applyCoinTopLabelStyle()
        }
        // This returns at once when no VIP entry exists, so the lone coin label keeps the color
        // set just above.
        updateTopLabelColors(openParams.selectedIndex)
    }

    private fun applyCoinTopLabelStyle() {
        with(binding) {
            // Clones the current constraints, so only the label's horizontal anchors change,
            // centering it across the parent, and the other label and the divider are hidden.
            val constraintSet = ConstraintSet().apply {
                clone(constraintVipCoinRecharge)
                connect(tvRechargeTopCoinLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvRechargeTopCoinLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                setVisibility(tvRechargeTopVipLabel.id, View.GONE)
                setVisibility(viewRechargeTopVerticalDivider.id, View.GONE)
            }
            constraintSet.applyTo(constraintVipCoinRecharge)
            tvRechargeTopCoinLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_0d0e0e))
        }
    }

    /**
     * Mirrors applyCoinTopLabelStyle for a dialog whose only tab is the VIP one.
     */
    private fun applyVipTopLabelStyle() {
        with(binding) {
            val constraintSet = ConstraintSet().apply {
                clone(constraintVipCoinRecharge)
                connect(tvRechargeTopVipLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvRechargeTopVipLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                setVisibility(tvRechargeTopCoinLabel.id, View.GONE)
                setVisibility(viewRechargeTopVerticalDivider.id, View.GONE)
            }
            constraintSet.applyTo(constraintVipCoinRecharge)
            tvRechargeTopVipLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_0d0e0e))
        }
    }

    /**
     * Index 0 counts as the VIP page and any other index as the coin page; for index 1 the VIP
     * label turns gray_989e and the coin label black_0d0e0e.
     */
    private fun updateTopLabelColors(selectedIndex: Int) {
        if (!openVipLabelExist) return
        with(binding) {
            if (selectedIndex == 0) {
                tvRechargeTopVipLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_0d0e0e))
                tvRechargeTopCoinLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_989e))
            } else {
                tvRechargeTopVipLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray_989e))
                tvRechargeTopCoinLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_0d0e0e))
            }
        }
    }

    /**
     * The goods id is forwarded before dismissing, so confirmAction runs while the dialog is still
     * shown.
     */
    private fun createContentAdapter() = VipCoinRechargeContentListAdapter { goodsId ->
        confirmAction.invoke(goodsId)
        dismissSafely()
    }

    private fun initGoodsPager() {
        with(binding) {
            // Swiping is off, so pages change only through the label clicks and the initial
            // setCurrentItem.
            vpRechargeGoodsContent.isUserInputEnabled = false
            vpRechargeGoodsContent.offscreenPageLimit = 1
            vpRechargeGoodsContent.adapter = contentAdapter

            // Registered before the starting page is set, so that selection can also be handled
            // here.
            vpRechargeGoodsContent.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    contentAdapter.setSelectedPosition(position)
                    updateTopLabelColors(position)

                    // The holder can be null if the page is not laid out yet; then no animation or
                    // event runs for that selection.
                    val holder = contentAdapter.getViewHolderAt(position)
                    if (holder != null) {
                        if (openVipLabelExist && position == 0) {
                            holder.startArrowAnim()

                            // The guide is only shown with two tabs, so it is hidden and the flag
                            // cleared under that same condition.
                            if (isNeedShowGuide && openParams.list.size >= 2) {
                                binding.ivRechargeOpenVipGuide.visibility = View.GONE
                                isNeedShowGuide = false
                            }

                            appRouteAPI.recordEvent("recharge_coin_click_vip")
                        } else {
                            holder.cancelArrowAnim()
                        }
                    }
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })

            contentAdapter.submitList(openParams.list)
            // The selected index is applied without smooth scrolling. The event then depends on
            // list size, and a single non-VIP entry logs none.
            vpRechargeGoodsContent.setCurrentItem(openParams.selectedIndex, false)

            if(openParams.list.size >= 2) {
                appRouteAPI.recordEvent("click_edit_coin_to_recharge")
            } else {
                if(openVipLabelExist) {
                    appRouteAPI.recordEvent("click_edit_exclusive_to_recharge")
                }
            }
        }
    }

    companion object
}
