/*
 * A card that shows the income preview: the amount to withdraw, yesterday's income and total
 * income. updateInfo keeps the entity it is given and fills in the texts. The withdraw button
 * opens WeChatCashActivity with the entity stored last. Before the first updateInfo a click does
 * nothing, because no entity is stored yet.
 */
package com.prilanor.android.module.promote.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.promote.data.entity.IncomePreviewEntity
import com.prilanor.android.module.promote.databinding.LayoutPromoteIncomeBinding
import com.prilanor.android.module.promote.ui.income.ViewFlipperAdapter
import com.prilanor.android.module.promote.ui.income.wechat.WeChatCashActivity
import java.io.IOException

class IncomeCardLayout @JvmOverloads @Throws(IOException::class) constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout and attaches it to this FrameLayout as its child.
     */
    private val binding: LayoutPromoteIncomeBinding = LayoutPromoteIncomeBinding
            .inflate(LayoutInflater.from(context), this, true)
    private var incomeInfo: IncomePreviewEntity? = null

    init {
        binding.viewFlipper.adapter = ViewFlipperAdapter(context)
        binding.tvToMoney.throttleClick {
            // Reads the field when the click happens, so the screen opens with the latest entity.
            incomeInfo?.run { WeChatCashActivity.start(context, this) }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateInfo(info: IncomePreviewEntity) {
        binding.apply {
            incomeInfo = info
            // Turns the withdraw button on once there is an entity to pass to it.
            tvToMoney.isEnabled = true
            tvNum.setNumText(info.shareBackFeeFormat)
            // The label prefixes read "Yesterday's income:" and "Total income:".
            lastIncome.text = "昨日收入: " + info.yesterdayShareIncomeFormat
            tvTotal.text = "累计收入: " + info.totalShareIncomeFormat
        }
    }

}
