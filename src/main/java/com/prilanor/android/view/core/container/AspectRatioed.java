/*
 * Marker interface with no members; ContainerDelegate implements it.
 */
package com.prilanor.android.view.core.container;

public interface AspectRatioed {

}
