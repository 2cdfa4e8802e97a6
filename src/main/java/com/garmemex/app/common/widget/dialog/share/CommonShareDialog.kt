/*
 * A share sheet with two lists, platforms and tools, each backed by its own CommonShareAdapter.
 * Callers fill the lists and register listeners through the chainable setters. Tapping any item
 * passes its Platform to the matching listener and closes the dialog, and the cancel button only
 * closes it.
 */
package com.garmemex.app.common.widget.dialog.share

import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.basic.widget.dialog.LocalDialogBase
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.selnelio.tools.share.Platform
import com.garmemex.app.R

class CommonShareDialog(component: ViewComponent) : LocalDialogBase(component) {
    @BindView(R.id.rvCommonSharePlatform)
    lateinit var rvCommonSharePlatform: RecyclerViewWrapper

    @BindView(R.id.rvCommonTools)
    lateinit var rvCommonTools: RecyclerViewWrapper

    /**
     * These are lazy, so both adapters are created when the init block first attaches them.
     */
    private val commonToolsAdapter by lazy { CommonShareAdapter(component) }
    private val commonSharePlatformAdapter by lazy { CommonShareAdapter(component) }

    private var platformListener: OnItemClickPlatformListener? = null
    private var toolListener: OnItemClickToolListener? = null

    init {
        // Inflating must come first, because the init block reads the lateinit @BindView recycler
        // fields right after it.
        inflateLayoutDefault(R.layout.common_dialog_share_layout)
        setDimAmount(0.7f)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        rvCommonTools.setAdapter(commonToolsAdapter)
        rvCommonSharePlatform.setAdapter(commonSharePlatformAdapter)

        // The listeners are read at click time, so the setters may run before or after this
        // wiring. With a null listener, a tap still dismisses the dialog.
        commonSharePlatformAdapter.addItemClickListener { data, position ->
            platformListener?.onItemClick(data.type)
            dismiss()
        }
        commonToolsAdapter.addItemClickListener { data, position ->
            toolListener?.onItemClick(data.type)
            dismiss()
        }
    }

    /**
     * Returns this so calls can be chained, for example dialog.setPlatformItems(a,
     * l1).setToolItems(b, l2).
     */
    fun setPlatformItems(items: List<ShareItem>, listener: OnItemClickPlatformListener?): CommonShareDialog {
        commonSharePlatformAdapter.setItems(items)
        platformListener = listener
        return this
    }

    fun setToolItems(items: List<ShareItem>, listener: OnItemClickToolListener?): CommonShareDialog {
        commonToolsAdapter.setItems(items)
        toolListener = listener
        return this
    }

    @OnClick(R.id.btnCancel)
    fun onClickCancel() {
        dismiss()
    }

    interface OnItemClickPlatformListener {
        fun onItemClick(platform: Platform)
    }

    /**
     * Has the same callback shape as the platform listener, since tool items also identify
     * themselves by a Platform.
     */
    interface OnItemClickToolListener {
        fun onItemClick(platform: Platform)
    }
}
