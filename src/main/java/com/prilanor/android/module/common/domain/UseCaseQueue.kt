/*
 * Wraps a private deque of UseCase objects with a starting capacity of eight.
 */
package com.prilanor.android.module.common.domain

import java.util.ArrayDeque

class UseCaseQueue(initCapacity: Int = 8) {
    private val deque = ArrayDeque<UseCase>(initCapacity)

}
