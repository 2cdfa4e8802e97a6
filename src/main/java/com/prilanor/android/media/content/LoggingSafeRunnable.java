/*
 * Runs a Runnable through SafeRunnable and sends any exception it reports to the media store
 * service's logger.
 */
package com.prilanor.android.media.content;

import com.prilanor.android.data.SafeRunnable;

class LoggingSafeRunnable extends SafeRunnable {
	
	LoggingSafeRunnable(MediaStoreService service, Runnable runnable) {
		super(runnable);
	}
	
	@Override
	protected void onException(Exception e) {
		MediaStoreService.logger.error(e);
	}
}
