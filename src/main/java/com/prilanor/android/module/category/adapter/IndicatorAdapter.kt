/*
 * Shows categories as indicator labels in single-check mode. A click on a row checks that row's
 * position. Each holder sets its label background from that position's checked state when it is
 * bound. Both background drawables are loaded once when the adapter is built and are shared by
 * every holder.
 */
package com.prilanor.android.module.category.adapter

import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.category.R
import com.prilanor.android.module.category.data.entity.CategoryEntity
import com.prilanor.android.module.category.databinding.ListItemCategoryIndicatorBinding
import com.prilanor.android.module.common.base.LocalRvAdapterBase
import com.prilanor.android.module.common.base.LocalRvHolderBase
import com.prilanor.android.view.recycler.CheckMode

class IndicatorAdapter(
    component: ViewComponent
) : LocalRvAdapterBase<CategoryEntity, IndicatorAdapter.VH>(component) {

    private val checkedDrawable = component.getAppDrawable(R.drawable.bg_indicator_checked)

    private val uncheckedDrawable = component.getAppDrawable(R.drawable.bg_indicator_uncheck)

    init {
        // Set in init so the mode is already in place before any click reaches checkPosition.
        setCheckMode(CheckMode.Single)
    }

    /**
     * VH is an inner class, so each holder reads this adapter's two cached drawables instead of
     * loading its own.
     */
    override fun createViewHolder(view: View, viewType: Int): VH = VH(view, viewComponent)

    override fun getLayoutRes(viewType: Int): Int = R.layout.list_item_category_indicator

    override fun onItemCheck(entity: CategoryEntity?, position: Int, checked: Boolean): Boolean {
        // The base handling runs first, and then true is returned whatever the base decided.
        super.onItemCheck(entity, position, checked)

        return true
    }

    override fun onItemClicked(holder: VH?, entity: CategoryEntity?, position: Int) {
        // Any click checks the clicked position, even when the entity is null.
        checkPosition(position)
    }

    inner class VH(itemView: View, component: ViewComponent) :
        LocalRvHolderBase<CategoryEntity>(itemView, component) {

        private val binding = ListItemCategoryIndicatorBinding.bind(itemView)

        override fun onBindItem(item: CategoryEntity, position: Int) {
            binding.tvCategory.text = item.name
            // The drawable is chosen only at bind time, so a change in the checked state shows
            // only after the row is rebound.
            binding.tvCategory.background =
                if(isChecked(position))checkedDrawable else uncheckedDrawable
        }
    }
}
