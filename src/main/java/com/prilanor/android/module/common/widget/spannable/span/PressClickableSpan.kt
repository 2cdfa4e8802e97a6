package com.prilanor.android.module.common.widget.spannable.span

import android.text.style.ClickableSpan

/**
 * 按压点击响应
 */
abstract class PressClickableSpan : ClickableSpan()
