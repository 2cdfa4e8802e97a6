/*
 * Runnable that extracts sourcePath into targetPath through the synchronized ZipJdk.unzip, so
 * tasks run concurrently extract one at a time.
 */
package com.selnelio.tools.compress.zip;

import com.selnelio.tools.compress.ZipCallback;

class UnzipTask implements Runnable {
    final String sourcePath;
    final String targetPath;
    final ZipCallback callback;

	UnzipTask(String sourcePath, String targetPath, ZipCallback callback) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
		this.callback = callback;
	}

	@Override
	public void run() {
		ZipJdk.unzip(sourcePath, targetPath, callback);
	}
}
