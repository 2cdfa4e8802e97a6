/*
 * Inline wrapper around one nullable Payload; the constructor is internal and marked
 * @PublishedApi.
 */
package com.prilanor.android.view.recycler.payload

@JvmInline
value class IfNotEquals @PublishedApi internal constructor(val payload: Payload?)
