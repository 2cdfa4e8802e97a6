/*
 * Singleton holding a logger created for this object.
 */
package com.prilanor.android.glide

import com.prilanor.android.logcat.Logcat

object GlideHelper {

    private val logcat = Logcat.forObject(GlideHelper)
}
