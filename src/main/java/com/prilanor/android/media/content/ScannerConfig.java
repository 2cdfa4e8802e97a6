/*
 * Stores a scan filter; maxThreads is static, so a positive count passed to the constructor
 * changes it for every instance.
 */
package com.prilanor.android.media.content;

import androidx.annotation.Nullable;

public final class ScannerConfig {
	
	public static int maxThreads = 4;
	
	private MediaScanner.MediaFilter filter;
	
	public ScannerConfig() { }
	
	public ScannerConfig(int threads, int deep, int beginTime, int endTime, @Nullable MediaScanner.MediaFilter filter) {
		maxThreads = threads <= 0 ? maxThreads : threads;
		this.filter = filter;
	}
}
