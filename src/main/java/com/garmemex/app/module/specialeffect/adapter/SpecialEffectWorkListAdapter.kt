/*
 * Feeds special-effect work entries into a recycler list and builds one holder per row, each
 * sharing a single scroll listener with the adapter. Binding pauses image requests while the list
 * moves, and the holder decides what to load. setWorkCompleted and setWorkFailed find an item by
 * id, change its state and refresh only that row. Taps show a tip for rendering work and open
 * completed work.
 */
package com.garmemex.app.module.specialeffect.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.prilanor.android.component.glide.GlideLoader
import com.prilanor.android.ui.custom.recycler.RvAdapterBase
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.basic.utils.ToastUtils
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import selnelio.medialib.media.content.RecyclerScrollListener

class SpecialEffectWorkListAdapter(
    context: Context
) : RvAdapterBase<SpecialEffectWorkEntity, SpecialEffectWorkViewHolder>(context){

    /**
     * Built once from this adapter and passed to every holder, so all rows read the same idle
     * state.
     */
    private val scrollListener = RecyclerScrollListener(this)

    override fun getItemLayoutId(viewType: Int): Int = R.layout.list_item_special_effect_work

    override fun onCreateHolder(itemView: View): SpecialEffectWorkViewHolder {
        return SpecialEffectWorkViewHolder(itemView, logcat, scrollListener)
    }

    override fun onItemUpdate(holder: SpecialEffectWorkViewHolder?, itemData: SpecialEffectWorkEntity?, position: Int) {
        if (itemData != null) {
            // While scrolling, image requests are paused before binding, and the holder then shows
            // placeholders instead of covers.
            if (!scrollListener.isIdle()) {
                GlideLoader.pauseRequests(context)
            }
            holder?.bind(itemData)
        }
    }

    fun setWorkCompleted(workId: String, url: String?) {
        val count = itemCount
        for (i in 0 until count) {
            val item = getItem(i)
            // Only the first matching id is changed; an unknown id changes nothing and refreshes
            // no row.
            if (item.id == workId) {
                item.updateToComplete()
                item.url = url
                notifyItemChanged(i)
                break
            }
        }
    }

    fun setWorkFailed(workId: String) {
        val count = itemCount
        for (i in 0 until count) {
            val item = getItem(i)
            if (item.id == workId) {
                item.updateToFailure()
                notifyItemChanged(i)
                break
            }
        }
    }

    override fun onItemClick(holder: SpecialEffectWorkViewHolder?, itemData: SpecialEffectWorkEntity?, position: Int) {
        if (itemData != null) {
            // Work that is neither rendering nor completed ignores taps; completed work opens only
            // if the context is an Activity.
            if (itemData.isRending()) {
                ToastUtils.show(context, R.string.effect_work_make_running_tip, 0)
            } else {
                if (itemData.isCompleted()) {
                    (context as? Activity)?.let { activity -> AppUIController.openSpecialEffectWork(activity, itemData) }
                }
            }
        }
    }
}
