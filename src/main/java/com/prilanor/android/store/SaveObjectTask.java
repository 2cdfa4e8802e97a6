/*
 * Runnable that serializes one object to a file path via SerializeKits.saveObject. It then reports
 * the path and the success flag to an optional callback on the same thread.
 */
package com.prilanor.android.store;

import com.prilanor.android.file.FileKits;

final class SaveObjectTask implements Runnable {
	final String path;
	final Object data;
	final FileKits.FileCallback callback;

	SaveObjectTask(String path, Object data, FileKits.FileCallback callback) {
		this.path = path;
		this.data = data;
		this.callback = callback;
	}

	public void run() {
		boolean result = SerializeKits.saveObject(this.path, this.data);
		if (this.callback != null) {
			this.callback.onResult(this.path, result);
		}

	}
}
