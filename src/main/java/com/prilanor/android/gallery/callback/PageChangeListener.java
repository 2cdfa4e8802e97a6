/*
 * Callback interface with no members; GalleryView only stores it.
 */
package com.prilanor.android.gallery.callback;

public interface PageChangeListener {
}
