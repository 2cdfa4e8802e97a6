/*
 * Supplies a fragment's ViewBinding as a delegated property that is created on first read and
 * cached until the base class clears it on view destruction. The binding class's inflate and bind
 * methods are looked up once, at construction. Each uncached read checks the view lifecycle, then
 * binds the existing view or inflates a new one.
 */
package com.prilanor.android.module.common.tools.bind.viewbinding

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.prilanor.android.module.common.tools.bind.findBindMethod
import com.prilanor.android.module.common.tools.bind.findInflateMethod
import com.prilanor.android.module.common.tools.bind.proxy.FragmentBindingLifecycleProxy
import java.lang.reflect.Method
import java.util.Objects
import kotlin.reflect.KProperty

class FragmentViewBindProvider <T : ViewBinding>(clazz: Class<T>, fragment: Fragment) : FragmentBindingLifecycleProxy<T>(fragment) {

    private val inflateMethod: Method = clazz.findInflateMethod
    private val bindMethod: Method = clazz.findBindMethod

    private fun checkViewLifecycle(fragment: Fragment){
        check(fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            "cannot use binding in before onCreateView() or after onDestroyView()"
        }
    }

    private fun loadBinding(fragment: Fragment): T{
        checkViewLifecycle(fragment)

        // With no view yet, inflate uses the fragment's inflater; otherwise bind wraps the view
        // that already exists.
        return (if (fragment.view == null) inflateMethod.invoke(null, fragment.layoutInflater) as? ViewBinding
        else bindMethod.invoke(null, fragment.view) as? ViewBinding).apply {
            // A null result fails here with this message.
            Objects.requireNonNull(this, "can not create ViewBinding instance , check ViewBinding Class on this Fragment")
            setBinding(this as T)
        } as T
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>) = getBinding() ?: loadBinding(thisRef)
}
