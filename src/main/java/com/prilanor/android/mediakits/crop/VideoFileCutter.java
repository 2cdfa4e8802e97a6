/*
 * Forwards frame signals to a VideoEncoder and turns maker lifecycle events into
 * MediaMakerCallback calls. It sends onStatus 1 on start, 2 with a percent on progress, and 4 with
 * 100 and the output on completion, and it calls onError for frame or make errors.
 */
package com.prilanor.android.mediakits.crop;

import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.VideoEncoder;

public class VideoFileCutter implements RenderWriter, IMakerClient {

	private VideoEncoder encoder;

	private MediaMakerCallback callback;

	private String outputPath;

	public VideoFileCutter(MediaMakerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void frameAvailable() {
		encoder.frameAvailable();
	}


	public interface CutterCallback {
	}

	@Override
	public void frameCompleted(boolean success) {
		// An exception from the encoder is reported through makeException instead of being thrown
		// to the frame source.
		try {
			encoder.frameCompleted(success);
		} catch (Exception e) {
			e.printStackTrace();
			makeException(e);
		}
	}

	@Override
	public void frameError(Exception e) {
		if (callback != null)
			callback.onError(e);
	}

	@Override
	public void makeCanceled() {

	}

	@Override
	public void makeCompleted(String output) {
		if (callback != null)
			callback.onStatus(4, 100, output);
	}

	@Override
	public void makeException(Exception e) {
		if (callback != null)
			callback.onError(e);
	}

	@Override
	public void makeProgress(double progress) {
		// Scaled by 100: 0.25 is sent as 25.
		if (callback != null)
			callback.onStatus(2, (float) (progress * 100), outputPath);
	}

	@Override
	public void makeStarted() {
		if (callback != null)
			callback.onStatus(1, 0, outputPath);
	}

}
