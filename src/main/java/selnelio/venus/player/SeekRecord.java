/*
 * Thread-safe seek flag and pending timestamp. begin starts a seek, push replaces the pending
 * target, next consumes it once until another push, and finish ends the seek.
 */
package selnelio.venus.player;

/**
 * 进度条跳转标识
 */
final class SeekRecord {

	private long timestampUs;
	private boolean isAvailable;
	private boolean isRecording;

	synchronized void begin(long us) {
		isRecording = true;
		isAvailable = true;
		timestampUs = us;
	}

	synchronized boolean isWorking() {
		return isRecording;
	}

	synchronized void finish() {
		isRecording = false;
	}

	synchronized boolean hasNext() {
		return isAvailable;
	}

	synchronized long next() {
		isAvailable = false;
		return timestampUs;
	}

	/**
	 * 记录新的定位时间戳, 等待下一次读取
	 */
	synchronized void push(long us) {
		isAvailable = true;
		timestampUs = us;
	}
}
