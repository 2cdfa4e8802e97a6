/*
 * Renders template detail pages as a list with stable ids. List updates go through
 * computeChangePayload, which turns the first differing state flag into a typed payload.
 * onBindItemWithPayloads then sends each payload to the holder's partial update. A full rebind
 * happens when there is no payload.
 */
package com.prilanor.android.module.template.ui.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.logcat.ext.loggd
import com.prilanor.android.module.common.extensions.recycler.getImageController
import com.prilanor.android.module.template.R
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.getSize

class TemplateDetailListAdapter(
    private val onItemListener: TemplateDetailItemListener
) : ListAdapter<TemplateDetailItemBean, TemplateDetailViewHolder>() {

    /**
     * Defaults to 0, which isMode treats as the default mode.
     */
    var mode: Int = 0
    /**
     * Names the item that the guideline refresh targets, so it must be set before changeType.
     */
    var changePosition = 0
    var changeType = 0
        set(value) {
            field = value
            // Skips the notify on an empty list, so a position is never signalled that has no
            // item.
            if(getSize()>0) notifyItemChanged(changePosition, TemplateDetailPayload.ofGuidelineChange())
        }

    fun isMode() = mode == 0

    init {
        // Item ids come from getItemId, so a holder keeps its identity while surrounding items
        // change.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateDetailViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_template_detail_content, parent, false)
        return TemplateDetailViewHolder(inflate, this, getImageController(), onItemListener)
    }

    override fun onBindItem(holder: TemplateDetailViewHolder, item: TemplateDetailItemBean) {
        // Passes the holder's current adapter position instead of a cached one.
        holder.bindItem(item, holder.bindingAdapterPosition)
    }

    override fun onBindItemWithPayloads(
        holder: TemplateDetailViewHolder,
        item: TemplateDetailItemBean,
        payloads: List<Any>
    ) {
        //handler empty payload or just refresh all
        if (payloads.isEmpty()) {
            // An empty payload list means no partial change was computed, so the whole item is
            // redrawn.
            onBindItem(holder, item)
            return
        }

        // Applies every payload in turn and ignores anything that is not a TemplateDetailPayload.
        for (payload in payloads) {
            (payload as? TemplateDetailPayload)?.let {
                holder.updatePartial(item, it)
            }
        }
    }

    override fun computeChangePayload(
        oldItem: TemplateDetailItemBean,
        newItem: TemplateDetailItemBean
    ): Any? {
        // Checks run in order and the first difference wins. For example, if isWaitDetailInfo and
        // isFavorite both change, only the detail-info payload is sent. This first case returns
        // null on purpose, so the item gets a full rebind.
        if (oldItem.isWaitSpecialTplIdDetail != newItem.isWaitSpecialTplIdDetail) {
            loggd("tplDetail getChangePayload need update special Detail Info \n $newItem")
            return null
        }
        if (oldItem.isWaitUserStateChangeDetail != newItem.isWaitUserStateChangeDetail) {
            loggd("tplDetail getChangePayload waitUserStateChangeDetailData \n $newItem")
            return TemplateDetailPayload.ofUserStateChange()
        }
        if (oldItem.isWaitDetailInfo != newItem.isWaitDetailInfo) {
            loggd("tplDetail getChangePayload need update Detail Info \n $newItem")
            return TemplateDetailPayload.ofDetailInfoChange()
        }
        if (oldItem.isDownLoadFile != newItem.isDownLoadFile) {
            loggd("tplDetail getChangePayload need update download file state \n $newItem")
            return TemplateDetailPayload.ofDownloadStateChange()
        }
        // Progress counts only while both copies are downloading; a progress change with
        // downloading off sends nothing.
        if (oldItem.isDownLoadFile && newItem.isDownLoadFile && newItem.downloadProgress != oldItem.downloadProgress) {
            loggd("tplDetail getChangePayload need update download file progress \n $newItem")
            return TemplateDetailPayload.ofDownloadProgressChange()
        }
        if (oldItem.isFavorite != newItem.isFavorite) {
            loggd("tplDetail getChangePayload need update isFavorite \n $newItem")
            return TemplateDetailPayload.ofFavoriteChange()
        }
        // No tracked field changed, so there is no payload and the item falls back to a full bind.
        return null
    }



    override fun isSameItem(
        oldItem: TemplateDetailItemBean,
        newItem: TemplateDetailItemBean
    ): Boolean {
        // Matches on id alone, so a changed item with the same id is updated in place instead of
        // replaced.
        return oldItem.id == newItem.id
    }

    override fun getItemId(position: Int): Long {
        // The same id string always yields the same Long, which keeps the stable ids consistent
        // with isSameItem.
        return getItem(position).id.hashCode().toLong()
    }

    fun findViewHolderAt(position: Int): TemplateDetailViewHolder? {
        // Returns null when no RecyclerView is attached or the position has no laid-out view, such
        // as an off-screen item.
        val view = recyclerView?.layoutManager?.findViewByPosition(position) ?: return null
        return recyclerView?.findContainingViewHolder(view) as? TemplateDetailViewHolder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops a holder's video when it is recycled, so a reused view does not keep playing old
        // content.
        super.onViewRecycled(holder)
        (holder as? TemplateDetailViewHolder)?.stopVideo()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removing the animator lets partial updates, such as progress ticks, redraw in place
        // without change animations.
        recyclerView.itemAnimator = null
    }
}
