/*
 * Same shape as the single-result callback, except the abstract method receives a list of
 * CompressFile results.
 */
package com.prilanor.android.media.bitmap.compress;

import java.util.List;

public abstract class OnMultiImageCompressListener {

	public void onStart() {
	}

	public abstract void onCompressed(List<CompressFile> resFiles);

	public void onError(Throwable e) {

	}

}
