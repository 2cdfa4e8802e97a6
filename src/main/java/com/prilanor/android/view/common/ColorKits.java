/*
 * Declares a public class with no fields or methods, so it adds no behavior.
 */
package com.prilanor.android.view.common;

public class ColorKits {
}
