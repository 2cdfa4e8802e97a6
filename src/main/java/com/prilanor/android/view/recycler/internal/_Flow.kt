/*
 * Moves upstream emissions to the main dispatcher, running them without redispatch when already on
 * main.
 */
package com.prilanor.android.view.recycler.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

fun <T> Flow<T>.flowOnMain() = flowOn(Dispatchers.Main.immediate)
