/*
 * Adapts the generated ItemListPayVipBinding.inflate to the three-argument function type that the
 * goods adapter's getInflater returns.
 */
package com.prilanor.android.module.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import com.prilanor.android.module.pay.databinding.ItemListPayVipBinding

internal object VipAdapterInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, ItemListPayVipBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): ItemListPayVipBinding {
        return ItemListPayVipBinding.inflate(layoutInflater, parent, attachToParent)
    }
}
