package com.garmemex.app.module.cloudalbum.common.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.basic.base.ViewComponent
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionListener
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity

/**
 * Base of the album's feed rows. initView runs on the first bind after the holder is created or
 * reset, onRecycle when the list resets it; the adapter calls reset on every bind.
 */
abstract class CloudAlbumBaseHolder(itemView: View, val component: ViewComponent) :
    LocalRvHolderBase<CloudAlbumFeedListEntity>(itemView, component), View.OnClickListener {

    private var listener: OnCloudAlbumItemActionListener? = null

    fun setListener(listener: OnCloudAlbumItemActionListener?) {
        this.listener = listener
    }

    fun getListener(): OnCloudAlbumItemActionListener? = listener

    open fun initView() {}

    open fun reset() {}

    open fun onRecycle() {}

    /**
     * Called with the list when this row is the first visible one.
     */
    open fun bindContainer(container: ViewGroup) {}

    fun onFirstVisible(recyclerView: RecyclerView) {
        bindContainer(recyclerView)
    }

    override fun onClick(v: View?) {}

    override fun onInitialize() {
        super.onInitialize()
        initView()
    }

    override fun onReset() {
        super.onReset()
        onRecycle()
    }
}
