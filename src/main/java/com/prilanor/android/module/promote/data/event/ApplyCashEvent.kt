/*
 * Data class that carries one cash amount as a private float.
 */
package com.prilanor.android.module.promote.data.event

data class ApplyCashEvent(private val cash: Float)
