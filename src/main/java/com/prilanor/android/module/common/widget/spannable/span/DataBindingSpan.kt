package com.prilanor.android.module.common.widget.spannable.span

/**
 * 数据绑定Span
 */
interface DataBindingSpan<in T>
