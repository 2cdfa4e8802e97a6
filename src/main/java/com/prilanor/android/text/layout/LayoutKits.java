/*
 * Holder class with a private constructor and no members, so it can't be instantiated.
 */
package com.prilanor.android.text.layout;

public final class LayoutKits {
    private LayoutKits() {
    }
}
