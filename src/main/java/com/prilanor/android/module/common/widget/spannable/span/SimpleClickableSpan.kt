/*
 * Clickable span base that leaves the text keeping its surrounding style.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.text.TextPaint

/**
 * 简单点击响应
 */
abstract class SimpleClickableSpan : PressClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // 不应用默认的链接样式（下划线、链接色）
    }
}
