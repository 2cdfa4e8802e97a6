/*
 * Package-private interface that declares no methods.
 */
package com.prilanor.android.logcat;

interface LogHelper {
}
