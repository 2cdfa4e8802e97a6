/*
 * Holds a Bitmap inside a Binder so a Bundle can carry it.
 */
package com.prilanor.android.module.common.extensions.transition

import android.graphics.Bitmap
import android.os.Binder

/**
 * Transfer bitmap
 */
internal class BitmapBinder(private val bitmap: Bitmap) : Binder() {

    fun getBitmap() = bitmap
}
