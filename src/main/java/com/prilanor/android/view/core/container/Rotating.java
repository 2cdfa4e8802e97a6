/*
 * Memberless interface that RotateDelegate implements.
 */
package com.prilanor.android.view.core.container;

public interface Rotating {
}
