/*
 * Crops a MediaSlice into a new video file through VideoCropper, with this object acting as the
 * cropper's client so that results reach the callback given at construction. cropToPath checks the
 * source, may replace the slice size, fills a VideoSection from the slice's crop settings and then
 * exports; cropToDirectory only builds a timestamped path.
 */
package com.prilanor.android.mediakits.crop;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.BaseMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.data.Cancelable;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoSection;
import selnelio.venus.vision.VideoCropper;

import java.io.File;

public final class MediaCutter extends BaseMediaMaker implements Cancelable {

	private boolean cropping;

	private VideoCropper cropper;

	public boolean isCropping() {
		return cropping;
	}

	public MediaCutter(@NonNull MediaMakerCallback callback) {
		this(true, callback);
	}

	public MediaCutter(boolean flag, @NonNull MediaMakerCallback callback) {
		// Context and output path are null here; each crop call supplies its own path.
		super(null, null);
		setCallback(callback);
	}

	/**
	 * 裁剪视频片段并输出到指定路径
	 */
	public MediaCutter cropToPath(@NonNull String path, @NonNull MediaSlice slice, boolean opaqueBg, boolean isHighQuality) {
		// A missing source is reported straight to the callback, while later failures go through
		// makeException.
		if (!FileUtils.isFileExists(slice.path)) {
			if (callback != null)
				callback.onError(new RuntimeException("文件缺失,请重试!"));
			return this;
		}

		// Overwrites the caller's slice size in place, so a repeated call picks from the size
		// already picked.
		if (!opaqueBg) {
			Size2i size = slice.size;
			slice.size = MediaCoreKits.pickResolution(size.width, size.height);
		}

		/**
		 * 构造切割相关{@link VideoSection}，包含从原视频截取数据、编辑处理等
		 */
		VideoSection section = new VideoSection(slice.path, 1);
		// crop.start is used only when it is positive; otherwise the section keeps the start that
		// VideoSection set.
		section.start = slice.crop.start > 0 ? slice.crop.start : (int) section.start;
		section.duration = slice.crop.duration;
		if (section.mediaInfo == null) {
			makeException(new RuntimeException("裁剪出错,请稍后重试!"));
			return this;
		}
		Size2i encodeSize = new Size2i(slice.size.width, slice.size.height);
		section.scale = slice.crop.transform.scaleX;
		section.offsetX = slice.crop.transform.translateX;
		section.offsetY = slice.crop.transform.translateY;
		section.scaleMode = slice.crop.mode;
		Log.e("translate", "translate: offsetX" + section.offsetX);
		Log.e("translate", "translate: offsetY" + section.offsetY);
		try {
			// crop.size, when set, is the first size; otherwise both sizes are the encode size.
			cropper = VideoCropper.newInstance(this, section, slice.crop.size != null ? slice.crop.size : encodeSize, encodeSize, path);
			cropper.export(slice.crop.hasAudio);
		} catch (Exception e) {
			makeException(new RuntimeException("裁剪出错,请稍后重试!"));
		}
		return this;
	}

	public MediaCutter cropToDirectory(@NonNull String directory, @NonNull MediaSlice slice, boolean opaqueBg) {
		// A directory /out gives /out/<current millis>.mp4, with high quality off.
		return cropToPath(directory + File.separator + System.currentTimeMillis() + ".mp4", slice, opaqueBg, false);
	}

	@Override
	public void cancel() {
		if (cropper != null) {
			cropper.cancel();
		}
	}

}
