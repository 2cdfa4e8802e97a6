/*
 * Feeds ViewPager2 one template list fragment per home menu, built from that menu's target id and
 * action type. containsItem and getItemId must follow the same id rule, or the state adapter will
 * keep or discard page fragments wrongly. submitList swaps the whole list and redraws every page.
 */
package com.prilanor.android.module.home.ui.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.ui.template.HomeTplListFragment

class HomeViewPagerFragmentAdapter(parentFragment: Fragment): FragmentStateAdapter(parentFragment) {

    private var menus: List<HomeMenuEntity> = emptyList()

    /**
     * Throws on an out-of-range position, while getMenuOrNull returns null instead.
     */
    fun getMenu(position: Int): HomeMenuEntity = menus[position]

    fun getMenuOrNull(position: Int) = menus.getOrNull(position)

    // Item ids are the menus' hash codes, see getItemId
    override fun containsItem(itemId: Long): Boolean {
        // This is a linear scan over all menus, so equal menus, which share a hash code, map to
        // the same id.
        return menus.indices.any {
            itemId == menus[it].hashCode().toLong()
        }
    }

    override fun createFragment(position: Int): Fragment {
        val menuTab = getMenu(position)
        val targetId = menuTab.targetId
        val actionType = menuTab.actionType
        return HomeTplListFragment.newInstance(targetId, actionType)
    }

    override fun getItemCount(): Int = menus.size

    override fun getItemId(position: Int): Long = getMenu(position).hashCode().toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Clearing the item animator turns off change animations for the pages.
        recyclerView.itemAnimator = null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<HomeMenuEntity>) {
        this.menus = list
        notifyDataSetChanged()
    }

}
