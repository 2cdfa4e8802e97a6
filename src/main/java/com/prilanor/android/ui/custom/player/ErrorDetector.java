/*
 * Declares an empty package-private class with no members.
 */
package com.prilanor.android.ui.custom.player;

final class ErrorDetector {
}
