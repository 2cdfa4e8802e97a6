/*
 * Small ArrayList helpers. swap throws for out-of-range indexes, and asUnmodifiableList returns a
 * read-only view that still shows later changes to the list.
 */
package com.prilanor.android.view.recycler.internal

import java.util.Collections
import kotlin.sequences.Sequence
import kotlin.sequences.toCollection

fun <T> ArrayList<T>.swap(a: Int, b: Int) {
    Collections.swap(this, a, b)
}

fun <T> Sequence<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { this.toCollection(it) }

fun <T> ArrayList<T>.asUnmodifiableList(): List<T> = Collections.unmodifiableList(this)
