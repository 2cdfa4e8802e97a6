/*
 * Inflates one coin grid item's view binding, given as the inflater function of the coin adapter.
 */
package com.prilanor.android.module.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import com.prilanor.android.module.pay.databinding.ItemListPayCoinsBinding

object CoinAdapterInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemListPayCoinsBinding {
    override fun invoke(inflater: LayoutInflater, viewParent: ViewGroup?, toAttach: Boolean): ItemListPayCoinsBinding {
        return ItemListPayCoinsBinding.inflate(inflater, viewParent, toAttach)
    }
}
