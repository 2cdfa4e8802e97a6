/*
 * Declares no members, so implementing it adds no methods.
 */
package com.prilanor.android.ui.custom.container;

public interface AspectRatioed {
}
