/*
 * Caps input at mMax UTF-16 chars: inserts that fit pass unchanged, longer ones are cut to fit,
 * and with no room left a toast is shown and the insert is dropped.
 */
package com.garmemex.app.module.cloudalbum.common.helper

import android.text.InputFilter
import android.text.Spanned
import com.prilanor.android.basic.base.ViewComponent

class CloudAlbumCustomLengthFilter(
    private val component: ViewComponent,
    private val mMax: Int
) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left once the replaced range is freed: mMax 10, length 8, replacing 2 chars gives
        // 10 - 6 = 4.
        val remain: Int = mMax - (dest.length - (dend - dstart))

        if (remain <= 0) {
            component.showToast("字数超出限制")
            return ""
        }

        if (remain >= end - start) {
            return null
        }

        var keep = remain + start
        val c = source[keep - 1]
        // Do not cut a surrogate pair in half
        if (Character.isHighSurrogate(c)) {
            keep--
            if (keep == start) {
                return ""
            }
        }

        return source.subSequence(start, keep)
    }
}
