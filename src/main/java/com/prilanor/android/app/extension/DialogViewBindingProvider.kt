/*
 * Acts both as a Lazy binding and as a ViewProvider: createView inflates the binding and stores
 * it, and reading value before that throws IllegalArgumentException. So createView must run first
 * on the main thread, and each later call replaces the stored binding.
 */
package com.prilanor.android.app.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.viewbinding.ViewBinding
import com.prilanor.android.app.core.ViewProvider

class DialogViewBindingProvider<VB : ViewBinding>(
    private val viewBindingClass: Class<VB>,
) : Lazy<VB>, ViewProvider {

    private var binding: VB? = null

    override fun isInitialized(): Boolean {
        return binding != null
    }

    override val value: VB
        get() {
            return requireNotNull(binding) { "ViewBinding未完成初始化" }
        }

    @MainThread
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        // Reflectively calls the binding class's static inflate(LayoutInflater, ViewGroup,
        // boolean). If that method is missing, NoSuchMethodException is thrown and the binding
        // stays unset.
        return (viewBindingClass
            .getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, attachToRoot) as VB)
            .also { this.binding = it }.root
    }
}
