/*
 * Clickable span base whose text keeps the surrounding paint, with no link color or underline.
 */
package com.prilanor.android.spannable.span

import android.text.TextPaint

abstract class SimpleClickableSpan : PressClickableSpan() {
    // 不使用默认的链接颜色和下划线
    override fun updateDrawState(ds: TextPaint) {

    }
}
