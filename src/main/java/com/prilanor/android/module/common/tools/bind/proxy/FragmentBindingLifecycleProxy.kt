/*
 * Holds a fragment's view binding and drops it when the fragment's view is destroyed. Construction
 * adds an observer to the fragment's lifecycle, and at ON_CREATE that observer registers callbacks
 * on the parent fragment manager. Those callbacks clear the binding when the view is destroyed and
 * unregister themselves once the fragment is destroyed. Subclasses store the binding through
 * setBinding and read it through getBinding.
 */
package com.prilanor.android.module.common.tools.bind.proxy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

abstract class FragmentBindingLifecycleProxy<T : ViewBinding> (fragment: Fragment) : ReadOnlyProperty<Fragment, T> {

    private var unbindCallback: ((T) -> Unit)? = null

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Once the fragment reaches DESTROYED the observer removes itself, so it reacts to
                // no later events.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    source.lifecycle.removeObserver(this)
                    return
                }
                when (event) {
                    Lifecycle.Event.ON_CREATE -> observeViewLifecycleWhenCreate(fragment)
                    else -> {}
                }
            }
        })
    }

    private fun observeViewLifecycleWhenCreate(fragment: Fragment){
        fragment.childFragmentManager
        val parentFragmentManager = fragment.parentFragmentManager
        // The false argument limits the callbacks to this manager's direct fragments, not their
        // nested children.
        parentFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // The parent manager reports every fragment it holds, so only this one clears. The
                // callback stays registered until the fragment itself is destroyed.
                if (f == fragment) {
                    clearBinding()
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f == fragment) {
                    parentFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, false)
    }

    protected open fun clearBinding() {
        // The callback, if set, sees the old binding before the reference is dropped, so the next
        // read builds a fresh one for the new view.
        binding?.let { unbindCallback?.invoke(it) }
        binding = null
    }

    protected fun getBinding() = binding

    protected fun setBinding(binding: T?) { this.binding = binding }
}
