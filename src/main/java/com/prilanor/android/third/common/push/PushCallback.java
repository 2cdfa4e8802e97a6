/*
 * Declares no members and serves only as an abstract supertype.
 */
package com.prilanor.android.third.common.push;

public abstract class PushCallback {
}
