/*
 * Function annotation carrying one Int, retained at runtime so it can be read by reflection from
 * the annotated method.
 */
package com.prilanor.android.condition

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class DebugLog(val value: Int)
