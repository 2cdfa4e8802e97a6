/*
 * Declares a public class with no members; only the implicit default constructor exists.
 */
package com.prilanor.android.media.ui.common.constant;

public class IMediaErrorCode {
}
