package com.prilanor.android.logcat.handle.parse

/**
 * Marks a print handler that lays out messages of type T.
 */
interface Parsable<T>
