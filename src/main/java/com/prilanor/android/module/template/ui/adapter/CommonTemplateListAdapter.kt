/*
 * Feeds TemplateListItemBean items into CommonTemplateItemViewHolder rows. Each new holder wraps a
 * freshly built TemplateListItemView plus the image controller from getImageController. Binding is
 * handed straight to the holder, and two items count as the same when their ids are equal.
 */
package com.prilanor.android.module.template.ui.adapter

import android.view.ViewGroup
import com.prilanor.android.module.common.extensions.recycler.getImageController
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.widget.TemplateListItemView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem

class CommonTemplateListAdapter: ListAdapter<TemplateListItemBean, CommonTemplateItemViewHolder>() {
    init {
        // Stable ids come from getItemId below, which hashes the item's id.
        setHasStableIds(true)
    }
    override fun isSameItem(oldItem: TemplateListItemBean, newItem: TemplateListItemBean): Boolean {
        return oldItem.id == newItem.id
    }

    override fun onBindItem(holder: CommonTemplateItemViewHolder, item: TemplateListItemBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonTemplateItemViewHolder {
        return CommonTemplateItemViewHolder(TemplateListItemView(parent.context), getImageController())
    }

    /**
     * Equal ids always give equal stable ids, which agrees with isSameItem, so a row keeps its
     * identity across list updates.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }
}
