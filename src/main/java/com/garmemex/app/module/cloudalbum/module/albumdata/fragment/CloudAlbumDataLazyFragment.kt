/*
 * Defers a child's data load until its view exists and it is visible to the user. onLazyLoad is
 * tried from both onViewCreated and setUserVisibleHint, because either event may come last. By
 * default it loads once; after notifyVisibleChanged(true), it loads on every visible hint once the
 * view exists.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.fragment

import android.os.Bundle
import android.view.View

import com.garmemex.app.basic.ui.BaseCoreFragment

open class CloudAlbumDataLazyFragment : BaseCoreFragment() {
    private var viewCreated = false
    private var lazyLoaded = false
    private var alwaysLoad = false
    private var cache: HashMap<*, *>? = null

    private fun tryLazyLoad() {
        if (alwaysLoad) {
            if (userVisibleHint && viewCreated) {
                onLazyLoad()
            }
        } else if (userVisibleHint && viewCreated && !lazyLoaded) {
            onLazyLoad()
            lazyLoaded = true
        }
    }

    fun notifyVisibleChanged(alwaysLoad: Boolean) {
        this.alwaysLoad = alwaysLoad
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        tryLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLazyLoad()
    }

    open fun onLazyLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    open fun clearCache() {
        cache?.clear()
    }
}
