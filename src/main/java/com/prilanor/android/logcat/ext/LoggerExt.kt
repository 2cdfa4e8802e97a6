/*
 * Top-level shortcuts that pass a message of any type to the logger returned by
 * Logcat.getOrCreateDefault(), one function per level from verbose to error.
 */
package com.prilanor.android.logcat.ext

import com.prilanor.android.logcat.Logcat

fun loggv(msg: Any) = Logcat.getOrCreateDefault().verbose(msg)

fun loggd(msg: Any) = Logcat.getOrCreateDefault().debug(msg)

fun loggi(msg: Any) = Logcat.getOrCreateDefault().info(msg)

fun loggw(msg: Any) = Logcat.getOrCreateDefault().warn(msg)

fun logge(msg: Any) = Logcat.getOrCreateDefault().error(msg)
