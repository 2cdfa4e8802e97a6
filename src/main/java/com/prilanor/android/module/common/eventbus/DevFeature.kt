/*
 * Marks APIs that callers must opt into, and using them without opting in gives a warning rather
 * than an error.
 */
package com.prilanor.android.module.common.eventbus

import kotlin.annotation.AnnotationRetention

@RequiresOptIn(
    message = "功能处于dev版本，有可能不稳定",
    level = RequiresOptIn.Level.WARNING
)
@Retention(AnnotationRetention.BINARY)
annotation class DevFeature()
