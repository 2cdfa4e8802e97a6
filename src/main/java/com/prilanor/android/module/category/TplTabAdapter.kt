/*
 * Pager adapter with one category-type fragment per menu entry, built only from the entry's
 * actionType, so entries that share an actionType get equivalent pages.
 */
package com.prilanor.android.module.category

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.base.LocalFragPagerAdapter
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity

internal class TplTabAdapter(component: ViewComponent) :
    LocalFragPagerAdapter<MMenuEntity, CategoryTypeFragment>(component) {

    override fun createFragment(position: Int, item: MMenuEntity): CategoryTypeFragment {
        return CategoryTypeFragment.newInstance(item.actionType)
    }

}
