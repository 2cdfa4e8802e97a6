/*
 * Relays upload events from the repository listener to the media UI callback, running each base
 * handler first; cancellation and errors both reach the callback as failures.
 */
package com.garmemex.app.module.media.core.controller;

import com.prilanor.android.media.ui.common.dispatch.MediaDataCallback;
import com.garmemex.app.core.repository.IUploadListener;

class UploadCallbackAdapter extends IUploadListener {
	final MediaDataCallback.UploadCallback uploadCallback;

	UploadCallbackAdapter(MediaServiceDataController controller, MediaDataCallback.UploadCallback uploadCallback) {
		super();
		this.uploadCallback = uploadCallback;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// Cancellation has no separate callback method, so it is reported as a failure with the
		// fixed message "canceled".
		uploadCallback.onFailure("canceled");
	}

	@Override
	public void onError(String msg) {
		super.onError(msg);
		uploadCallback.onFailure(msg);
	}

	@Override
	public void onProgress(double percent) {
		super.onProgress(percent);
		// Progress is only narrowed from double to float, not rescaled.
		uploadCallback.onProgress((float) percent);
	}

	@Override
	public void onSuccess(String url, String filePath) {
		super.onSuccess(url, filePath);
		uploadCallback.onSuccess(url, filePath);
	}
}
