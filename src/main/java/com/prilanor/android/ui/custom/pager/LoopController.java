/*
 * Timer that calls LoopCallback.next on a Handler, by default on the main thread, at a fixed
 * interval. A single LoopTask reposts itself on each run, and its running flag decides whether a
 * run advances the banner. stop both clears the flag and removes pending posts.
 */
package com.prilanor.android.ui.custom.pager;

import android.os.Handler;
import android.os.Looper;

final class LoopController {

	private int loopInterval = 5000;
	private int initialDelay = 5000;
	private Handler handler = new Handler(Looper.getMainLooper());
	private final LoopTask loopTask = new LoopTask();

	private LoopCallback callback;

	LoopController(Handler handler, LoopCallback callback) {
		// A null handler keeps the main-looper default.
		if (null != handler) {
			this.handler = handler;
		}
		this.callback = callback;
		// Posted while running is still false, so these runs only repost themselves until start is
		// called.
		this.handler.postDelayed(loopTask, initialDelay);
	}

	private void postLoop(int delay) {
		handler.postDelayed(loopTask, delay);
	}

	public void stop() {
		loopTask.running = false;
		handler.removeCallbacks(loopTask);
	}

	public void start() {
		loopTask.running = true;
		// Removing first keeps a single pending task, so repeated starts do not stack up into
		// faster advances.
		handler.removeCallbacks(loopTask);
		postLoop(initialDelay);
	}

	interface LoopCallback {
	    void next();
	}

	private final class LoopTask implements Runnable {
		private boolean running;
		@Override
		public void run() {
			if (running) {
				callback.next();
			}

			// Reposts whether or not it is running; only removeCallbacks in stop ends the chain.
			postLoop(loopInterval);
		}
	}
}
