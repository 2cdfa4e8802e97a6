/*
 * Memberless interface; declares nothing for implementers to provide.
 */
package com.prilanor.android.view.core.container;

public interface Rounded {
}
