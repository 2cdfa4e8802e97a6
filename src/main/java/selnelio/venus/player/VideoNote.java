/*
 * Holds one decoder output buffer for VideoInter. info is filled before hold, and isAvailable
 * marks a held buffer. discard drops the buffer unrendered while release renders it, and both
 * clear the flag.
 */
package selnelio.venus.player;

import android.media.MediaCodec;
import android.os.Build;

/**
 * 视频缓冲区的优化操作
 */
final class VideoNote {

	private long startTimestampNs;
	private long presentationTimeNs;

	private MediaCodec codec;
	private int index;

	boolean isAvailable = false;
	boolean hasFrame = true;

	MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

	VideoNote(long startTimestampNs) {
		this.startTimestampNs = startTimestampNs;
	}

	void hold(MediaCodec codec, int index) {
		this.codec = codec;
		this.index = index;
		this.isAvailable = true;

		presentationTimeNs = info.presentationTimeUs * 1000L;
	}

	long getTimestampNs() {
		return presentationTimeNs - startTimestampNs;
	}

	// 不渲染, 直接释放输出缓冲区
	void discard() {
		isAvailable = false;
		codec.releaseOutputBuffer(index, false);
	}

	void release() {
		isAvailable = false;
		// From Lollipop the buffer is released with its nanosecond presentation time as the render
		// timestamp; earlier versions render it immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			codec.releaseOutputBuffer(index, presentationTimeNs);
		} else {
			codec.releaseOutputBuffer(index, true);
		}
	}
}
