/*
 * Binds a mixed list of income entries to a RecyclerView: head rows show a date with two totals,
 * and other rows show one transaction with its avatar, title, time and amount. getFooterTypePair
 * picks a view type for each position, and getLayoutRes and createViewHolder turn that type into a
 * layout and into HeadVH or ItemVH. Each holder reads only its own part of IncomeViewEntity:
 * headData for heads, itemData for items.
 */
package com.prilanor.android.module.promote.ui.income

import android.annotation.SuppressLint
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.base.LocalRvAdapterBase
import com.prilanor.android.module.common.base.LocalRvHolderBase
import com.prilanor.android.module.common.tools.TimestampExt
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.entity.IncomeViewEntity
import com.prilanor.android.module.promote.databinding.ListItemIncomeBinding
import com.prilanor.android.module.promote.databinding.ListItemIncomeHeadBinding

class IncomeAdapter(component: ViewComponent) : LocalRvAdapterBase<IncomeViewEntity, LocalRvHolderBase<IncomeViewEntity>>(component) {

    /**
     * A single loader is created per adapter and shared by every ItemVH for avatar loading.
     */
    private val glideLoader = GlideLoader.from(component)

    override fun getLayoutRes(viewType: Int): Int {
        // Type 0 gets the head layout, and any other type gets the item layout, so this must stay
        // in step with createViewHolder.
        return if (viewType == 0) R.layout.list_item_income_head else R.layout.list_item_income
    }

    // Head rows use view type 0, all other rows view type 1
    override fun getFooterTypePair(position: Int): KeyValuePair<Int, Int> {
        // A null item also gets type 1, because null?.isHead == true is false.
        val item = getItem(position)
        return KeyValuePair(if (item?.isHead == true) 0 else 1, 1)
    }

    override fun createViewHolder(itemVIew: View, viewType: Int): LocalRvHolderBase<IncomeViewEntity> {
        // Type 0 views were inflated from the head layout, so only HeadVH can bind them with
        // ListItemIncomeHeadBinding.
        return if (viewType == 0) HeadVH(itemVIew) else ItemVH(itemVIew)
    }

    inner class HeadVH(itemVIew: View) : LocalRvHolderBase<IncomeViewEntity>(itemVIew, this@IncomeAdapter.viewComponent) {

        private val binding: ListItemIncomeHeadBinding = ListItemIncomeHeadBinding.bind(itemVIew)

        override fun onBindItem(entity: IncomeViewEntity?, position: Int) {
            // When entity or headData is null, nothing is set, so a recycled view keeps the text
            // from its earlier row.
            entity?.headData?.let {
                binding.tvDate.text = it.date
                binding.tvIn.text = "收入 ￥" + it.incomeFormat
                binding.tvOut.text = "提现 ￥" + it.cashFormat
            }
        }
    }

    inner class ItemVH(itemVIew: View) : LocalRvHolderBase<IncomeViewEntity>(itemVIew, this@IncomeAdapter.viewComponent) {

        private val binding: ListItemIncomeBinding = ListItemIncomeBinding.bind(itemView)

        @SuppressLint("SetTextI18n")
        override fun onBindItem(entity: IncomeViewEntity?, position: Int) {
            entity?.itemData?.let {

                // A null or empty avatar URL falls back to a local drawable, which is the fail
                // icon for type "reject" and the normal icon otherwise; any other URL is loaded
                // through Glide.
                if (it.targetUserAvatar.isNullOrEmpty()) {
                    val drawable = viewComponent.getAppDrawable(if (it.type == "reject") R.drawable.ic_income_avatar_fail else R.drawable.ic_income_avatar)
                    binding.ivAvatar.setImageDrawable(drawable)
                } else {
                    glideLoader.loadImageUrl(binding.ivAvatar, it.targetUserAvatar)
                        .start()
                }

                binding.tvTitle.text = it.title
                // The epoch timestamp is shown as full date and time, for example 2000-01-01
                // 08:30:00.
                binding.tvDate.text = TimestampExt.formatTimestamp(it.timestamp, "yyyy-MM-dd HH:mm:ss")

                // The type decides the sign, the amount field and the colour. "income" shows
                // commissionFormat with a plus sign, "apply" shows cashFormat with a minus sign,
                // and all other types show cashFormat unsigned. For example, "apply" with
                // cashFormat "50.00" shows "-50.00". The colour literals are above Int.MAX_VALUE
                // and so are Longs, which is why .toInt() turns them into ARGB ints.
                when (it.type) {
                    "income" -> {
                        binding.tvCash.setNumText("+" + it.commissionFormat)
                        binding.tvCash.setNumColor(0xFF05C56B.toInt())
                    }
                    "apply" -> {
                        binding.tvCash.setNumText("-" + it.cashFormat)
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                    "reject" -> {
                        binding.tvCash.setNumText(it.cashFormat)
                        binding.tvCash.setNumColor(0xFFFF1248.toInt())
                    }
                    "finished" -> {
                        binding.tvCash.setNumText(it.cashFormat)
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                    else -> {
                        binding.tvCash.setNumText(it.cashFormat)
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                }

            }
        }
    }

    companion object
}
