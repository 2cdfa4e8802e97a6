/*
 * Declares an empty public class in the home module package.
 */
package com.prilanor.android.module.home;

public class BR {
}
