/*
 * A RecyclerView adapter that shows ShareItem entries as an icon plus a label, using the same row
 * layout for every position, with each holder's views found through ButterKnife ids.
 */
package com.garmemex.app.common.widget.dialog.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase

class CommonShareAdapter(
        component: ViewComponent
) : LocalRvAdapterBase<ShareItem, CommonShareAdapter.CommonShareHolder>(component) {

    override fun createViewHolder(view: View, viewType: Int): CommonShareHolder {
        return CommonShareHolder(view, component)
    }

    override fun onBindItem(holder: CommonShareHolder, item: ShareItem, position: Int) {
        holder.tvName.text = item.name
        // item.icon is passed straight through as a drawable resource id.
        holder.ivIcon.setImageResource(item.icon)
    }

    override fun getLayoutRes(position: Int): Int {
        return R.layout.list_item_common_share_layout
    }

    class CommonShareHolder(
            itemView: View,
            component: ViewComponent
    ) : LocalRvHolderBase<ShareItem>(itemView, component) {

        /**
         * Both fields are lateinit, so reading them before the holder's views are bound throws
         * UninitializedPropertyAccessException.
         */
        @BindView(R.id.ivCommonShareIcon)
        lateinit var ivIcon: ImageView

        @BindView(R.id.tvCommonShareName)
        lateinit var tvName: TextView
    }
}
