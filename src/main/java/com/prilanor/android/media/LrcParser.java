/*
 * Declares a final class with no members.
 */
package com.prilanor.android.media;

public final class LrcParser {
}
