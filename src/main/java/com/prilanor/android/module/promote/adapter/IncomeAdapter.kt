/*
 * Shows an income list in a RecyclerView where each row is either a period header or a single
 * income record, both typed as IncomeViewEntity. getFooterTypePair reports type 0 for entities
 * flagged isHead and 1 otherwise. createViewHolder and getLayoutRes map that same 0/1 onto the
 * head layout with HeadVH or the item layout with ItemVH. Head rows fill their totals from
 * headData, and item rows fill avatar, title, time and a signed amount from itemData. Item avatars
 * come either from a bundled drawable or through the GlideLoader built once per adapter.
 */
package com.prilanor.android.module.promote.adapter

import android.annotation.SuppressLint
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.base.LocalRvAdapterBase
import com.prilanor.android.module.common.base.LocalRvHolderBase
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.databinding.ListItemIncomeBinding
import com.prilanor.android.module.promote.databinding.ListItemIncomeHeadBinding
import com.prilanor.android.module.promote.entity.IncomeViewEntity
import com.prilanor.android.module.common.tools.TimestampExt

class IncomeAdapter(component: ViewComponent) :
    LocalRvAdapterBase<IncomeViewEntity, LocalRvHolderBase<IncomeViewEntity>>(component) {

    /**
     * Created once from the component and shared by every ItemVH for loading remote avatars.
     */
    private val glideLoader = GlideLoader.from(component)

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): LocalRvHolderBase<IncomeViewEntity> {
        // Type 0 must match the head key returned by getFooterTypePair and the head layout chosen
        // in getLayoutRes; any other type builds an ItemVH.
        return if (viewType == 0) HeadVH(view) else ItemVH(view)
    }

    /**
     * The key is the view type: 0 for a head entity, and 1 for anything else, including a null
     * item at this position. The value is always 1.
     */
    override fun getFooterTypePair(position: Int): KeyValuePair<Int, Int> {
        return KeyValuePair(
            if (getItem(position)?.isHead == true) 0
            else 1,
            1
        )
    }

    override fun getLayoutRes(viewType: Int): Int {
        return if (viewType == 0) R.layout.list_item_income_head
        else R.layout.list_item_income
    }

    inner class HeadVH(itemVIew: View) :
        LocalRvHolderBase<IncomeViewEntity>(itemVIew, viewComponent) {
        private val binding: ListItemIncomeHeadBinding = ListItemIncomeHeadBinding.bind(itemVIew)

        override fun onBindItem(entity: IncomeViewEntity?, position: Int) {
            // When the entity or its headData is null nothing is assigned, so the views keep
            // whatever text they already held.
            entity?.headData?.run {
                binding.tvDate.text = this.date
                binding.tvIn.text = "收入 ￥${this.incomeFormat}"
                binding.tvOut.text = "提现 ￥${this.cashFormat}"
            }
        }
    }

    inner class ItemVH(itemVIew: View) :
        LocalRvHolderBase<IncomeViewEntity>(itemVIew, viewComponent) {
        private val binding: ListItemIncomeBinding = ListItemIncomeBinding.bind(itemView)

        @SuppressLint("SetTextI18n")
        override fun onBindItem(entity: IncomeViewEntity?, position: Int) {
            entity?.itemData?.run {
                // A null or empty avatar URL falls back to a bundled icon, with a separate icon
                // for the "reject" type; otherwise Glide fetches the URL into the same ImageView.
                if (this.targetUserAvatar.isNullOrEmpty()) {
                    val service = if (this.type == "reject") {
                        R.drawable.ic_income_avatar_fail
                    } else {
                        R.drawable.ic_income_avatar
                    }
                    val drawable = viewComponent.getAppDrawable(service)
                    binding.ivAvatar.setImageDrawable(drawable)
                } else {
                    glideLoader.loadImageUrl(binding.ivAvatar, this.targetUserAvatar)
                        .start()
                }

                binding.tvTitle.text = this.title

                // The timestamp is rendered with a fixed pattern down to the second.
                binding.tvDate.text = TimestampExt.formatTimestamp(this.timestamp, "yyyy-MM-dd HH:mm:ss")

                // Only "income" shows the commission instead of the cash amount, with a "+"
                // prefix; "apply" adds a "-" prefix; "reject", "finished" and unknown types show
                // cashFormat bare. For example, an income row with commissionFormat "12.50"
                // displays "+12.50".
                when (this.type) {
                    "income" -> {
                        binding.tvCash.setNumText("+${this.commissionFormat}")
                        // These ARGB literals exceed Int.MAX_VALUE, so Kotlin types them as Long
                        // and toInt() yields the packed color int.
                        binding.tvCash.setNumColor(0xFF05C56B.toInt())
                    }
                    "reject" -> {
                        binding.tvCash.setNumText(this.cashFormat)
                        binding.tvCash.setNumColor(0xFFFF1248.toInt())
                    }
                    "finished" -> {
                        binding.tvCash.setNumText(this.cashFormat)
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                    "apply" -> {
                        binding.tvCash.setNumText("-${this.cashFormat}")
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                    else -> {
                        binding.tvCash.setNumText(this.cashFormat)
                        binding.tvCash.setNumColor(0xFF131314.toInt())
                    }
                }
            }
        }
    }
}
