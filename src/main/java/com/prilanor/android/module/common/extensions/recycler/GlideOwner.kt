/*
 * Lazily creates and caches one GlideLoader and one ImageController, and keeps the controller
 * bound to whichever RecyclerView the adapter is attached to.
 */
package com.prilanor.android.module.common.extensions.recycler

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.glide.ImageController
import com.prilanor.android.view.recycler.list.AdapterAttachCallback
import com.prilanor.android.view.recycler.list.ListAdapter

/**
 * glide注入管理器
 */
internal class GlideOwner : AdapterAttachCallback {
    private var glideLoader: GlideLoader? = null
    private var imageController: ImageController? = null

    @MainThread
    fun obtainGlideLoader(component: ViewComponent): GlideLoader {
        // The loader is created only on the first call. Later calls return the cached loader and
        // ignore the component they are given.
        return glideLoader ?: run {
            glideLoader = GlideLoader.from(component)
            glideLoader!!
        }
    }

    /**
     * Until obtainImageController has run, imageController is null, so attach and detach do
     * nothing.
     */
    override fun onAttached(recyclerView: RecyclerView) {
        imageController?.bindContainer(recyclerView)
    }

    override fun onDetached(recyclerView: RecyclerView) {
        imageController?.unbindContainer(recyclerView)
    }

    @MainThread
    fun obtainImageController(component: ViewComponent, adapter: ListAdapter<*, *>): ImageController {
        return imageController ?: run {
            imageController = ImageController(component)
            // The controller's own loader replaces any loader made earlier, so after this call
            // both getters return the same loader.
            glideLoader = imageController!!.getGlideLoader()
            adapter.addAttachCallback(this)
            imageController!!
        }
    }
}
