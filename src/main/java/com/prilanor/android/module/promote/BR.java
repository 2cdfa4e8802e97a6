package com.prilanor.android.module.promote;

/**
 * A generated class to help access the variables specified in your data binding layouts.
 */
public class BR {
}
