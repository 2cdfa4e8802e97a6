/*
 * Generic marker interface with no members; UrlClickableSpan implements it with String.
 */
package com.prilanor.android.spannable.span

interface DataBindingSpan<T>
