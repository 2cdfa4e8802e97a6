/*
 * Detects interface methods that have a body, whether as Java default methods on API 24+ or as
 * Kotlin bodies compiled into the nested DefaultImpls class, and throws the error that rejects
 * them.
 */
package com.prilanor.android.httpcommon.plank

import android.os.Build
import java.lang.reflect.Method

/**
 * @Description: 业务辅助类
 */
internal class ServiceHelper(private val service: Class<*>) {
    private val kotlinDefaultFunctionMap: Map<String, Method>?

    init {
        val defaultFunctionsHolder = service.declaredClasses.firstOrNull {
            it.simpleName == "DefaultImpls"
        }

        // Keyed by name alone, so an overload counts as default when any method with the same name
        // has a body.
        kotlinDefaultFunctionMap = defaultFunctionsHolder
            ?.declaredMethods
            ?.associateBy { it.name }
    }

    fun isDefault(method: Method): Boolean {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && method.isDefault) ||
            kotlinDefaultFunctionMap?.containsKey(method.name) == true) {
            return true
        }
        return false
    }

    fun throwUnsupportedDefault(method: Method): Nothing {
        val methodString = "${method.declaringClass.simpleName}.${method.name}"
        throw UnsupportedOperationException("不支持$methodString${'有'}默认实现")
    }
}
