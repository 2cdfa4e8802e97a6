/*
 * Joins two disposables; an EmptyDisposable right operand just yields the receiver.
 */
package com.prilanor.android.view.recycler.list

operator fun Disposable.plus(other: Disposable): Disposable {
    if (other is EmptyDisposable) return this
    return CombinedDisposable(this, other)
}
