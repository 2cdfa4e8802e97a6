/*
 * Routes navigation from a view component to a target class, choosing between in-app pager
 * navigation and launching an activity. The caller's type picks the outer branch: a PagerComponent
 * can push a Pager directly, while any other component has to wrap a Pager in a PagerShell
 * activity. In both branches a non-Pager target must be an ActivityBase subclass. Arguments are
 * copied into a fresh map, so the caller's map is never changed.
 */
package com.prilanor.android.app.componentization

import android.os.Bundle

import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.pager.Pager
import com.prilanor.android.app.pager.PagerComponent
import com.prilanor.android.app.pager.PagerModule
import com.prilanor.android.app.pager.PagerNavigation
import com.prilanor.android.data.KeyValuePair

import java.io.Serializable

object ComponentDispatcher {

    @JvmOverloads
    @JvmStatic
    fun <T : Serializable> dispatch(
        component: ViewComponent,
        targetType: Class<out ViewComponent>,
        args: Map<String, Serializable?>? = null,
        options: Bundle? = null,
        style: ShellStyle? = null
    ): ComponentFuture<T> {
        val pairs = mutableMapOf<String, Serializable?>()
        args?.let { pairs.putAll(it) }
        // This runs on every call, so key_style is always present in the arguments, as null when
        // no style is given.
        pairs["key_style"] = style
        return if (component is PagerComponent) {
            if (Pager::class.java.isAssignableFrom(targetType)) {
                @Suppress("UNCHECKED_CAST")
                val pagerClass = targetType as Class<out Pager>
                // This cast requires the PagerComponent to also be a PagerModule, or it throws
                // ClassCastException.
                PagerNavigation.navigate(component as PagerModule, pagerClass, pairs, null)
            } else {
                // asSubclass throws ClassCastException when targetType is neither a Pager nor an
                // ActivityBase subclass.
                val actClass = targetType.asSubclass(ActivityBase::class.java)
                component.dispatchActivityWithArgs(actClass, options, *KeyValuePair.map2Array(pairs))
            }
        } else {
            if (Pager::class.java.isAssignableFrom(targetType)) {
                // pagers are hosted by a PagerShell activity that reads the home pager class from this key
                pairs["key_home"] = targetType
                val actClass = PagerShell::class.java
                component.dispatchActivityWithArgs(actClass, options, *KeyValuePair.map2Array(pairs))
            } else {
                val clazz = targetType.asSubclass(
                    ActivityBase::class.java
                )
                component.dispatchActivityWithArgs(clazz, options, *KeyValuePair.map2Array(pairs))
            }
        }
    }
}
