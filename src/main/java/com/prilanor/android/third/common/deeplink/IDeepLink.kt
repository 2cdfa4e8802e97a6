/*
 * Declares a deep-link contract whose only member is an empty listener interface.
 */
package com.prilanor.android.third.common.deeplink

interface IDeepLink {

    interface OnRegisterListener
}
