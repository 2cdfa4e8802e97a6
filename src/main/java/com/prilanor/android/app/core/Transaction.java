/*
 * Empty marker interface with no methods, identified only by type.
 */
package com.prilanor.android.app.core;

public interface Transaction { }
