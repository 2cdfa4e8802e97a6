/*
 * Pairs two VideoNote slots, curr and next, to keep decoded video in step with a target time from
 * VideoAlign. Once the target passes curr, it drops frames that stay behind the target and renders
 * the last one before it. The first frame at or after the target then stays in curr.
 */
package selnelio.venus.player;

import android.util.Log;

/**
 * 画面帧(插值器)
 */
public final class VideoInter {

	private boolean isFirstFrame = true;

	private VideoNote curr, next;
	private VideoPlayer host;

	public VideoInter(VideoPlayer host, long firstFrameTimeNs) {
		this.host = host;
		this.curr = new VideoNote(firstFrameTimeNs);
		this.next = new VideoNote(firstFrameTimeNs);
	}

	private void decodeNextFrame(long needFramePT) {
		host.decodeNextFrame(next);

		// 跳过丢失的帧
		long nextFramePT = next.getTimestampNs();
		// Each decoded frame still behind the target drops the older curr and becomes curr itself.
		while (nextFramePT < needFramePT) {
			Log.e("VideoInter", String.format("drop frame(%d, %d)", needFramePT, nextFramePT));
			curr.discard();

			swapNotes();
			host.decodeNextFrame(next);
			nextFramePT = next.getTimestampNs();
		}

		curr.release();
		swapNotes();
	}

	private void interpolate(VideoAlign align) {
		long needFramePT = align.getTimestampNs();
		long currFrameTS = curr.getTimestampNs();

		if (currFrameTS < needFramePT) {
			decodeNextFrame(needFramePT);
		} else {
			Log.e("VideoInter", String.format("inter frame(%d, %d)", needFramePT, currFrameTS));
		}
	}

	private void swapNotes() {
		VideoNote temp = curr;
		curr = next;
		next = temp;
	}

	public void execute(VideoAlign align) {
		// The first call renders one frame at once and leaves the following frame decoded,
		// unrendered, in curr.
		if (isFirstFrame) {
			isFirstFrame = false;
			host.decodeNextFrame(curr);
			curr.release();

			host.decodeNextFrame(curr);
		} else if (curr.hasFrame && next.hasFrame) {
			interpolate(align);
		} else {
			Log.e("VideoInter", "no packet to decode");
		}
	}

	public void finish() {
		if (curr.isAvailable) {
			curr.discard();
		}
		if (next.isAvailable) {
			next.discard();
		}

		host.finish();
	}
}
