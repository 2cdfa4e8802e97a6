/*
 * Lazy ViewBinding holder that fills itself when createView inflates the layout. Accessing value
 * before that fails through requireNotNull.
 */
package com.prilanor.android.app.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.prilanor.android.app.core.ViewProvider

class ViewBindingProvider<VB: ViewBinding>(
    private val viewBindingClass: Class<VB>
) : Lazy<VB>, ViewProvider {

    private var binding: VB? = null

    override fun isInitialized(): Boolean {
        return binding != null
    }

    override val value: VB
        get() {
            return requireNotNull(binding) { "ViewBinding未完成初始化" }
        }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        // Each call inflates a fresh binding, overwrites the cached one and returns its root; the
        // reflective lookup runs on every call.
        return (viewBindingClass
            .getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, attachToRoot) as VB)
            .also { this.binding = it }.root
    }
}
