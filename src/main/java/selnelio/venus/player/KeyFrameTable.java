/*
 * Collects video sync-sample timestamps from a file and maps a time to the key frames around it.
 * The constructor sizes the array from the duration and puts a starting timestamp in slot 0.
 * takeKeyFrames then appends each sync sample in extractor order, and findKeyFrame scans only the
 * filled part.
 */
package selnelio.venus.player;

import android.media.MediaExtractor;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 构建关键帧索引表
 */
final class KeyFrameTable {

	private int count = 1;
	private long[] distribution;

	KeyFrameTable(MediaInfo info, long initialValue) {
		// Initial capacity is two slots per second of duration, with at least one; a 2500 ms file
		// gives 5.
		distribution = new long[Math.max(1, info.durationMs * 2 / 1000)];
		// 起始时间戳插入第一帧分布数据
		distribution[0] = initialValue;
	}

	private void pushKeyFrame(long timestamp) {
		// Doubles capacity when full, so count 5 with length 5 grows to 10.
		if (distribution.length <= count) {
			long[] dest = new long[count * 2];
			System.arraycopy(distribution, 0, dest, 0, distribution.length);
			distribution = dest;
		}
		distribution[count++] = timestamp;
	}

	static final class KeyFramePair {
		long nextUs, currUs;
		KeyFramePair(KeyFrameTable table, int i) {
			nextUs = table.distribution[i];
			currUs = table.distribution[i > 0 ? i - 1 : 0];
		}
	}

	/**
	 * Pairs the first entry strictly greater than us (nextUs) with the one before it (currUs), and
	 * index 0 pairs with itself. When nothing is greater, the last filled entry becomes nextUs.
	 */
	KeyFramePair findKeyFrame(long us) {
		for (int i = 0; i < count; i++) {
			if (distribution[i] > us) {
				return new KeyFramePair(this, i);
			}
		}

		return new KeyFramePair(this, count - 1);
	}

	void takeKeyFrames(MediaInfo info) throws IOException {
		FileInputStream fis = new FileInputStream(info.filepath);
		MediaExtractor mExtractor = new MediaExtractor();
		try {
			FileDescriptor fd = fis.getFD();
			mExtractor.setDataSource(fd);
			Hand.selectVideoTrack(mExtractor);

			long sampleTime;

			while (mExtractor.advance()) {
				sampleTime = mExtractor.getSampleTime();

				if ((mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
					pushKeyFrame(sampleTime);
				}
			}
		} finally {
			mExtractor.release();
			Hand.closeStream(fis);
		}
	}
}
