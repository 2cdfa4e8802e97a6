/*
 * Feeds a pager with one PromoteListFragment per PromoteCategory, titling each page with the
 * category name and building its fragment from the category id. setData clears the existing items
 * before adding the new list, so each call replaces the whole page set rather than appending to
 * it.
 */
package com.prilanor.android.module.promote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.module.common.base.LocalFragPagerAdapter
import com.prilanor.android.module.promote.entity.PromoteCategory

internal class PageAdapter(component: ViewComponent):LocalFragPagerAdapter<PromoteCategory, PromoteListFragment>(component) {
    override fun getPageTitle(position: Int): String {
        return getItemData(position).name
    }

    override fun createFragment(position: Int, item: PromoteCategory): PromoteListFragment {
        return PromoteListFragment.newInstance(item.id)
    }

    fun setData(data: List<PromoteCategory>){
        clearAll()
        addItems(data.map { KeyValuePair(it.name, it) })
    }
}
