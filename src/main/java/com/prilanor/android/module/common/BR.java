/*
 * Declares an empty class with no fields or methods.
 */
package com.prilanor.android.module.common;

public class BR {
}
