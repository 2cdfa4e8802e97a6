/*
 * Pager adapter with one list fragment per category tag, each built from the tag id and the action
 * type fixed at construction. A tag with a null id gets an empty id, and updateTags replaces every
 * page with the new tags.
 */
package com.prilanor.android.module.category

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.KeyValuePair
import com.prilanor.android.module.category.data.entity.CategoryTag
import com.prilanor.android.module.common.base.LocalFragPagerAdapter

internal class TplListPageAdapter(
    component: ViewComponent,
    private val actionType: String
) : LocalFragPagerAdapter<CategoryTag, TplListFragment>(component) {
    override fun createFragment(position: Int, item: CategoryTag): TplListFragment {
        return TplListFragment.newInstance(item.id ?: "", actionType)
    }

    fun updateTags(data: List<CategoryTag>) {
        clearAll()
        addItems(data.map { KeyValuePair(it.name, it)})
    }
}
