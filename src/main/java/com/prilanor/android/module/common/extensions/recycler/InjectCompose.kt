/*
 * Stores a ViewComponent in a ListAdapter's extras and derives Glide helpers from it. inject must
 * run once before getGlideLoader or getImageController, because both read the component and throw
 * if it is missing. The two getters share one GlideOwner kept under its own key, so they draw from
 * the same cache.
 */
package com.prilanor.android.module.common.extensions.recycler

import androidx.annotation.MainThread
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.glide.ImageController
import com.prilanor.android.view.recycler.list.ListAdapter

/**
 * 为 ListAdapter 注入 ViewComponent，并据此提供 GlideLoader 与 ImageController。
 */
@MainThread
fun ListAdapter<*, *>.getInjectedComponent(): ViewComponent {
    // A missing component raises IllegalArgumentException instead of returning null.
    return getExtra("com.prilanor.android.module.common.extensions.recycler.COMPONENT_KEY") as ViewComponent? ?: throw IllegalArgumentException(
        "请先调用`ListAdapter.inject(ViewComponent)`，注入ViewComponent。"
    )
}

@MainThread
fun ListAdapter<*, *>.getGlideLoader(): GlideLoader {
    // The owner is created and stored on first use, so every later call finds the same instance.
    return (getExtra("com.prilanor.android.module.common.extensions.recycler.GLIDE_OWNER_KEY") as GlideOwner? ?: GlideOwner().apply {
        putExtra("com.prilanor.android.module.common.extensions.recycler.GLIDE_OWNER_KEY", this)
    }).obtainGlideLoader(getInjectedComponent())
}

@MainThread
fun ListAdapter<*, *>.getImageController(): ImageController {
    return (getExtra("com.prilanor.android.module.common.extensions.recycler.GLIDE_OWNER_KEY") as GlideOwner? ?: GlideOwner().apply {
        putExtra("com.prilanor.android.module.common.extensions.recycler.GLIDE_OWNER_KEY", this)
    }).obtainImageController(getInjectedComponent(), this)
}

@MainThread
inline fun <T : ListAdapter<*, *>> T.inject(component: ViewComponent): T {
    // A second inject fails through require with IllegalArgumentException instead of replacing the
    // stored component.
    require(getExtra<Any>("com.prilanor.android.module.common.extensions.recycler.COMPONENT_KEY") == null) {
        "已注入ViewComponent，请不要重复注入。"
    }
    putExtra("com.prilanor.android.module.common.extensions.recycler.COMPONENT_KEY", component)
    return this
}
