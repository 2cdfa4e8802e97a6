/*
 * Internal accessors for one shared sentinel object and one shared empty array.
 */
package com.ixralio.lib.bytecodeutil.api.util

internal fun getEmptyArray() = emptyArray
internal fun getSentinel() = sentinel

private val sentinel = Any()
private val emptyArray = arrayOf<Any?>()
