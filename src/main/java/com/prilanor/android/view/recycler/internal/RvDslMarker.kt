/*
 * A DSL marker: in nested lambdas, it stops implicit access to outer annotated receivers.
 */
package com.prilanor.android.view.recycler.internal

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class RvDslMarker
