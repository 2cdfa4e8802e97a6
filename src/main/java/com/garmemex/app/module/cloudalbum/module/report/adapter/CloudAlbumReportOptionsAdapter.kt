/*
 * Shows a list of strings as option rows, each binding its string as the left text of a
 * MainFunctionItemView.
 */
package com.garmemex.app.module.cloudalbum.module.report.adapter

import android.view.View

import butterknife.BindView

import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.basic.widget.MainFunctionItemView

class CloudAlbumReportOptionsAdapter(component: ViewComponent) : LocalRvAdapterBase<String, CloudAlbumReportOptionsAdapter.CloudAlbumReportOptionHolder>(component) {

    /**
     * Holder and item may be null here. The safe call skips the refresh for a null holder, and
     * refreshOptionName reads the text through the holder's getItem rather than the item argument,
     * so it runs after the base bind.
     */
    override fun onBindItem(holder: CloudAlbumReportOptionHolder?, item: String?, position: Int) {
        super.onBindItem(holder, item, position)
        holder?.refreshOptionName()
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumReportOptionHolder {
        return CloudAlbumReportOptionHolder(itemView, component)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_report_option_layout
    }

    class CloudAlbumReportOptionHolder(itemView: View, component: ViewComponent) : LocalRvHolderBase<String>(itemView, component) {

        @BindView(R.id.itemCloudAlbumOption)
        lateinit var optionView: MainFunctionItemView

        /**
         * Sets the row label from the holder's current item.
         */
        fun refreshOptionName() {
            optionView.setLeftTextName(getItem())
        }
    }
}
