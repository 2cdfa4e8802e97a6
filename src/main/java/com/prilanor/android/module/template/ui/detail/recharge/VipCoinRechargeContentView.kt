/*
 * Builds a recharge panel in code: a goods list, an orange tip line, a rounded bottom button with
 * centered text and an optional arrow icon. Assigning goodsList pushes the items into
 * RechargeGoodsItemListAdapter, and assigning isOpenVip switches the list between a vertical list
 * and a two-column grid and shows or creates the arrow. onMeasureChildren sizes every child from
 * this view's measured width, and onLayout then places them, with the tip computed upward from the
 * button. Tapping an item marks it selected in the adapter, and getSelectedItemDataOrNull reads
 * the selection back from the beans.
 */
package com.prilanor.android.module.template.ui.detail.recharge

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.submitList
import com.noober.background.drawable.DrawableCreator

class VipCoinRechargeContentView(
    context: Context,
    attributeSet: AttributeSet? = null
) : CustomLayout(context, attributeSet) {

    /**
     * Besides replacing the adapter data, this requests a layout because onLayout's top offset for
     * the list depends on goodsList.size.
     */
    var goodsList: List<RechargeGoodsListItemBean> = emptyList()
        set(value) {
            field = value
            listAdapter.submitList(value)
            requestLayout()
        }

    /**
     * The list gets a layout manager only through this setter, since init never calls
     * initRecyclerView. Every assignment, even with an unchanged value, reruns the arrow update
     * and reinstalls the layout manager and divider.
     */
    var isOpenVip: Boolean = false
        set(value) {
            field = value
            setArrowIconVisible(value)
            initRecyclerView()
            requestLayout()
        }

    /**
     * Stays null until isOpenVip is first set to true. After that the arrow is only hidden, never
     * removed.
     */
    private var ivBtnArrow: ImageView? = null

    private val rvGoodsList: RecyclerView = createGoodsListView()
    private val tvTip: TextView = createTipTextView()
    private val viewBottomGroup: View = createBottomBtnGroup()
    private val tvBtnText: TextView = createBottomBtnTextView()
    private val listAdapter = RechargeGoodsItemListAdapter()
    /**
     * The first access dereferences ivBtnArrow, so both animation methods check the arrow for null
     * before touching this. It moves the arrow 12 px right and back over 1230 ms and repeats until
     * cancelled.
     */
    private val arrowObjAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(ivBtnArrow!!, "translationX", 0f, 12f, 0f).apply {
            duration = 1230
            repeatCount = ObjectAnimator.INFINITE
        }
    }
    /**
     * Used as the left offset of the list and the tip, and subtracted on both sides of the bottom
     * button's width.
     */
    private val contentHorizontalPadding: Int = getDp(25)
    private val contentBottomPadding: Int = getDp(18)
    /**
     * The text is added after the button background so that it draws on top of it.
     */
    init {
        addView(rvGoodsList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(tvTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(viewBottomGroup, ViewGroup.LayoutParams.MATCH_PARENT, getDp(50))
        addView(tvBtnText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rvGoodsList.adapter = listAdapter
        // Collects the item-click subscriptions, whether they are registered immediately or later
        // when the adapter attaches.
        val disposableWrapper = DisposableWrapper()

        // Clicking an item selects it; without an attached RecyclerView the listener is registered on attach.
        val recyclerView = listAdapter.recyclerView
        // In both branches the first lambda asks filterClickTarget whether the touch on the item
        // counts as a click. The second turns the clicked view back into an adapter position.
        val onAttachJob = if (recyclerView != null) {
            disposableWrapper.add(
                recyclerView.itemClickDispatcher().onItemClick(0L, { itemView, event ->
                    itemView.findHolderForAdapter(listAdapter)?.let { holder ->
                        holder.filterClickTarget(holder.itemView, event)
                    }
                }, { itemView ->
                    itemView.findHolderForAdapter(listAdapter)?.let { holder ->
                        val bindingAdapterPosition = holder.bindingAdapterPosition
                        // A null item, for example from a stale position, skips the selection and
                        // the click does nothing.
                        val data = listAdapter.getItemOrNull(bindingAdapterPosition)
                        data?.let {
                            val itemData = it as RechargeGoodsListItemBean
                            listAdapter.setSelectedPosition(holder.bindingAdapterPosition)
                        }
                    }
                })
            )
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(listAdapter) { attachedView ->
                val onTouchAction = attachedView.itemClickDispatcher().onItemClick(0L, { itemView, event ->
                    itemView.findHolderForAdapter(listAdapter)?.let { holder ->
                        holder.filterClickTarget(holder.itemView, event)
                    }
                }, { itemView ->
                    itemView.findHolderForAdapter(listAdapter)?.let { holder ->
                        val bindingAdapterPosition = holder.bindingAdapterPosition
                        val data = listAdapter.getItemOrNull(bindingAdapterPosition)
                        data?.let {
                            val itemData = it as RechargeGoodsListItemBean
                            listAdapter.setSelectedPosition(holder.bindingAdapterPosition)
                        }
                    }
                })
                disposableWrapper.add(onTouchAction)
            }
        }
        // Stores the attach job, which is emptyDisposable when the listener was registered
        // directly.
        disposableWrapper.setDisposable(onAttachJob)
    }

    private fun createBottomArrowView(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageResource(com.prilanor.android.module.template.R.drawable.ic_common_btn_right_arrow)
        }
    }


    /**
     * This plain view is the button itself. It has 6dp corners and pressed and normal colors, and
     * setBottomBtnClick attaches to it rather than to the text.
     */
    private fun createBottomBtnGroup(): View {
        return View(context).apply {
            background = DrawableCreator.Builder()
                .setCornersRadius(6.dpf)
                .setPressedSolidColor(
                    ContextCompat.getColor(
                        context,
                        R.color.btn_common_pressed
                    ),
                    ContextCompat.getColor(
                        context,
                        R.color.btn_common_normal
                    )
                )
                .build()
        }

    }

    /**
     * A single white 16sp line, centered over the button background during layout.
     */
    private fun createBottomBtnTextView(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            textSize = 16f
            maxLines = 1
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }
    }

    /**
     * clipToPadding is off so items can draw into the list's padding area.
     */
    private fun createGoodsListView(): RecyclerView {
        return RecyclerView(context).apply {
            id = ViewGroup.generateViewId()
            disableOverScroll()
            clipToPadding = false
        }
    }

    private fun createTipTextView(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            textSize = 13f
            setTextColor(
                ContextCompat.getColor(
                    context, R.color.orange_ff6600
                )
            )
        }
    }

    /**
     * With VIP on, the list is vertical with a 4dp divider. Otherwise it is a two-column grid
     * spaced 8dp both ways.
     */
    private fun initRecyclerView() {
        rvGoodsList.run {
            val layoutManager = if (isOpenVip) {
                LinearLayoutManager(context)
            } else {
                GridLayoutManager(context, 2)
            }
            setLayoutManager(layoutManager)
            if (isOpenVip) {
                addDivider(4.dp)
            } else {
                addDivider(width = 8.dp, height = 8.dp)
            }
        }
    }

    /**
     * An existing arrow only has its visibility toggled. A missing arrow is created, at 15dp by
     * 15dp, only when visibility is requested, so hiding before the first creation does nothing.
     */
    private fun setArrowIconVisible(isVisible: Boolean) {
        val view = ivBtnArrow
        if (view?.isVisible != isVisible) {
            view?.isVisible = isVisible
        }
        if (view == null && isVisible) {
            ivBtnArrow = createBottomArrowView().apply {
                visibility = View.VISIBLE
                addView(this, 15.dp, 15.dp)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The list starts flush at the top only for VIP with more than two goods. For example, VIP
        // with 3 items gives 0, while VIP with 2 items or a non-VIP list gets 22dp.
        val paddingTop = if (isOpenVip && goodsList.size > 2) {
            0
        } else {
            22.dp
        }
        rvGoodsList.layout(contentHorizontalPadding, paddingTop)


        // The button sits bottom-centered 18dp above the bottom edge, with its text centered
        // inside it.
        viewBottomGroup.layoutToBottomCenter(this, bottomMargin = contentBottomPadding)
        tvBtnText.layoutToCenter(viewBottomGroup)
        // The arrow is placed only when visible, 14dp in from the button's right edge and
        // vertically centered on it.
        ivBtnArrow?.run {
            if (isVisible) {
                val bottomArrowPaddingEnd = 14.dp
                layout(
                    alignRightX(viewBottomGroup, bottomArrowPaddingEnd),
                    alignCenterY(viewBottomGroup)
                )
            }
        }
        // Places the tip 20dp above the button. At density 1 with height 400, button height 50 and
        // tip height 17, the top is 400 - 18 - 50 - 20 - 17 = 295.
        val tvTipTopPadding =
            measuredHeight - contentBottomPadding - viewBottomGroup.measuredHeight - 20.dp - tvTip.measuredHeight
        tvTip.layout(contentHorizontalPadding, tvTipTopPadding)
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The list width leaves 25dp on the left and 15dp on the right, so a width of 360 gives
        // 320. Its height is fixed at 225dp regardless of the item count.
        val rvListWidth = measuredWidth - contentHorizontalPadding - 15.dp
        rvGoodsList.measureWith(
            rvListWidth.toExactlyMeasureSpec(),
            225.dp.toExactlyMeasureSpec()
        )
        tvTip.measureWithDefault()
        // The button width leaves 25dp on each side, so a width of 360 gives 310.
        val bottomBtnGroupWidth = measuredWidth - contentHorizontalPadding - contentHorizontalPadding
        viewBottomGroup.measureWith(
            bottomBtnGroupWidth.toExactlyMeasureSpec(),
            viewBottomGroup.defaultHeightMeasureSpec()
        )
        tvBtnText.measureWithDefault()
        ivBtnArrow?.measureWithDefault()
    }

    fun setBottomBtnText(text: String) {
        tvBtnText.text = text
    }

    fun setBottomBtnClick(action: () -> Unit) {
        viewBottomGroup.throttleClick {
            action()
        }
    }

    fun setTipText(text: String) {
        tvTip.text = text
    }

    /**
     * Returns the first bean flagged isSelected, or falls back to the first item when none is
     * flagged. Null comes only from an empty list.
     */
    fun getSelectedItemDataOrNull(): RechargeGoodsListItemBean? {
        if (goodsList.isEmpty()) {
            return null
        }
        goodsList.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return goodsList[0]
    }

    /**
     * Checking ivBtnArrow first ensures the lazy animator is built only after the arrow exists. A
     * hidden or idle arrow is left alone.
     */
    fun cancelBtnArrowAnim() {
        ivBtnArrow?.let {
            if (it.isVisible && arrowObjAnimator.isRunning) {
                arrowObjAnimator.cancel()
            }
        }
    }

    /**
     * Starts only while the arrow is visible, so a non-VIP panel with a hidden or absent arrow
     * never animates.
     */
    fun startBtnArrowAnim() {
        ivBtnArrow?.let {
            if (it.isVisible) {
                arrowObjAnimator.start()
            }
        }
    }

}
