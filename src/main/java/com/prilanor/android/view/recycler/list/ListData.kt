/*
 * Pairs a list's event flow with the mediator that dispatches updates into that same list.
 */
package com.prilanor.android.view.recycler.list

import kotlinx.coroutines.flow.Flow

class ListData<T>(val flow: Flow<ListEvent<T>>, val mediator: ListMediator<T>)
