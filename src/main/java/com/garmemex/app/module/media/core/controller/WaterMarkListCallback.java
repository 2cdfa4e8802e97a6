/*
 * Receives a parsed list of watermark data from an HTTP array request and passes it to a media
 * listener, forwarding only non-empty results.
 */
package com.garmemex.app.module.media.core.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.common.listener.MediaCommonDataListener;

import java.util.ArrayList;
import java.util.List;

class WaterMarkListCallback extends HttpClientBase.ArrayCallback<WaterMDData> {
	final MediaCommonDataListener listener;

	WaterMarkListCallback(MediaServiceDataController outer, MediaCommonDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(@NonNull List<WaterMDData> result, @Nullable String extra) {
		// For an empty list the listener is never called, so callers get no response at all.
		if (!CheckNullHelper.isCollectionEmpty(result)) {
			listener.onSuccess((ArrayList<WaterMDData>) result);
		}
	}

	@Override
	public boolean onError(ClientError errorResult) {
		// Errors are absorbed here without notifying the listener.
		return true;
	}
}
