/*
 * Builds message prefixes naming a reflected method, optionally followed by a parameter index.
 */
package com.prilanor.android.httpcommon.plank.extensions

import java.lang.reflect.Method

internal val Method.prefix get() = "${this.declaringClass.name}#${this.name} "

internal fun Method.prefix(index : Int) = "${this.prefix}(parameter#$index) "
