/*
 * Each predicate reduces the code with LocalHttpClientBase.normalizeCode, which keeps the
 * remainder modulo 10000, and compares it with one fixed value, so a prefixed code such as 12500
 * also satisfies errorCode2500.
 */
package com.garmemex.app.core.http.base

fun errorCode2500(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 2500
}

fun errorCode6017(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 6017
}

fun errorCode211(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 211
}

fun errorCode6014(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 6014
}

fun errorCode6025(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 6025
}

fun errorCode2109(code: Int): Boolean {
    return LocalHttpClientBase.normalizeCode(code) == 2109
}
