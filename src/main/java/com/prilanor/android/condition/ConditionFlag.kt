/*
 * Integer codes read by AspectConditionKits; SOURCE retention keeps the annotation only for
 * compile-time checking of ints annotated with it.
 */
package com.prilanor.android.condition

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ConditionFlag {
    companion object {
        const val Login = 30
        const val VIP = 20
        const val Network = 10
        const val ClickLight = 40
        const val STATE = 50
        const val UIThread = 60
        const val WorkThread = 70

    }
}
