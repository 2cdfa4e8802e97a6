/*
 * Serializable crop request for an image Uri holding output width, height, compression format and
 * flags; defaults to JPEG, avatar mode and request code 3.
 */
package com.prilanor.android.app.common.picker

import android.graphics.Bitmap
import android.net.Uri

import java.io.Serializable

import kotlin.jvm.JvmField

data class CropParams(
    @JvmField val uri: Uri,
    @JvmField val width: Int = 9998,
    @JvmField val height: Int = 9999,
    @JvmField val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    @JvmField val isEnabledSmall: Boolean = false,
    @JvmField val fromAvatar: Boolean = true,
    @JvmField val requestCode: Int = 3
) : Serializable
