package com.garmemex.app.module.detail.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.databinding.ListItemSharePlatformBinding

/**
 * The share sheet's two rows (platforms and tools) use the same item layout: these inflate it,
 * tell items apart (each ShareItemEntity is a singleton, so identity decides) and bind icon and
 * label.
 */
internal object PlatformItemMapper : (LayoutInflater, ViewGroup, Boolean) -> ListItemSharePlatformBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ListItemSharePlatformBinding =
        ListItemSharePlatformBinding.inflate(inflater, parent, attach)
}

internal object ToolItemMapper : (LayoutInflater, ViewGroup, Boolean) -> ListItemSharePlatformBinding by PlatformItemMapper

internal class PlatformBindingFactory : (ShareItemEntity, ShareItemEntity) -> Boolean {
    override fun invoke(oldItem: ShareItemEntity, newItem: ShareItemEntity): Boolean = oldItem === newItem
}

internal class ToolBindingFactory : (ShareItemEntity, ShareItemEntity) -> Boolean by PlatformBindingFactory()

internal open class PlatformBindCallback(private val component: ViewComponent) :
    (ListItemSharePlatformBinding, ShareItemEntity, List<Any>) -> Unit {
    override fun invoke(binding: ListItemSharePlatformBinding, item: ShareItemEntity, payloads: List<Any>) {
        binding.ivPlatform.setImageResource(item.iconRes)
        binding.tvPlatform.text = item.label
    }
}

internal class ToolBindCallback(component: ViewComponent) : PlatformBindCallback(component)
