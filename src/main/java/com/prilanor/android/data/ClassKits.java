/*
 * Holds no members and cannot be instantiated.
 */
package com.prilanor.android.data;

public class ClassKits {

    private ClassKits() {
    }
}
