/*
 * Declares an empty interface that defines no methods.
 */
package com.prilanor.android.media.bitmap;

public interface BitmapCompressListener {
}
