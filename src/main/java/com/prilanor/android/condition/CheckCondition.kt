/*
 * Runtime-retained function marker whose vararg Int flags AspectConditionKits reads by reflection
 * to decide checks and the executing thread.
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
annotation class CheckCondition(@ConditionFlag vararg val value: Int)
