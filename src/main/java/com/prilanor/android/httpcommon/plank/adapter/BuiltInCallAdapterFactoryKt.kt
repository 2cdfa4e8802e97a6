@file:JvmName("BuiltInCallAdapterFactoryKt")

package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcore.HandlerCallback
import java.io.Serializable

/** Returns the first [HandlerCallback] found among the call arguments, or null. */
internal fun getCallback(args: Array<Any?>): HandlerCallback<Serializable>? {
    return args.asSequence().mapNotNull {
        // Generics are erased, so any HandlerCallback matches and is cast unchecked; only the
        // first counts.
        if (it is HandlerCallback<*>) it as HandlerCallback<Serializable> else null
    }.firstOrNull()
}
