/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.prilanor.android.media.bitmap;

public interface OnBitmapCompressListener {
}
