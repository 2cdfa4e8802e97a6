package com.prilanor.android.logcat.ext

import com.prilanor.android.logcat.Logcat

/**
 * Top-level shortcuts; every call goes through the shared Logcat instance.
 */
fun loggv(msg: Any) = Logcat.instance.verbose(msg)

fun loggd(msg: Any) = Logcat.instance.debug(msg)

fun loggi(msg: Any) = Logcat.instance.info(msg)

fun loggw(msg: Any) = Logcat.instance.warn(msg)

fun logge(msg: Any) = Logcat.instance.error(msg)
