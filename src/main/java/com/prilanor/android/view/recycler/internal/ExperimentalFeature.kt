/*
 * An opt-in marker: code that uses annotated APIs gets a compiler warning unless it opts in.
 */
package com.prilanor.android.view.recycler.internal

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@RequiresOptIn(
    message = "功能处于实验性阶段，将来改动的可能性很大",
    level = RequiresOptIn.Level.WARNING
)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalFeature
