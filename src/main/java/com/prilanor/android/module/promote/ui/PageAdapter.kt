/*
 * Supplies a fragment pager with one PromoteListFragment per PromoteCategory, each titled with the
 * category name; setCategories rebuilds the whole page list from a new category list.
 */
package com.prilanor.android.module.promote.ui

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.module.common.base.LocalFragPagerAdapter
import com.prilanor.android.module.promote.data.entity.PromoteCategory
import com.prilanor.android.module.promote.ui.list.PromoteListFragment

internal class PageAdapter(component: ViewComponent): LocalFragPagerAdapter<PromoteCategory, PromoteListFragment>(component) {

    override fun getPageTitle(position: Int): String = getItemData(position).name

    /**
     * The fragment receives only the category id, so the list page must load its own data from
     * that id.
     */
    override fun createFragment(
        index: Int,
        item: PromoteCategory
    ): PromoteListFragment = PromoteListFragment.newInstance(item.id)

    fun setCategories(data: List<PromoteCategory>) {
        // The old pages are cleared first, so each call replaces the pages rather than appending
        // to them.
        this.clearAll()
        this.addItems(ArrayList<KeyValuePair<String, PromoteCategory>>(data.size).apply {
            for (item in data) {
                // Each page is keyed by its category name, in the order of the input list.
                add(KeyValuePair(item.name, item))
            }
        })
    }
}
