/*
 * Keeps one decoder output buffer and its presentation time. info is filled before hold, hold
 * records codec and index and converts the time to nanoseconds, and release renders the buffer.
 */
package selnelio.venus.player;

import android.media.MediaCodec;
import android.os.Build;

/**
 * 声画同步时持有的视频输出缓冲区
 */
public final class VideoAlign {

	private long firstFrameTimeNs;
	private long presentationTimeNs;

	private MediaCodec codec;
	private int index;

	MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	boolean hasFrame = true;

	public VideoAlign(long firstFrameTimeNs) {
		this.firstFrameTimeNs = firstFrameTimeNs;
	}

	public boolean hasNextFrame() {
		return hasFrame;
	}

	void hold(MediaCodec codec, int index) {
		this.codec = codec;
		this.index = index;
		presentationTimeNs = info.presentationTimeUs * 1000L;
	}

	long getTimestampNs() {
		// Offset from the first frame: 5000 us with a 1000000 ns base gives 4000000.
		return presentationTimeNs - firstFrameTimeNs;
	}

	public void release() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			codec.releaseOutputBuffer(index, presentationTimeNs);
		} else {
			codec.releaseOutputBuffer(index, true);
		}
	}
}
