/*
 * Empty class with no fields or methods.
 */
package com.prilanor.android.view.common;

public class DrawableHelper {
}
