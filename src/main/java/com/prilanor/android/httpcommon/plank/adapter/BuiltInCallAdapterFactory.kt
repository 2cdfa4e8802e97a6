/*
 * Picks a built-in call adapter from a service method's return type, returning null for types it
 * does not handle.
 */
package com.prilanor.android.httpcommon.plank.adapter

import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.httpcore.internal.HttpController
import java.lang.reflect.Method
import java.lang.reflect.Type

class BuiltInCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, method: Method, plank: Plank): CallAdapter<*, *>? {
        return when {
            // Void.TYPE is the primitive void class, which a Kotlin method returning Unit reports.
            returnType == Void.TYPE -> UnitCallAdapter
            returnType.isClassOf(HttpController::class) -> HttpControllerCallAdapter
            else -> null
        }
    }
}
