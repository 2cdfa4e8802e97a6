/*
 * Holds one share entry's label, drawable resource id and target platform.
 */
package com.garmemex.app.common.widget.dialog.share

import androidx.annotation.DrawableRes
import com.selnelio.tools.share.Platform

data class ShareItem(
        var name: String,
        @DrawableRes var icon: Int,
        var type: Platform
)
