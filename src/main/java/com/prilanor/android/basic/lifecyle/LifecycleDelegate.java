/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilanor.android.basic.lifecyle;

public class LifecycleDelegate {

}
