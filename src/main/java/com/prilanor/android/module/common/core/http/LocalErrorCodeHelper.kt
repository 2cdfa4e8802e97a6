/*
 * Each top-level check converts a status with LocalHttpClientBase's toErrorCode extension and
 * compares the result to one fixed code, so callers can test common errors by name instead of
 * repeating the conversion.
 */
package com.prilanor.android.module.common.core.http

/**
 * 通用的错误，不需要单独处理的，放在这里
 */
fun isError2500(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 2500

fun isError6017(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 6017

fun isError211(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 211

fun isError6014(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 6014

fun isError6025(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 6025

fun isError2109(status: Int) = with(LocalHttpClientBase) { status.toErrorCode() } == 2109
