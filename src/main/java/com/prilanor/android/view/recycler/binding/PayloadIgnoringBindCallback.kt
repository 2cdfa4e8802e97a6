/*
 * Adapts an item-only bind block to the payload-taking callback shape.
 */
package com.prilanor.android.view.recycler.binding

import androidx.viewbinding.ViewBinding

/**
 * 忽略payloads，仅把item交给block完成绑定
 */
private class PayloadIgnoringBindCallback<ITEM, VB : ViewBinding>(
    private val block: VB.(item: ITEM) -> Unit
) : (VB, ITEM, List<Any>) -> Unit {
    override fun invoke(binding: VB, item: ITEM, payloads: List<Any>) {
        // Payloads are dropped, so every bind runs the full block.
        block(binding, item)
    }
}
