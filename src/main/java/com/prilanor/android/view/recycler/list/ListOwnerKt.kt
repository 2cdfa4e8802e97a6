/*
 * Convenience wrappers that build each UpdateOp and pass it to apply, along with read helpers over
 * currentList.
 */
package com.prilanor.android.view.recycler.list

import androidx.annotation.MainThread

@MainThread
fun <T : Any> ListOwner<T>.addItem(index: Int, item: T) = apply(UpdateOp.AddItem(index, item))

@MainThread
fun <T : Any> ListOwner<T>.addItems(index: Int, items: List<T>) =
    apply(UpdateOp.AddItems(index, items))

/**
 * Throws for an out-of-range index, whereas getItemOrNull returns null instead.
 */
fun <T> ListOwner<T>.getItem(index: Int): T = currentList[index]

fun <T> ListOwner<T>.getItemOrNull(index: Int): T? = currentList.getOrNull(index)

fun ListOwner<*>.getSize() = currentList.size

@MainThread
fun <T : Any> ListOwner<T>.removeItem(item: T) =
    removeItemAt(currentList.indexOfFirst { it === item })

@MainThread
fun ListOwner<*>.removeItemAt(index: Int) = removeItems(index, 1)

@MainThread
fun <T> ListOwner<T>.removeItems(index: Int, itemCount: Int) =
    apply(UpdateOp.RemoveItems(index, itemCount))

@MainThread
fun <T : Any> ListOwner<T>.setItem(index: Int, item: T) = apply(UpdateOp.SetItem(index, item))

@MainThread
fun <T> ListOwner<T>.submitList(newList: List<T>) = apply(UpdateOp.SubmitList(newList))

@MainThread
fun ListOwner<*>.swapItems(fromIndex: Int, toIndex: Int) =
    apply(UpdateOp.SwapItem(fromIndex, toIndex))
