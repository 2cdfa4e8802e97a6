/*
 * Callback base whose only abstract method receives one CompressFile; onStart and onError do
 * nothing unless overridden.
 */
package com.prilanor.android.media.bitmap.compress;

public abstract class OnImageCompressListener {

	public void onStart() {

	}

	public abstract void onCompressed(CompressFile file);

	public void onError(Throwable e) {

	}

}
