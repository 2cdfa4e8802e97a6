/*
 * Declares no fields or methods beyond the implicit public constructor.
 */
package com.prilanor.android.third.common.push;

public class PushConstants {
}
